/*
 * Full-screen splash canvas that runs three stages on its own thread and then hands the display to
 * the next screen. run() repaints a logo-with-stars intro three times, 500 ms apart. It then
 * repaints the sound prompt every 200 ms until a key or touch clears soundPrompt. Last it steps an
 * animation: on tall screens it walks the frameData rows and plays the prepared sound on the first
 * row, otherwise it shows each logo image for one second. paint() picks what to draw from the
 * static flags introRunning, soundPrompt and animating, checked in that order, and run()'s finally
 * block shows nextDisplayable and releases resources.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public final class LogoCanvas extends Canvas implements Runnable{
	
	private MIDlet				midlet;
	private Displayable			nextDisplayable;
	private int					screenWidth;
	private int					screenHeight;
	private Image				backgroundImage;
	private Image				logo51Image;
	private Image				logo52Image;
	private Image				smallLogoImage;
	private Image				gameLogoImage;
	private Image				soundAskImage;
	private Image				starImage;
	private int					logoX;
	private int					logoY;
	private int					starGap;
	/**
	 * Stars with an index below this are drawn from the left half of starImage and the rest from
	 * the right half, so three of the five differ.
	 */
	private int					litStarCount = 3;
	/**
	 * Time of the previous tall-screen frame from GameView.currentTime(); 0 means no frame has
	 * been timed yet.
	 */
	public long					lastFrameTime = 0;
	/**
	 * Shortest gap run() allows between tall-screen frames, and also the hold time of most
	 * frameData rows.
	 */
	private static int			minFrameMs = 40;
	/**
	 * Set per screen height in loadImages and added to every y that drawFrame computes; it stays 0
	 * for heights with no case.
	 */
	private int					frameOffsetY;
	/**
	 * Vertical shift for the top-anchored logo51 and logo52 images in drawFrame, set per screen
	 * height in loadImages.
	 */
	private int					logoOffsetY;
	private Image[]				logoImages;
	/**
	 * Current animation step. run() advances it while paint() and drawFrame read it. Because it is
	 * static, its value carries over between instances.
	 */
	private static int			frameIndex = 0;
	private Player				player;
	/**
	 * Chooses the sound format in loadSound: 0 MIDI, 1 WAV, 2 MP3.
	 */
	private int					soundType = 0;
	private volatile Thread		thread;
	/**
	 * Set by keyPressed from the prompt answer; playSound plays only while this is true.
	 */
	public static boolean		soundOn = false;
	/**
	 * run() loops while this is true and paint() draws animation frames; run() clears it once the
	 * frames run out.
	 */
	public static boolean		animating = true;
	/**
	 * True for the first three intro passes of run(); while it is set, paint() draws the
	 * logo-and-stars screen.
	 */
	private static boolean		introRunning = true;
	/**
	 * While true, run() keeps repainting the prompt and keyPressed accepts answers; answering
	 * clears it.
	 */
	public static boolean		soundPrompt = false;
	/**
	 * Centre x of the three lanes drawFrame draws in. loadImages changes these for 208x208 screens
	 * and for 320-high screens.
	 */
	public int[]				lanePositionsX = {35, 88, 140};
	public static boolean		canvasActive = true;
	/**
	 * True when the height is above 204 px. It selects the frameData animation, six logo images
	 * and the sound.
	 */
	private boolean				largeScreen;
	public int[] yOffsets = {16, 14, 5, 1, -3, -2, 2};
	/**
	 * Derived from yOffsets[0] = 16, giving {18, 15, -2, 0}. drawFrame tells the image 5 cases
	 * apart by equality with these, so the values must stay distinct.
	 */
	public int[] laneOffsets = {yOffsets[0] + 2, yOffsets[0] - 1, -2, 0};

	// 每行: 三组(图片索引, 偏移), 帧时长(毫秒)
	public int[][] frameData = {
			{2  ,yOffsets[6] ,0 ,yOffsets[6] ,1 ,yOffsets[6] ,500},
			{2  ,yOffsets[2] ,0 ,yOffsets[2] ,1 ,yOffsets[2] ,minFrameMs},
			{2  ,yOffsets[1] ,0 ,yOffsets[1] ,1 ,yOffsets[1] ,minFrameMs},
			{2  ,yOffsets[0] ,0 ,yOffsets[0] ,1 ,yOffsets[0] ,minFrameMs ,2},
			{-1 ,laneOffsets[0] ,-1 ,laneOffsets[0] ,-1 ,laneOffsets[0] ,minFrameMs},
			{-1 ,laneOffsets[0] ,5 ,laneOffsets[0] ,-1 ,laneOffsets[0] ,minFrameMs},
			{-1 ,laneOffsets[0] ,5 ,laneOffsets[1] ,-1 ,laneOffsets[0] ,minFrameMs},
			{-1 ,laneOffsets[0] ,5 ,laneOffsets[2] ,-1 ,laneOffsets[0] ,minFrameMs},
			{-1 ,laneOffsets[0] ,5 ,laneOffsets[3] ,-1 ,laneOffsets[0] ,minFrameMs},
			{-1 ,laneOffsets[0] ,5 ,laneOffsets[0] ,-1 ,laneOffsets[0] ,minFrameMs},
			{-1 ,laneOffsets[0] ,5 ,laneOffsets[1] ,5 ,laneOffsets[0] ,minFrameMs ,1},
			{-1 ,laneOffsets[0] ,5 ,laneOffsets[2] ,5 ,laneOffsets[1] ,minFrameMs},
			{5  ,laneOffsets[0] ,5 ,laneOffsets[3] ,5 ,laneOffsets[2] ,minFrameMs},
			{5  ,laneOffsets[1] ,5 ,laneOffsets[0] ,5 ,laneOffsets[3] ,minFrameMs},
			{5  ,laneOffsets[2] ,5 ,laneOffsets[1] ,5 ,laneOffsets[0] ,minFrameMs},
			{5  ,laneOffsets[3] ,5 ,laneOffsets[2] ,5 ,laneOffsets[1] ,minFrameMs},
			{5  ,laneOffsets[0] ,5 ,laneOffsets[3] ,5 ,laneOffsets[2] ,minFrameMs},
			{5  ,laneOffsets[1] ,5 ,laneOffsets[0] ,5 ,laneOffsets[3] ,minFrameMs},
			{5  ,laneOffsets[2] ,2 ,yOffsets[0] ,5 ,laneOffsets[0] ,minFrameMs},    
			{5  ,laneOffsets[3] ,2 ,yOffsets[1] ,5 ,laneOffsets[1] ,minFrameMs},
			{5  ,laneOffsets[0] ,2 ,yOffsets[2] ,5 ,laneOffsets[2] ,minFrameMs},
			{5  ,laneOffsets[1] ,2 ,yOffsets[3] ,5 ,laneOffsets[3] ,minFrameMs},
			{5  ,laneOffsets[2] ,2 ,yOffsets[4] ,5 ,laneOffsets[0] ,minFrameMs},
			{5  ,laneOffsets[3] ,2 ,yOffsets[5] ,5 ,laneOffsets[1] ,minFrameMs},

			{3  ,yOffsets[0] ,2  ,yOffsets[6] ,5 ,laneOffsets[2] ,minFrameMs},
			{3  ,yOffsets[1] ,2  ,yOffsets[6] ,5 ,laneOffsets[3] ,minFrameMs},
			{3  ,yOffsets[2] ,2  ,yOffsets[6] ,5 ,laneOffsets[0] ,minFrameMs},
			{3  ,yOffsets[3] ,2  ,yOffsets[6] ,5 ,laneOffsets[1] ,minFrameMs},
			{3  ,yOffsets[4] ,2  ,yOffsets[6] ,5 ,laneOffsets[2] ,minFrameMs},
			{3  ,yOffsets[5] ,2  ,yOffsets[6] ,5 ,laneOffsets[3] ,minFrameMs},
			{4  ,yOffsets[0] ,2  ,yOffsets[6] ,3 ,yOffsets[6] ,minFrameMs},
			{4  ,yOffsets[1] ,2  ,yOffsets[6] ,3 ,yOffsets[6] ,minFrameMs},
			{4  ,yOffsets[2] ,2  ,yOffsets[6] ,3 ,yOffsets[6] ,minFrameMs},
			{4  ,yOffsets[6] ,2  ,yOffsets[6] ,3 ,yOffsets[6] ,1000}
	};
		
