package app.bike.com.renderedideas.game;

import app.bike.Game;
import app.bike.LoadState;
import app.bike.PlatformBridge;
import app.bike.SensorBase;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The bike game's MIDlet, its full-screen canvas and its frame loop.
 */
public class GameMIDlet extends MIDlet implements Runnable {
	public static GameMIDlet instance;

	public Random random = new Random();
	public IapProvider iapProvider = new IapProvider();
	public Canvas canvas;

	private final LoadState loadState = new LoadState();
	private SensorBase accelerometer;
	private PlatformBridge bridge;
	private boolean running;

	public GameMIDlet() {
		// Set first, since Platform and the screens reach the MIDlet through instance.
		instance = this;
		try {
			bridge = PlatformBridge.create();
		} catch (ClassNotFoundException e) {
			// The game runs without device control; bridge stays null and every use checks for it.
			System.out.println("No device control: " + e);
		}
	}

	protected void startApp() {
		if (bridge != null) {
			bridge.start();
		}
		// Only the first start builds the canvas and the loop thread. A start after pauseApp only
		// tells loadState to resume.
		if (canvas == null) {
			canvas = new GameCanvas();
			Display.getDisplay(this).setCurrent(canvas);
			// Set before the thread starts, or run() would end at once.
			running = true;
			loadState.load(false);
			new Thread(this).start();
		} else {
			loadState.load(true);
		}
	}

	protected void pauseApp() {
		Game.pause();
		if (bridge != null) {
			bridge.stop();
		}
	}

	protected void destroyApp(boolean unconditional) {
		// The loop stops after the frame it is in.
		running = false;
		if (accelerometer != null) {
			accelerometer.stop();
		}
		if (bridge != null) {
			bridge.stop();
		}
	}

	public void exit() {
		destroyApp(true);
		// A MIDlet that closes itself must tell the platform with notifyDestroyed.
		notifyDestroyed();
	}

	public void run() {
		while (running) {
			Platform.sleep((int) frame());
		}
	}

	/**
	 * One frame of the loop: a pending load or resume, the update and paint, and the frame-rate
	 * check. Returns how long to wait before the next frame.
	 */
	long frame() {
		// The game is created and resumed here on the loop's thread, not in startApp.
		switch (loadState.takeState()) {
		case 1:
			new Game().init();
			break;
		case 2:
			Game.resume();
			break;
		}
		Platform.frameStart = System.currentTimeMillis();
		if (Game.instance != null) {
			Game.update();
			canvas.repaint();
			canvas.serviceRepaints();
		}
		// The rate is measured on the frame's own work, before the cap below sleeps.
		long worked = System.currentTimeMillis() - Platform.frameStart;
		if (Game.instance != null) {
			// Work of 20 ms reports 50 fps. A 0 ms frame counts as 1 ms, so there is no division
			// by zero.
			Game.instance.checkPerformance((int) (1000 / Math.max(worked, 1)));
		}
		long wait = Platform.frameDelay;
		if (Platform.maxFps > 0) {
			// With maxFps 30 and 20 ms of work the wait is at least 13 ms. frameDelay is always
			// the floor.
			wait = Math.max(wait, 1000 / Platform.maxFps - worked);
		}
		return wait;
	}

	public int getWidth() {
		return canvas.getWidth();
	}

	public int getHeight() {
		return canvas.getHeight();
	}

	public boolean isTouchSupported() {
		return canvas.hasPointerEvents();
	}

	/**
	 * Hands over to the ad service (see Ads).
	 */
	public void showAd() {
		Ads.show();
	}

	/**
	 * Asks for the player's name; OK hands it to Game.saveTopName.
	 */
	public void getUserInput() {
		// Prefilled with the current name and limited to 20 characters.
		final TextBox box = new TextBox("Your name", Game.topName, 20, TextField.ANY);
		box.addCommand(new Command("OK", Command.OK, 1));
		box.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				Game.saveTopName(box.getString());
				Display.getDisplay(instance).setCurrent(canvas);
			}
		});
		Display.getDisplay(this).setCurrent(box);
	}

	/**
	 * A box to write feedback in; OK returns to the game.
	 */
	public void showFeedbackForm() {
		TextBox box = new TextBox("Feedback", "", 200, TextField.ANY);
		box.addCommand(new Command("OK", Command.OK, 1));
		box.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				Display.getDisplay(instance).setCurrent(canvas);
			}
		});
		Display.getDisplay(this).setCurrent(box);
	}

	public boolean isAccelerometerAvailable() {
		try {
			// Creates a sensor only to see whether the class exists; it is not started or kept.
			SensorBase.create();
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public void startAccelerometer() {
		try {
			accelerometer = SensorBase.create();
			accelerometer.start();
		} catch (ClassNotFoundException e) {
			System.out.println("No accelerometer: " + e);
		}
	}

	/**
	 * Maps the device's keys to the codes the screens read: 101 and 102 the soft keys, 103 fire,
	 * 104 to 112 the digits 1 to 9, 114 to 117 up, down, left and right; 0 for any other key.
	 */
	static int gameKey(int keyCode) {
		// '1' gives 104 and '9' gives 112. '0', '*' and '#' fall through to 0.
		if (keyCode >= '1' && keyCode <= '9') {
			return 104 + keyCode - '1';
		}
		switch (keyCode) {
		case -6:
			return 101;
		case -7:
			return 102;
		case -5:
			return 103;
		case -1:
			return 114;
		case -2:
			return 115;
		case -3:
			return 116;
		case -4:
			return 117;
		}
		return 0;
	}

	private final class GameCanvas extends Canvas {
		private int dragStartX, dragStartY;

		GameCanvas() {
			setFullScreenMode(true);
		}

		protected void paint(Graphics g) {
			if (Game.instance != null) {
				Game.instance.paint(g);
			}
		}

		protected void keyPressed(int keyCode) {
			// Back is handled before the mapping; gameKey gives 0 for it, so its release and
			// repeats are dropped.
			if (keyCode == -8) {
				Game.onBackKey();
			} else if (gameKey(keyCode) != 0) {
				Game.keyPressed(gameKey(keyCode));
			}
		}

		protected void keyReleased(int keyCode) {
			if (gameKey(keyCode) != 0) {
				Game.keyReleased(gameKey(keyCode));
			}
		}

		protected void keyRepeated(int keyCode) {
			if (gameKey(keyCode) != 0) {
				Game.keyRepeated(gameKey(keyCode));
			}
		}

		protected void pointerPressed(int x, int y) {
			// Kept for pointerReleased, which measures the swipe from here.
			dragStartX = x;
			dragStartY = y;
			if (Game.instance != null) {
				Game.instance.pointerPressed(x, y);
			}
		}

		protected void pointerDragged(int x, int y) {
			Game.pointerDragged(x, y);
		}

		// A drag of at least a tenth of the screen becomes a swipe: 118 left, 119 right, 120 up,
		// 121 down.
		protected void pointerReleased(int x, int y) {
			Game.pointerReleased(x, y);
			int dx = x - dragStartX;
			int dy = y - dragStartY;
			// On a 240-pixel-wide screen that is 24 pixels, measured on whichever axis moved more.
			if (Game.currentScreen == null || Math.max(Math.abs(dx), Math.abs(dy)) < getWidth() / 10) {
				return;
			}
			// A drag equal in both directions counts as up or down.
			if (Math.abs(dx) > Math.abs(dy)) {
				Game.currentScreen.onEvent(dx < 0 ? 118 : 119);
			} else {
				Game.currentScreen.onEvent(dy < 0 ? 120 : 121);
			}
		}
	}
}
