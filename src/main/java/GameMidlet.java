/*
 * MIDlet entry point: the first startApp creates and starts a GameView, and each later start only
 * shows the gameView field. That field is set by createGameView and recreateGameView and is
 * cleared by destroyApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	public GameView gameView;
	public static int startCount = 0;

	public final void destroyApp(boolean unconditional) {
		notifyDestroyed();
		gameView = null;
	}

	public final void pauseApp() {
	}

	public final void startApp() {
		if (startCount == 0) {
			new GameView(this, 0).start();
			startCount++;
		} else {
			showGameView();
		}
	}

	public void createGameView() {
		gameView = new GameView(this);
	}

	public void showGameView() {
		Display display = Display.getDisplay(this);
		display.setCurrent(gameView);
	}

	public void recreateGameView() {
		createGameView();
	}

	public void reshowGameView() {
		showGameView();
	}

	/*
	 * 退出游戏
	 */
	public final void exit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