/**
 * The order matters here. largeScreen must be set before loadImages and loadSound because both
 * branch on it, and soundPrompt must be set before loadSound, which prepares a player only when
 * prompting. The canvas is made current before the thread starts repainting it.
 */
public LogoCanvas(MIDlet midlet, Displayable displayable,int width, int height, boolean promptSound)
{
	canvasActive = true;
	setFullScreenMode(true);
	this.midlet = midlet;
	nextDisplayable = displayable;
	soundPrompt = promptSound;
	screenWidth = width;
	screenHeight = height;
	// Example: heights 208, 220 and 320 count as large; 176 or 204 count as small.
	largeScreen = screenHeight > 204;
	loadImages();
	loadSound();
	Display.getDisplay(this.midlet).setCurrent(this);
	thread = new Thread(this);
	thread.start();
}
	
/**
 * While the prompt is shown, a release in the bottom 33 px acts as a soft key: the left 23 px as
 * -6, the right 23 px as -7. Other touches are ignored. Example: on a 240x320 screen, a release at
 * (230, 300) passes x > 217 and y > 287, so it is handled as -7.
 */
public final void pointerReleased(int x, int y)
{
	
	if (soundPrompt)
	{
		if (x < 23 && y > screenHeight - 33)
		{
			keyPressed(-6);
			return;
		}
		if (x > screenWidth - 23 && y > screenHeight - 33)
		{
			keyPressed(-7);
			return;
		}
	}
}

