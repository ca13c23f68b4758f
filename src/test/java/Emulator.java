/*
 * Every UI test drives the game only through these static helpers. start launches the MIDlet and
 * waits for the splash. press and screen act on whatever Displayable the host shows, and pixel
 * reads colours from a screen image. field reads private state the game does not expose.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts GameMidlet in MicroEmulator's headless host as org.microemu.app.Headless
 * starts it, presses keys through the host and paints the current screen into an image.
 */
final class Emulator
{
	static GameMidlet start(String[] options) throws Exception
	{
		// The array holds two slots for the class-loader flag and its value, then the caller's
		// options, then the MIDlet class name last. With no options that is four arguments.
		String[] args = new String[options.length + 3];
		args[0] = "--appclassloader";
		args[1] = "system";
		System.arraycopy(options, 0, args, 2, options.length);
		args[args.length - 1] = "GameMidlet";
		Headless.main(args);
		// Returning only once a LogoCanvas is current lets callers cast current() to LogoCanvas
		// straight away.
		waitFor(LogoCanvas.class);
		return (GameMidlet) MIDletBridge.getCurrentMIDlet();
	}

	static DisplayAccess access()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current()
	{
		// Returns null instead of failing while no MIDlet or display is active, so waitFor can
		// poll from the very start.
		return MIDletBridge.getMIDletAccess() == null || access() == null ? null : access().getCurrent();
	}

	static Displayable waitFor(Class type) throws InterruptedException
	{
		// Polls at most 500 times at 20 ms, about 10 s. On timeout the returned screen may be
		// another type, so callers compare it themselves.
		for (int i = 0; i < 500 && !type.isInstance(current()); i++)
		{
			Thread.sleep(20);
		}
		return current();
	}

	static void press(int keyCode)
	{
		access().keyPressed(keyCode);
	}

	static Image screen()
	{
		Displayable current = current();
		Image image = Image.createImage(current.getWidth(), current.getHeight());
		access().paint(image.getGraphics());
		return image;
	}

	static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so results compare with plain 0xRRGGBB constants.
		return rgb[0] & 0xFFFFFF;
	}

	static int frameIndex() throws Exception
	{
		return ((Integer) field(LogoCanvas.class, "frameIndex")).intValue();
	}

	/**
	 * Reads a field, a static one when owner is a Class.
	 */
	static Object field(Object owner, String name) throws Exception
	{
		Class type = owner instanceof Class ? (Class) owner : owner.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner instanceof Class ? null : owner);
	}
}
