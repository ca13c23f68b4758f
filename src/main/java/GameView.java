import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game screen: a map of 16 px cells and the SpriteObjects on it. /bin/game/map.dat holds, in
 * DataStreams' format, clipData (short[][], {x, y, width, height} in sprites.png),
 * animationFrames (short[][][], [type - 1][frame] of {clip, dx, dy} triples), the map's cells
 * (short[][], [row][column], 0 = empty) and the sprites' placements (short[][], {type, row,
 * column}).
 */
public final class GameView extends Canvas implements Runnable {
	
	private static boolean		suspended = false;
	/**
	 * 0 = sound on, 1 = off, as chosen at the splash's prompt.
	 */
	public static int			soundMode;
	private static int			frameMs = 100;
	private GameMidlet			midlet;
	private volatile Thread		thread;
	private Image				spriteSheet;
	private short[][]			cells;
	public Random				random = new Random();
	public short[][]			clipData;
	public short[][][]			animationFrames;
	public int					mapWidth;
	public int					cameraX;
	public int					cameraY;
	public Vector				sprites = new Vector();

/**
 * startApp's first start uses this one only to run start(); mode is not read.
 */
public GameView(GameMidlet midlet, int mode)
{
	setFullScreenMode(true);
	this.midlet = midlet;
}

public GameView(GameMidlet midlet)
{
	this(midlet, 0);
	loadMap();
}

/**
 * Builds the game view through the MIDlet and shows the splash, which hands over to it.
 */
public final void start()
{
	midlet.createGameView();
	new LogoCanvas(midlet, midlet.gameView, getWidth(), getHeight(), true);
}

public static final boolean isSuspended()
{
	return suspended;
}

public static final boolean isPaintSuspended()
{
	return suspended;
}

public static final long currentTime()
{
	return System.currentTimeMillis();
}

public static final InputStream openResource(Class owner, String name)
{
	return owner.getResourceAsStream(name);
}

private void loadMap()
{
	try
	{
		spriteSheet = Image.createImage("/bin/game/sprites.png");
		DataInputStream stream = new DataInputStream(openResource(getClass(), "/bin/game/map.dat"));
		clipData = DataStreams.readShortArray2D(stream);
		animationFrames = DataStreams.readShortArray3D(stream);
		cells = DataStreams.readShortArray2D(stream);
		short[][] placements = DataStreams.readShortArray2D(stream);
		stream.close();
		mapWidth = cells[0].length;
		for (int i = 0; i < placements.length; i++)
		{
			sprites.addElement(new SpriteObject(this, placements[i][0], placements[i][1], placements[i][2]));
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * True when the cell lies inside the map and is empty.
 */
public final boolean isFreeCell(int row, int column)
{
	return row >= 0 && row < cells.length && column >= 0 && column < cells[row].length &&
			cells[row][column] == 0;
}

public final void drawClip(Graphics graphics, short[] clip, int x, int y, int dx, int dy, boolean flip)
{
	graphics.drawRegion(spriteSheet, clip[0], clip[1], clip[2], clip[3],
			flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x + dx, y + dy, Graphics.LEFT | Graphics.TOP);
}

public final void paint(Graphics graphics)
{
	if (isPaintSuspended())return;
	graphics.setColor(0x000000);
	graphics.fillRect(0, 0, getWidth(), getHeight());
	// Type 17 sprites add drops while they are drawn, so the size is read on every pass.
	for (int i = 0; i < sprites.size();)
	{
		if (((SpriteObject)sprites.elementAt(i)).drawAndAdvance(graphics))
		{
			i++;
		}
		else
		{
			sprites.removeElementAt(i);
		}
	}
}

public final void keyPressed(int keyCode)
{
	// The right soft key is the only way out of the full-screen canvas.
	if (keyCode == -7)
	{
		midlet.exit();
	}
}

protected final void showNotify()
{
	suspended = false;
	if (thread == null)
	{
		thread = new Thread(this);
		thread.start();
	}
}

protected final void hideNotify()
{
	// A host may send this after it has shown the next screen, which can be a game view again.
	suspended = midlet.gameView == null || !midlet.gameView.isShown();
}

/**
 * Repaints every frameMs while this is the MIDlet's game view; a replaced view, or one after
 * exit, stops.
 */
public final void run()
{
	try
	{
		while (midlet.gameView == this)
		{
			repaint();
			serviceRepaints();
			Thread.sleep(frameMs);
		}
	}
	catch (InterruptedException ex) {}
	thread = null;
}
}