/**
 * Keys are ignored while GameView reports suspension and once the prompt is answered. -6, -21 or
 * 21 picks the left choice and -7, -22 or 22 the right one. The meaning depends on screen size: on
 * a large screen the left choice turns sound on, on a small one the right choice does.
 * GameView.soundMode gets 0 for on and 1 for off, and clearing soundPrompt ends run()'s prompt
 * loop.
 */
public final void keyPressed(int keyCode)
{
		if (GameView.isSuspended())return;
		if (soundPrompt)
		{
			if (keyCode == -6 || keyCode == -21 || keyCode == 21)
			{
				soundOn = largeScreen;
				GameView.soundMode = soundOn ? 0 : 1;
				animating = true;
				soundPrompt = false;
			}
			else if (keyCode == -7 || keyCode == -22 || keyCode == 22)
			{
				soundOn = !largeScreen;
				GameView.soundMode = soundOn ? 0 : 1;
				animating = true;
				soundPrompt = false;
			}
		}
}

/**
 * Checks the states in priority order and returns after drawing one: intro, sound prompt,
 * animation, then a plain black fill once all flags are clear.
 */
public final void paint(Graphics graphics)
{
	if (GameView.isPaintSuspended())return;
	if (introRunning)
	{
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		// Centres the game logo horizontally and centres it vertically within the top half: y =
		// (height / 2 - logo height) / 2.
		graphics.drawImage(gameLogoImage, (screenWidth - gameLogoImage.getWidth()) >> 1,
				(screenHeight / 2 - gameLogoImage.getHeight()) >> 1, Graphics.LEFT | Graphics.TOP);
		// Draws the studio logo at (logoX, logoY), then five half-width stars to its right,
		// centred on it vertically. Star i sits at logo width + logoX + starGap + i * (starGap +
		// star width / 2). Example: with starGap 2 and a 20 px-wide star image, the stars are 12
		// px apart.
		graphics.drawImage(largeScreen ? logoImages[2] : smallLogoImage, logoX, logoY,
				Graphics.LEFT | Graphics.TOP);
		int y = logoY +
				(((largeScreen ? logoImages[2] : smallLogoImage).getHeight() - starImage.getHeight()) >> 1);
		for (int i = 0; i < 5; i++)
		{
			drawStar(((largeScreen ? logoImages[2] : smallLogoImage).getWidth()) + logoX + starGap +
					i * (starGap + (starImage.getWidth() >> 1)), y,
					i >= litStarCount ? starImage.getWidth() >> 1 : 0, 0, graphics);
		}
		return;
	}
	if (soundPrompt)
	{
		// Anchors the prompt at the bottom centre. This branch clears nothing first, so pixels
		// outside the image stay as they were.
		graphics.drawImage(soundAskImage, screenWidth >> 1, screenHeight,
				Graphics.HCENTER | Graphics.BOTTOM);
		return;
	}
	if (animating){
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		if (largeScreen)
		{
			drawFrame(graphics);
		}
		else
		{
			// On small screens, each step shows logoImages[frameIndex] on its own, centred.
			graphics.drawImage(logoImages[frameIndex], (screenWidth - logoImages[frameIndex].getWidth()) >> 1,
					(screenHeight - logoImages[frameIndex].getHeight()) >> 1, Graphics.LEFT | Graphics.TOP);
		}
		return;
	}
	// After every stage ends, fills a black rectangle from (0, 0) the size of the current clip.
	graphics.setColor(0x000000);
	graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
}

