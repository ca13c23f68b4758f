/*
 * Follows one emulator session through splash, sound prompt, lane animation, hand-over, gameplay,
 * restart and exit. JUnit runs the tests in name order, and each one depends on the state left by
 * the one before, held in the static fields. A test run on its own or out of order sees the wrong
 * screen. Pixel checks use fixed coordinates on the 176x220 screen, so the half-width of 88 recurs
 * as the centre column.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * One run of the game on the default 176x220 device, from start to exit, a job a test in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LargeScreenTest
{
	/**
	 * Set once in start() and shared by every test, because the tests form one continuous run.
	 */
	static GameMidlet midlet;
	static LogoCanvas logo;
	/**
	 * Captured in t03 while LogoCanvas still holds it, so t05 can check it was closed after the
	 * splash cleared its own field.
	 */
	static Player player;
	static long startedAt;

	@BeforeClass
	public static void start() throws Exception
	{
		// Taken before the launch, so t02 measures the intro from the very start.
		startedAt = System.currentTimeMillis();
		midlet = Emulator.start(new String[0]);
		logo = (LogoCanvas) Emulator.current();
	}

	@Test
	public void t01IntroShowsTitleLogoAndThreeLitStarsInACentredRow() throws Exception
	{
		Image screen = Emulator.screen();
		assertEquals(0xc00000, Emulator.pixel(screen, 88, 50));
		// logo2 is 40 px wide at mid-height; the 12 px stars follow 2 px after it, 14 px apart.
		int first = 0;
		int last = 0;
		for (int x = 0; x < 176; x++)
		{
			if (Emulator.pixel(screen, x, 130) != 0)
			{
				last = x;
				first = first == 0 ? x : first;
			}
		}
		// The midpoint of the lit span must be within 2 px of 88. For example, a span from 40 to
		// 135 gives (40 + 135 + 1) / 2 = 88.
		assertTrue("row from " + first + " to " + last, Math.abs((first + last + 1) / 2 - 88) <= 2);
		// first + 20 is the middle of logo2's 40 px width.
		assertEquals(0xe07000, Emulator.pixel(screen, first + 20, 130));
		for (int i = 0; i < 5; i++)
		{
			// 42 skips logo2 and its 2 px gap, i * 14 steps to star i, and + 6 lands mid-star.
			// Star 0 is sampled at first + 48, star 4 at first + 104. Only the first three are
			// lit.
			assertEquals("star " + i, i < 3 ? 0xffd800 : 0x606060,
					Emulator.pixel(screen, first + 42 + i * 14 + 6, 130));
		}
	}

	@Test
	public void t02SoundPromptFollowsTheIntro() throws Exception
	{
		// Waits, with no limit, until the prompt's colour appears at the bottom centre.
		while (Emulator.pixel(Emulator.screen(), 88, 210) != 0x0040c0)
		{
			Thread.sleep(20);
		}
		// Three 500 ms ticks of intro.
		assertTrue(System.currentTimeMillis() - startedAt > 1400);
		// The prompt is drawn by the splash itself, not by a new screen.
		assertSame(logo, Emulator.current());
	}

	@Test
	public void t03LeftSoftKeyTurnsSoundOnAndPlaysTheMidi() throws Exception
	{
		player = (Player) Emulator.field(logo, "player");
		Emulator.press(-6);
		// Waits up to 100 polls of 20 ms for playback to start.
		for (int i = 0; i < 100 && player.getState() != Player.STARTED; i++)
		{
			Thread.sleep(20);
		}
		assertEquals(Player.STARTED, player.getState());
		assertEquals(0, GameView.soundMode);
	}

	@Test
	public void t04LaneAnimationRunsItsFrames() throws Exception
	{
		long started = System.currentTimeMillis();
		boolean lanesSeen = false;
		while (Emulator.current() == logo)
		{
			int index = Emulator.frameIndex();
			Image screen = Emulator.screen();
			// Rows 24 to 29 hold logo3 in lane 0 at yOffsets[row - 24] and logo2 in lane 1.
			if (index >= 24 && index <= 29 && index == Emulator.frameIndex())
			{
				// The same yOffsets array the splash uses, so the test follows whatever bounce it
				// defines.
				int offset = logo.yOffsets[index - 24];
				assertEquals(0x00a0a0, Emulator.pixel(screen, 35, 100 + offset));
				assertEquals(0xe07000, Emulator.pixel(screen, 88, 102));
				lanesSeen = true;
			}
			Thread.sleep(10);
		}
		assertTrue(lanesSeen);
		// The sequence must end on row 34 before the splash leaves.
		assertEquals(34, Emulator.frameIndex());
		// 500 ms for the first row, 1000 for the last and 40 for each of the 32 between.
		assertTrue(System.currentTimeMillis() - started >= 2700);
	}

	@Test
	public void t05HandOverShowsTheGameViewAndReleasesTheSplash() throws Exception
	{
		assertSame(midlet.gameView, Emulator.waitFor(GameView.class));
		// The splash drops its images and player on hand-over.
		assertNull(Emulator.field(logo, "starImage"));
		assertNull(Emulator.field(logo, "logoImages"));
		assertNull(Emulator.field(logo, "player"));
		assertEquals(Player.CLOSED, player.getState());
	}

	@Test
	public void t06SpritesMoveAndWrapAtTheMapWidth() throws Exception
	{
		GameView view = midlet.gameView;
		assertEquals(11, view.mapWidth);
		SpriteObject[] sprites = new SpriteObject[view.sprites.size()];
		// A fixed copy keeps the indices stable even if drops are added or removed from the live
		// Vector.
		view.sprites.copyInto(sprites);
		int[] columns = new int[sprites.length];
		// Movers: 6, 7 and 14 go left, 9 goes right; 5 stays put.
		boolean leftWrap = false;
		boolean rightWrap = false;
		// Up to 1000 passes of 10 ms, ending early once both wraps have been seen.
		for (int t = 0; t < 1000 && !(leftWrap && rightWrap); t++)
		{
			for (int i = 0; i < sprites.length; i++)
			{
				int column = sprites[i].column;
				int type = sprites[i].animationType;
				// The first pass only records columns. After that, any change must be a single
				// step, and 5 and 17 must never move.
				if (t > 0 && column != columns[i])
				{
					assertTrue("type " + type, type != 5 && type != 17);
					int step = type == 9 ? 1 : -1;
					// Wrapping is modular. Type 6 leaving column 0 gives (0 - 1 + 11) % 11 = 10,
					// and type 9 leaving column 10 gives (10 + 1 + 11) % 11 = 0.
					assertEquals("type " + type, (columns[i] + step + view.mapWidth) % view.mapWidth, column);
					leftWrap |= type == 6 && column == 10;
					rightWrap |= type == 9 && column == 0;
				}
				columns[i] = column;
			}
			Thread.sleep(10);
		}
		assertTrue(leftWrap && rightWrap);
	}

	@Test
	public void t07DropFallsToTheBlockedCellEndsAboveItAndTheNextFollows() throws Exception
	{
		GameView view = midlet.gameView;
		SpriteObject drop = null;
		int lastRow = 0;
		SpriteObject next = null;
		for (int t = 0; t < 2500 && next == null; t++)
		{
			for (int i = 0; i < view.sprites.size(); i++)
			{
				SpriteObject sprite = (SpriteObject) view.sprites.elementAt(i);
				// Only drops below their source row count. The first one found is tracked, and any
				// other becomes the next drop.
				if (sprite.animationType == 17 && sprite.row > 3)
				{
					if (drop == null)
					{
						drop = sprite;
					}
					else if (sprite != drop)
					{
						next = sprite;
					}
				}
			}
			if (drop != null && view.sprites.contains(drop))
			{
				lastRow = drop.row;
				// While the tracked drop is still on the map, it must never pass row 5.
				assertTrue("row " + lastRow, lastRow <= 5);
			}
			Thread.sleep(10);
		}
		// The source hangs at row 3, column 8; the cell at row 6 is blocked.
		assertFalse(view.sprites.contains(drop));
		// It was last seen at row 5, directly above the blocked row 6, before paint removed it.
		assertEquals(5, lastRow);
		assertTrue(next != null);
	}

	@Test
	public void t08FreeCellsAreInsideTheMapAndEmpty()
	{
		GameView view = midlet.gameView;
		// Row 5 above the blocked cell is free. Rows run 0 to 12 and columns 0 to 10, so 13 and 11
		// are out of bounds, like the negatives.
		assertTrue(view.isFreeCell(5, 8));
		assertFalse(view.isFreeCell(6, 8));
		assertFalse(view.isFreeCell(-1, 0));
		assertFalse(view.isFreeCell(13, 0));
		assertFalse(view.isFreeCell(0, -1));
		assertFalse(view.isFreeCell(0, 11));
	}

	@Test
	public void t09SecondStartShowsTheStoredView() throws Exception
	{
		GameView view = midlet.gameView;
		// Pausing and restarting through the host must bring back the same view instance.
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		Thread.sleep(300);
		assertSame(view, Emulator.current());
		assertAnimates(view);
	}

	@Test
	public void t10RecreatedViewShowsAndAnimates() throws Exception
	{
		GameView old = midlet.gameView;
		// The replacement must become current and start its own animation.
		midlet.recreateGameView();
		midlet.reshowGameView();
		Thread.sleep(300);
		assertNotSame(old, midlet.gameView);
		assertSame(midlet.gameView, Emulator.current());
		assertAnimates(midlet.gameView);
	}

	@Test
	public void t11WapSiteGoesToThePlatformRequest() throws Exception
	{
		final StringBuffer messages = new StringBuffer();
		// Captures the text of host messages, where the platform request is reported.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable)
			{
				messages.append(text);
			}
		});
		LogoCanvas.openWapSite(midlet);
		for (int i = 0; i < 100 && messages.length() == 0; i++)
		{
			Thread.sleep(20);
		}
		// The reported request must end with the site address the splash opens.
		assertTrue(messages.toString(), messages.toString().endsWith("http://wap.example"));
	}

	@Test
	public void t12RightSoftKeyExits() throws Exception
	{
		Emulator.press(-7);
		// Waits until the game view is cleared and the host no longer reports this MIDlet as
		// current.
		for (int i = 0; i < 100 && (midlet.gameView != null || MIDletBridge.getCurrentMIDlet() == midlet); i++)
		{
			Thread.sleep(20);
		}
		assertNull(midlet.gameView);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	static void assertAnimates(GameView view) throws Exception
	{
		assertFalse(GameView.isSuspended());
		// Element 1 must be a mover: its column has to change within one second while the view is
		// not suspended.
		SpriteObject mover = (SpriteObject) view.sprites.elementAt(1);
		int column = mover.column;
		Thread.sleep(1000);
		assertTrue(column != mover.column);
	}
}
