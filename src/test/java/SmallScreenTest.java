import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A 128x160 screen: at or below 204 px LogoCanvas swaps the sound choices, loads no player and
 * steps through three images.
 */
public class SmallScreenTest
{
	@Test
	public void tapChoosesSoundThenThreeImagesShowASecondEach() throws Exception
	{
		GameMidlet midlet = Emulator.start(new String[] {"--resizableDevice", "128", "160"});
		LogoCanvas logo = (LogoCanvas) Emulator.current();
		while (Emulator.pixel(Emulator.screen(), 64, 155) != 0x0040c0)
		{
			Thread.sleep(20);
		}
		// A tap in the bottom-left corner acts as the left soft key, which means off here.
		Emulator.access().pointerReleased(5, 155);
		int[] colours = {0x00a000, 0xa000a0, 0xe07000};
		long[] shown = new long[3];
		int seen = 0;
		while (Emulator.current() == logo)
		{
			if (seen < 3 && Emulator.pixel(Emulator.screen(), 64, 80) == colours[seen])
			{
				shown[seen++] = System.currentTimeMillis();
			}
			Thread.sleep(10);
		}
		assertEquals(3, seen);
		assertTrue(shown[1] - shown[0] > 900 && shown[2] - shown[1] > 900);
		assertEquals(1, GameView.soundMode);
		assertNull(Emulator.field(logo, "player"));
		assertTrue(Emulator.waitFor(GameView.class) == midlet.gameView);
	}
}