/**
 * Clears the worker reference. The loops in run() end only through their flags.
 */
public final synchronized void stopThread(){
	if (thread != null)thread = null;
}

public final void run(){
	try{
		int runCount = 0;
		while (introRunning)
		{
			// -1 repaints the whole screen.
			repaintRegion(-1);
			Thread.sleep(500L);
			runCount++;
			// Runs three passes: runCount values 1 and 2 keep the intro going and 3 ends it, so
			// the intro lasts about 1.5 s.
			introRunning = runCount < 3;
		}
		// Skipped when no prompt was requested; otherwise waits until keyPressed clears
		// soundPrompt.
		while (soundPrompt)
		{
			// Region 0 repaints only the lower part of the screen, where the prompt image sits.
			repaintRegion(0);
			Thread.sleep(200L);
		}
		while (animating)
		{
			if (largeScreen)
			{
				if (frameIndex == 0)
				{
					// Starts the sound together with the first row; playSound does nothing unless
					// sound was chosen.
					playSound();
				}
				repaintRegion(-1);
				// The seventh value of each row is its hold time in ms: 500 for the first row,
				// 1000 for the last and minFrameMs for the others.
				Thread.sleep(frameData[frameIndex][6]);
				frameIndex++;
				// The first frame only records the time. Each later frame sleeps for the remainder
				// if less than minFrameMs has passed since the previous one. Example: after 25 ms
				// it sleeps another 15.
				if (lastFrameTime == 0L)
				{
					lastFrameTime = GameView.currentTime();
				}
				else
				{
					long timeDiff;
					if ((timeDiff = GameView.currentTime() - lastFrameTime) < minFrameMs)
					{
						Thread.sleep(minFrameMs - timeDiff);
					}
					lastFrameTime = GameView.currentTime();
				}
				// Once frameIndex passes the last row, animating goes false and paint() stops
				// drawing frames.
				if (frameIndex >= frameData.length)
				{
					animating = false;
				}
				continue;
			}
			// On small screens each logo image is held for one second, so three images take about
			// 3 s.
			repaintRegion(-1);
			Thread.sleep(1000L);
			frameIndex++;
			if (frameIndex >= logoImages.length)
			{
				animating = false;
			}
		}
	}
	catch (Exception ex)
	{
		return;
	}
	finally
	{
		stopThread();
		// Without a next screen, this canvas stays current and its images are kept.
		if (nextDisplayable != null)
		{
			canvasActive = false;
			Display.getDisplay(midlet).setCurrent(nextDisplayable);
			releaseImages();
		}
	}
}

/**
 * Loads every splash image and sets the layout values, so largeScreen must already be set.
 * logoImages holds six images on large screens and three on small ones, named logo0.png upward. A
 * load failure is printed and the rest of the method is skipped, leaving the later fields,
 * including logoX and logoY, unset.
 */
