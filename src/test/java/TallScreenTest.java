/*
 * Runs the whole splash on a 240x320 screen, choosing sound off at the prompt. It checks the lane
 * positions for that size and that the player never starts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * A 240x320 screen: the lanes move to x 67, 120 and 172 and down by 58 px.
 */
public class TallScreenTest
{
	@Test
	public void soundOffKeepsTheMidiSilentAndLanesTakeThe320Positions() throws Exception
	{
		Emulator.start(new String[] {"--resizableDevice", "240", "320"});
		LogoCanvas logo = (LogoCanvas) Emulator.current();
		Player player = (Player) Emulator.field(logo, "player");
		// 1600 ms passes the three 500 ms intro ticks, so the key press reaches the sound prompt.
		Thread.sleep(1600);
		// This key code selects off on this screen size, which is confirmed later by soundMode
		// being 1.
		Emulator.press(-22);
		boolean lanesSeen = false;
		while (Emulator.current() == logo)
		{
			int index = Emulator.frameIndex();
			Image screen = Emulator.screen();
			if (index >= 24 && index <= 29 && index == Emulator.frameIndex())
			{
				// Lane 0 sits at x 67, 58 px below its 176x220 position of 100. Lane 1 is at x
				// 120, y 160.
				assertEquals(0x00a0a0, Emulator.pixel(screen, 67, 158 + logo.yOffsets[index - 24]));
				assertEquals(0xe07000, Emulator.pixel(screen, 120, 160));
				lanesSeen = true;
			}
			// This is checked on every poll, so the player must stay unstarted for the whole
			// animation.
			assertTrue(player.getState() != Player.STARTED);
			Thread.sleep(10);
		}
		assertTrue(lanesSeen);
		assertEquals(1, GameView.soundMode);
	}
}