public final void loadImages(){
	try{
		starImage = Image.createImage("/bin/newlogo/star.png");
		gameLogoImage = Image.createImage("/bin/newlogo/gameLogo.png");
		soundAskImage = Image.createImage("/bin/newlogo/soundAsk.png");
		logoImages = new Image[largeScreen ? 6 : 3];
		for (int j = 0; j < logoImages.length; j++)
		{
			logoImages[j] = Image.createImage("/bin/newlogo/logo" + j + ".png");
			
		}
		if (largeScreen)
		{
			backgroundImage = Image.createImage("/bin/newlogo/bg.png");
			logo51Image = Image.createImage("/bin/newlogo/logo51.png");
			logo52Image = Image.createImage("/bin/newlogo/logo52.png");
			
			// Adjusts layout per screen height. 208x208 spreads the lanes wider, 220 lowers the
			// logo51 and logo52 images by 5 px, and 320 shifts the lanes right and both y offsets
			// down. Other heights keep lanes 35/88/140 and offsets of 0.
			switch (screenHeight)
			{
			case 208:
				if (screenWidth == 208)
				{
					lanePositionsX[0] = 52;
					lanePositionsX[1] = 104;
					lanePositionsX[2] = 156;
				}
				break;
			case 220:
				frameOffsetY = 0;
				logoOffsetY = 5;
				break;
			case 320:
				lanePositionsX[0] = 67;
				lanePositionsX[1] = 120;
				lanePositionsX[2] = 172;
				frameOffsetY = 58;
				logoOffsetY = 55;
				break;
			}
		}
		else
		{
			smallLogoImage = Image.createImage("/bin/newlogo/logoo.png");
		}
		starGap = 2;
		// Centres the logo-plus-stars row, whose width is the logoImages[2] width, plus five
		// (starGap + half star) steps, plus one starGap. Example: a 240 px screen, 20 px star and
		// 100 px logo give (240 - 60 - 100 - 2) >> 1 = 39.
		logoX = (screenWidth - 5 * (starGap + (starImage.getWidth() >> 1)) - logoImages[2].getWidth() -
				starGap) >> 1;
		logoY = screenHeight >> 1;
	}
	catch (Exception e)
	{
		e.printStackTrace();
		
	}
}

/**
 * Prepares a player only when the prompt will be shown and the screen is large. Otherwise player
 * stays null and playSound does nothing. realize and prefetch acquire the media before start is
 * called, and any failure here is ignored.
 */
public final void loadSound()
{
	if (soundPrompt)
	{
		if (largeScreen)
		{
			try
			{
				switch (soundType)
				{
				case 0:
					player = Manager.createPlayer(GameView.openResource(midlet.getClass(), "/bin/newlogo/sound1.mid"),
							"audio/midi");
					break;
				case 1:
					player = Manager.createPlayer(GameView.openResource(midlet.getClass(), "/bin/newlogo/sound1.wav"),
							"audio/x-wav");
					break;
				case 2:
					player = Manager.createPlayer(GameView.openResource(midlet.getClass(), "/bin/newlogo/sound1.mp3"),
							"audio/mpeg");
					break;
				}
				player.realize();
				player.prefetch();
			}
			catch (Exception ex) {}
		}
	}
}

/**
 * Plays only when sound was chosen and the screen is large. If the player offers a VolumeControl,
 * its level is set to 100, the top of its 0 to 100 range. After starting, the thread yields to let
 * other threads run.
 */
public final void playSound()
{
	if (soundOn)
	{
		if (largeScreen)
		{
			try
			{
				if (player != null)
				{
					VolumeControl volumeControl;
					if ((volumeControl = (VolumeControl)player.getControl("VolumeControl")) != null)
					{
						volumeControl.setLevel(100);
					}
					player.start();
					Thread.yield();
				}
			}
			catch (Exception ex) {}
		}
	}
}

/**
 * Called from run()'s finally after the display has moved on. Drops every image reference and
 * closes the player to release its media resources.
 */
public final void releaseImages()
{
	gameLogoImage = null;
	soundAskImage = null;
	starImage = null;
	backgroundImage = null;
	for (int i = 0; i < logoImages.length; i++)
	{
		logoImages[i] = null;
	}
	logoImages = null;
	logo51Image = null;
	logo52Image = null;
	smallLogoImage = null;
	if (player != null)
	{
		player.close();
		player = null;
	}
}

/**
 * Draws one frameData row across the three lanes. An image value of -1 draws nothing. Image 3
 * always uses the left lane x and image 4 the right, whatever slot they are in. Image 5 is told
 * apart by its offset: laneOffsets[0] draws logo51Image, laneOffsets[1] draws logoImages[5] on the
 * centre line, laneOffsets[2] draws logo52Image, and laneOffsets[3] draws nothing. Other images
 * are centred at y = offset + 100 + frameOffsetY. Example: the row {2,16,0,16,1,16} on a 220
 * screen draws logo2, logo0 and logo1 at y 116.
 */
private void drawFrame(Graphics graphics)
{
	if (GameView.isSuspended())return;
	if (largeScreen)
	{
		graphics.drawImage(backgroundImage, screenWidth >> 1, screenHeight >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		for (int i = 0; i < 3; i++)
		{
			if (frameData[frameIndex][i * 2] != -1)
			{
				int laneX = lanePositionsX[i];
				if (frameData[frameIndex][i * 2] == 3)
				{
					laneX = lanePositionsX[0];
				}
				else if (frameData[frameIndex][i * 2] == 4)
				{
					laneX = lanePositionsX[2];
				}
				if (frameData[frameIndex][i * 2] == 5)
				{
					// In lanes 1 and 2, logo51 and logo52 move one pixel left. They hang from y =
					// 73 + logoOffsetY instead of sitting on the centre line.
					int[] xAdjust = { 0, -1, -1 };
					if (frameData[frameIndex][i * 2 + 1] == laneOffsets[0])
					{
						graphics.drawImage(logo51Image, laneX + xAdjust[i], 73 + logoOffsetY,
								Graphics.HCENTER | Graphics.TOP);
					}
					else if (frameData[frameIndex][i * 2 + 1] == laneOffsets[1])
					{
						graphics.drawImage(logoImages[frameData[frameIndex][i * 2]], laneX, 100 + frameOffsetY,
								Graphics.HCENTER | Graphics.VCENTER);
					}
					else if (frameData[frameIndex][i * 2 + 1] == laneOffsets[2])
					{
						graphics.drawImage(logo52Image, laneX + xAdjust[i], 73 + logoOffsetY,
								Graphics.HCENTER | Graphics.TOP);
					}
				}
				else
				{
					graphics.drawImage(logoImages[frameData[frameIndex][i * 2]], laneX,
							frameData[frameIndex][i * 2 + 1] + 100 + frameOffsetY,
							Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
	}
}

/**
 * Requests a repaint and waits for it through serviceRepaints, so run()'s sleeps start after a
 * finished frame. Region 0 begins one logoImages[2] height below the middle and spans half a
 * screen down; any other value repaints the whole screen.
 */
public final void repaintRegion(int region){
	int x = 0;
	int y = 0;
	int width = 0;
	int height = 0;
	switch (region)
	{
	case 0:
		x = 0;
		y = (screenHeight >> 1) + logoImages[2].getHeight();
		width = screenWidth;
		height = screenHeight >> 1;
		break;
	default:
		x = 0;
		y = 0;
		width = screenWidth;
		height = screenHeight;
	}
	repaint(x, y, width, height);
	serviceRepaints();
}

/**
 * Draws one half of starImage by clipping to a half-width box and shifting the image left by srcX.
 * Example: srcX = width / 2 places the image half a width to the left, so its right half lands in
 * the clip. Afterwards the clip is reset to the full screen so later draws are not cut off.
 */
private void drawStar(int x, int y, int srcX, int srcY, Graphics graphics)
{
	graphics.setClip(x, y, starImage.getWidth() >> 1, starImage.getHeight());
	graphics.drawImage(starImage, x - srcX, y - srcY,
			Graphics.LEFT | Graphics.TOP);
	graphics.setClip(0, 0, screenWidth, screenHeight);
}

/**
 * Prints the fixed address and passes it to MIDlet.platformRequest; a ConnectionNotFoundException
 * is ignored.
 */
public static final void openWapSite(MIDlet midlet)
{
	try
	{
		String url = "http://wap.example";
		System.out.println(url);
		midlet.platformRequest(url.trim());
	}
	catch (ConnectionNotFoundException ex) {}
}
}
