/*
 * Drives the game: the constructor sets default values, and `init` seeds `Storage` on first
 * launch, reads the saved values back, prepares sound and fonts, and shows the start screen.
 * Frame, input and lifecycle calls are forwarded to the static `currentScreen`, except that
 * `paint` draws a loading overlay instead while `showHelp` is set. Each screen switch builds the
 * next screen, makes it current, and calls `onStop` on the screen it leaves, usually the one held
 * in `activeScreen`. Purchases take two steps: a confirm method records the chosen index and opens
 * a dialog, and `applyPurchase` then deducts coins and saves the flags. `applyPurchase` also
 * carries out the low-graphics offer from `checkPerformance` when `slowModePending` is set.
 */
package app.bike;

import app.bike.com.renderedideas.game.Ads;
import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.GameMIDlet;
import app.bike.com.renderedideas.game.Platform;
import app.bike.com.renderedideas.game.SoundClip;
import app.bike.com.renderedideas.game.Storage;

import javax.microedition.lcdui.Graphics;

/**
 * A single instance is expected, because the constructor publishes itself in `instance` and the
 * static purchase methods reach instance fields through it.
 */
public final class Game {
	public static Game instance;


	/**
	 * Holds the values from `setTilt`; `tiltY` starts at 20 through the static block until the
	 * first `setTilt` call replaces it.
	 */
	static double tiltX, tiltY;
	static {
		tiltY = 20;
	}

	public static boolean accelerometerAvailable = false;
	/**
	 * Checked before each `startAccelerometer` call in `init` and `applyPurchase`, so the
	 * accelerometer is started at most once.
	 */
	private static boolean accelerometerStarted = false;

	static int volume;
	private static int unlockedLevels;
	static int topScore;
	public static String topName;

	static int screenWidth, screenHeight;
	public boolean showHelp;
	public boolean slowDevice;

	/**
	 * `lowPerfCounter` goes up on slow frames and down on others; `lowPerfRecovery` counts
	 * middling frames and is locked at -1 once it reaches 75.
	 */
	private int lowPerfCounter, lowPerfRecovery;

	/**
	 * Read as a percentage (0 to 100) that scales the yellow loading bar in `paint`.
	 */
	public static int loadPercent;

	public static String[] tips = { "Tip: Try to pass through the small gaps", "Tip: Collect coins for exciting stuff", "Tip: Rate this game 5 stars for more cool games", "Like us on facebook: facebook.com/ExampleStudio",
			"Tip: Swipe up/press 9 to speed up", "Tip: Collect magnets to attract coins", "Tip: Keep an eye on other vehicles' back light", "Tip: wheelie to hit cars and get coins", "Tip: Hit more cars to get achievements" };
	/**
	 * Indexes `tips`, so it must stay between 0 and 8.
	 */
	public static int tipIndex;

	public Game() {
		instance = this;
		volume = 100;
		unlockedLevels = 1;
		topScore = 0;
		topName = "Player";
		showHelp = false;
		tiltX = 0;
		lowPerfCounter = 0;
		lowPerfRecovery = 0;
		loadPercent = 0;
		tipIndex = 0;
		totalCoins = 200;
		bike4Purchased = false;
		bike3Purchased = false;
		bike2Purchased = false;
		item4Purchased = false;
		item3Purchased = false;
		item2Purchased = false;
		item1Purchased = false;
		// Whether a stored UUID exists decides if `pointerPressed` still feeds touches to
		// `recordTouch`.
		if (Storage.read("UUID") != null) {
			uuidStored = true;
		} else {
			uuidStored = false;
		}
		// `firstRun` is assigned only here, so it stays true for the whole life of this class.
		firstRun = true;
		uuidInput = "";
	}

	/**
	 * Must run after the constructor, because the first-launch branch writes the defaults the
	 * constructor set.
	 */
	public final void init() {
		Platform.limitFps(25);
		Platform.setFrameDelay(25);

		screenWidth = GameMIDlet.instance.getWidth();
		screenHeight = GameMIDlet.instance.getHeight();

		// `totalHelmets` is the last key written, so its absence means storage was never seeded;
		// the `parseInt` and `equals` calls below need every key to be present.
		if (Storage.read("totalHelmets") == null) {
			Storage.write("volume", volume + "");
			Storage.write("unlockedLevels", unlockedLevels + "");
			Storage.write("topName", topName + "");
			Storage.write("topScore", topScore + "");
			Storage.write("slowDevice", "false");
			Storage.write("totalCoins", totalCoins + "");
			Storage.write("item1Purchased", item1Purchased + "");
			Storage.write("item2Purchased", item2Purchased + "");
			Storage.write("item3Purchased", item3Purchased + "");
			Storage.write("item4Purchased", item4Purchased + "");

			Storage.write("bike2Purchased", bike2Purchased + "");
			Storage.write("bike3Purchased", bike3Purchased + "");
			Storage.write("bike4Purchased", bike4Purchased + "");

			Storage.write("totalHelmets", "0");
		}

		// These reads run on every launch, so the fields always reflect storage, including values
		// written just now on first launch.
		unlockedLevels = Integer.parseInt(Storage.read("unlockedLevels"));
		topName = Storage.read("topName");
		topScore = Integer.parseInt(Storage.read("topScore"));
		slowDevice = Storage.read("slowDevice").equals("true");
		totalCoins = Integer.parseInt(Storage.read("totalCoins"));
		item1Purchased = Storage.read("item1Purchased").equals("true");
		item2Purchased = Storage.read("item2Purchased").equals("true");
		item3Purchased = Storage.read("item3Purchased").equals("true");
		item4Purchased = Storage.read("item4Purchased").equals("true");
		bike2Purchased = Storage.read("bike2Purchased").equals("true");
		bike3Purchased = Storage.read("bike3Purchased").equals("true");
		bike4Purchased = Storage.read("bike4Purchased").equals("true");


		platformVersion = SoundClip.getMidpVersion();

		String mixing;
		// The property counts as true regardless of case or surrounding spaces; when it is absent,
		// mixing is treated as unsupported.
		if ((mixing = System.getProperty("supports.mixing")) != null) {
			supportsMixing = mixing.trim().toLowerCase().equals("true");
		} else {
			supportsMixing = false;
		}

		// Without a MIDP version of at least 6 plus mixing support, `clickSound` stays null and
		// `playClick` does nothing.
		if (platformVersion >= 6 && supportsMixing) {
			clickSound = new SoundClip("/audio/click", 1);
		}

		new TextFont();
		new BitmapFont();

		startScreen = new StartScreen(instance);
		currentScreen = startScreen;

		accelerometerAvailable = GameMIDlet.instance.isAccelerometerAvailable();
		if (accelerometerAvailable) {
			if (!accelerometerStarted) {
				GameMIDlet.instance.startAccelerometer();
				accelerometerStarted = true;
			}
		}
	}

	/**
	 * Exceptions from the screen are printed and not rethrown, so the caller keeps running.
	 */
	public static void update() {
		try {
			if (currentScreen != null) {
				currentScreen.update();
			} else {
				System.out.println("Game.update:->currentCanvas null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With `showHelp` set, the help image, a progress bar and a tip replace the current screen;
	 * the image is loaded on first use, in its keypad version when no accelerometer is available.
	 */
	public final void paint(Graphics g) {
		try {
			if (showHelp) {
				if (helpImage == null) {
					if (accelerometerAvailable) {
						helpImage = new Bitmap("help");
					} else {
						helpImage = new Bitmap("help_keys");
					}
				}
				Bitmap.draw(g, helpImage, 0, 0);
				// On a 240x320 screen the red frame is 160 by 6 pixels at x 40, y 16.
				int pbw = screenWidth * 2 / 3;
				int pbh = screenHeight / 50;
				Bitmap.fillRect(g, screenWidth / 2 - pbw / 2, screenHeight / 20, pbw, pbh, 211, 52, 39);
				// The yellow bar is inset one pixel inside the red frame and fills by loadPercent;
				// 50 on a 240-wide screen gives 158*50/100 = 79 pixels.
				Bitmap.fillRect(g, screenWidth / 2 - pbw / 2 + 1, screenHeight / 20 + 1, (pbw - 2) * loadPercent / 100, pbh - 2, 251, 214, 11);
				// A tip wider than the screen is split in two. `lastIndexOf` searches back from
				// `idx`; if the prefix is still too wide, `idx--` steps before that space so the
				// next search finds an earlier one.
				if (tipFont.stringWidth(tips[tipIndex]) > screenWidth) {
					// split the tip at the last space that lets the first line fit
					int idx = tips[tipIndex].length();
					while (true) {
						idx = tips[tipIndex].lastIndexOf(' ', idx);
						if (tipFont.stringWidth(tips[tipIndex].substring(0, idx)) < screenWidth) {
							break;
						}
						idx--;
					}
					tipFont.drawString(tips[tipIndex].substring(0, idx), g, screenWidth * 2 / 100, screenHeight - screenHeight / 9 + pbh);
					// The second line starts after the space at `idx` and is placed one and a
					// quarter line heights lower.
					tipFont.drawString(tips[tipIndex].substring(idx + 1, tips[tipIndex].length()), g, screenWidth * 2 / 100, screenHeight - screenHeight / 10 + pbh + tipFont.getLineHeight() * 5 / 4);
				} else {
					tipFont.drawString(tips[tipIndex], g, screenWidth * 2 / 100, screenHeight - screenHeight / 9 + pbh);
				}
			} else if (currentScreen != null) {
				currentScreen.paint(g);
			} else {
				System.out.println("Game.paint:->currentCanvas null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	TextFont tipFont = new TextFont();

	Bitmap helpImage;

	/**
	 * Besides forwarding the touch, every press feeds its coordinates into `recordTouch` until a
	 * UUID has been stored.
	 */
	public final void pointerPressed(int x, int y) {
		if (currentScreen != null) {
			currentScreen.pointerPressed(x, y);
		} else {
			System.out.println("Game.pointerPressed:->currentCanvas null");
		}
		if (!uuidStored) {
			recordTouch(x, y);
		}
	}

	public static void pointerReleased(int x, int y) {
		if (currentScreen != null) {
			currentScreen.pointerReleased(x, y);
		} else {
			System.out.println("Game.pointerReleased:->currentCanvas null");
		}
	}

	public static void pointerDragged(int x, int y) {
		if (currentScreen != null) {
			currentScreen.pointerDragged(x, y);
		} else {
			System.out.println("Game.pointerDragged:->currentCanvas null");
		}
	}

	public static void keyPressed(int keyCode) {
		if (currentScreen != null) {
			currentScreen.keyPressed(keyCode);
		} else {
			System.out.println("Game.keyPressed:->currentCanvas null");
		}
	}

	public static void keyReleased(int keyCode) {
		if (currentScreen != null) {
			currentScreen.keyReleased(keyCode);
		} else {
			System.out.println("Game.keyReleased:->currentCanvas null");
		}
	}

	/**
	 * Repeated keys are not passed to the screen; only a missing screen is logged.
	 */
	public static void keyRepeated(int keyCode) {
		if (currentScreen == null) {
			System.out.println("Game.keyRepeated:->currentCanvas null");
		}
	}

	public static void pause() {
		if (currentScreen != null) {
			currentScreen.pause();
		} else {
			System.out.println("Game.pause:->currentCanvas null");
		}
	}

	public static void resume() {
		if (currentScreen != null) {
			currentScreen.resume();
		} else {
			System.out.println("Game.resume:->currentCanvas null");
		}
	}

	public static void onBackKey() {
		if (currentScreen != null) {
			currentScreen.onBackKey();
		} else {
			System.out.println("Game.onBackKey:->currentCanvas null");
		}
	}

	/**
	 * Only `x` and `xAngle` are kept; `y`, `z` and `tiltAngle` are ignored.
	 */
	public static void setTilt(double x, double y, double z, double tiltAngle, double xAngle) {
		tiltX = x;
		tiltY = xAngle;
	}

	/**
	 * Blank names are ignored. Otherwise `|` becomes a space and the result is trimmed, so "|Ann|"
	 * is saved as "Ann". The score saved is `Bike.score` truncated to an int, not a parameter.
	 */
	public static void saveTopName(String name) {
		if (name.trim().equals("")) {
			return;
		}
		topName = name;
		topName = topName.replace('|', ' ');
		topName = topName.trim();
		Storage.write("topName", topName);
		topScore = (int) Bike.score;
		Storage.write("topScore", String.valueOf(topScore));
	}

	/**
	 * Opens a score-posting page through the platform, with `score` appended as the value
	 * parameter.
	 */
	public static void postScore(int score) {
		Platform.openUrl("http://scores.example/fbPost/car3d_score_feed.php?id=YOUR_APP_ID&value=" + score + "&user=YOUR_USER_ID");
	}

	private Renderable startScreen;
	/**
	 * The screen that the next transition will stop. `showMainMenu`, `returnToMainMenu` and
	 * `resumeFromMenu` set it, and the transitions that call `activeScreen.onStop()` need it to be
	 * non-null.
	 */
	public static Renderable activeScreen;
	private Renderable gameScreen;
	private Renderable hiScoreScreen, exitScreen, levelScreen;

	public static Renderable currentScreen;

	private SoundClip clickSound;

	/**
	 * When ads are available and the ad mode is not "noAd", exiting goes through `ExitMenu` and
	 * stops the active screen; otherwise the MIDlet exits at once.
	 */
	public final void exitGame() {
		if (Ads.adsAvailable && !Ads.adMode.equals("noAd")) {
			exitScreen = new ExitMenu(instance);
			currentScreen = exitScreen;

			activeScreen.onStop();
			activeScreen = null;
		} else {
			GameMIDlet.instance.exit();
		}
	}

	/**
	 * Plays only when the volume is nonzero and `init` created the clip.
	 */
	public final void playClick() {
		if (volume != 0) {
			if (clickSound != null) {
				clickSound.play();
			}
		}
	}

	// counts slow frames while a game is running and offers low graphics mode after 75 of them
	public final void checkPerformance(int fps) {
		// Once the offer has been made, or low graphics is already on, later frames are ignored.
		if (lowPerfWarned) {
			return;
		}
		if (slowDevice) {
			return;
		}
		// Frames count only while the game screen is current and its state is 401.
		if (currentScreen == gameScreen && gameScreen != null && ((GameScreen) gameScreen).state == 401) {
			// The offer fires when the count reaches exactly 75. For example, 50 slow frames and
			// 10 fast ones leave 40, and 35 more slow frames reach 75.
			if (fps < 40) {
				lowPerfCounter++;
				if (lowPerfCounter == 75) {
					// Makes the next `applyPurchase` call switch to low graphics instead of
					// completing a purchase.
					slowModePending = true;
					lowPerfWarned = true;
					Platform.showDialog("Low performance detected", "This game is running slow on your device. Do you want to turn on low graphics mode? Some features will be disabled to boost performance.");
				}
			} else {
				// Frames between 40 and 89 fps build `lowPerfRecovery`; at 75 the game screen's
				// clear colour is set to black and recovery locks at -1.
				if (lowPerfRecovery != -1) {
					if (fps < 90) {
						lowPerfCounter--;
						lowPerfRecovery++;
						if (lowPerfRecovery == 75) {
							lowPerfRecovery = -1;
							((GameScreen) gameScreen).clearColor = 0x000000;
						}
					} else {
						lowPerfCounter--;
						if (lowPerfRecovery != -1)
							lowPerfRecovery--;
					}
				} else {
					lowPerfCounter--;
					if (lowPerfRecovery != -1)
						lowPerfRecovery--;
				}
			}
		}
	}

	/**
	 * Passing false mutes the game and saves volume 0. `startScreen` is stopped and released, so
	 * this must run only once, while it is still set.
	 */
	public final void showMainMenu(boolean soundOn) {
		if (!soundOn) {
			volume = 0;
			Storage.write("volume", volume + "");
		}
		currentScreen = new MainMenu(instance);
		activeScreen = currentScreen;
		startScreen.onStop();
		startScreen = null;

		Ads.unload();
	}

	/**
	 * Differs from `pauseWithSlowMode` only in clearing `slowDevice` before the game starts.
	 */
	public final void restartGame() {
		if (MainMenu.bgMusic != null) {
			MainMenu.bgMusic.stop();
		}
		slowDevice = false;
		startGame();
	}

	/**
	 * While `currentScreen` is null, forwarded calls only log, so nothing reaches the screen being
	 * built. `activeScreen` must be non-null for the `onStop` call below.
	 */
	private void startGame() {

		Platform.sleep(1000);

		currentScreen = null;

		gameScreen = new GameScreen(instance);

		if (MainMenu.bgMusic != null) {
			MainMenu.bgMusic.stop();
		}

		Platform.resetTimer();

		currentScreen = gameScreen;

		activeScreen.onStop();
		activeScreen = null;

		Ads.load();
		if (MainMenu.bgMusic != null) {
			MainMenu.bgMusic.stop();
		}
	}

	/**
	 * Follows the same steps as `startGame`, but builds a `LevelScreen`.
	 */
	public final void startLevel() {

		Platform.sleep(1000);

		currentScreen = null;

		levelScreen = new LevelScreen(this);

		if (MainMenu.bgMusic != null) {
			MainMenu.bgMusic.stop();
		}

		Platform.resetTimer();

		currentScreen = levelScreen;

		activeScreen.onStop();
		activeScreen = null;

		Ads.load();
		if (MainMenu.bgMusic != null) {
			MainMenu.bgMusic.stop();
		}
	}

	/**
	 * Called from a menu, this stops the active screen; `showHiScoresFromRace` does not, which
	 * leaves `gameScreen` in place for `resumeFromMenu`.
	 */
	public final void showHiScores() {
		hiScoreScreen = new HiScoreMenu(instance);
		currentScreen = hiScoreScreen;

		activeScreen.onStop();
		activeScreen = null;
	}

	// builds an id from the touched coordinates and stores it under "UUID"
	public final void recordTouch(int x, int y) {
		// Each touch appends x and then y as digits; touches at (12,34) and (56,7) give "1234567".
		if (!uuidStored) {
			uuidInput = uuidInput + x + y;
		}
		// `&&` binds tighter than `||`, so `firstRun` alone is enough; otherwise the input needs
		// more than 13 characters and no stored id.
		if (firstRun || uuidInput.length() > 13 && !uuidStored) {
			uuidHash = Platform.createUuid(uuidInput);
			uuidStored = true;
			Storage.write("UUID", uuidHash);
		}
	}

	/**
	 * Needs a live `gameScreen`, which is stopped and dropped before a fresh main menu is shown.
	 */
	final void returnToMainMenu() {
		currentScreen = null;

		gameScreen.onStop();
		gameScreen = null;

		Platform.clearCache();

		currentScreen = new MainMenu(instance);
		activeScreen = currentScreen;

		GameMIDlet.instance.showAd();
	}

	public static String defaultBike = "bike1";

	/**
	 * Returns to a running game if there is one, otherwise to a new main menu; `hiScoreScreen`
	 * must be set, because it is stopped here.
	 */
	final void resumeFromMenu() {
		if (gameScreen != null) {
			currentScreen = gameScreen;
		} else {
			currentScreen = new MainMenu(instance);
			activeScreen = currentScreen;
		}

		hiScoreScreen.onStop();
		hiScoreScreen = null;
	}

	final void showHiScoresFromRace() {
		hiScoreScreen = new HiScoreMenu(instance);
		currentScreen = hiScoreScreen;
	}

	public static int totalCoins;

	/**
	 * These hold the index chosen in a confirm dialog until `applyPurchase` runs; an item value of
	 * -1 marks a purchase that was not affordable.
	 */
	private static int pendingItem;
	private static int pendingBike;

	/**
	 * Clears `slowModePending` so the dialog answer is treated as a purchase. With 200 coins, item
	 * 4 (price 500) gets a warning and `pendingItem` becomes -1.
	 */
	static void confirmItemPurchase(int i) {
		instance.slowModePending = false;
		if (getItemPrice(i) > totalCoins) {
			pendingItem = -1;
			Platform.showWarning("Not enough coins", "You don't have enough coins. Please collect more coins to buy this item.");
			MainMenu.purchaseMessageShown = true;

		} else {
			pendingItem = i;
			Platform.showDialog("Buy?", "Do you want to buy this item for " + getItemPrice(i) + "?");
			MainMenu.purchaseMessageShown = true;
		}
	}

	static void confirmBikePurchase(int i) {
		instance.slowModePending = false;
		if (getBikePrice(i) > totalCoins) {
			Platform.showWarning("Not enough coins", "You don't have enough coins. Please collect more coins to buy this item.");
			pendingItem = -1;
		} else {
			pendingBike = i;
			Platform.showDialog("Buy", "Do you want to buy this bike for " + getBikePrice(i) + "?");
			MainMenu.purchaseMessageShown = true;
		}
	}

	/**
	 * Bikes 2, 3 and 4 cost 2000, 3000 and 5000; any other index, including 1, returns 5000.
	 */
	private static int getBikePrice(int i) {
		switch (i) {
			case 1:
				break;
			case 2:
				return 2000;
			case 3:
				return 3000;
			case 4:
				return 5000;
		}
		return 5000;
	}

	/**
	 * Unknown item indices cost 0.
	 */
	private static int getItemPrice(int i) {
		switch (i) {
			case 1:
				return 5000;
			case 2:
				return 5000;
			case 3:
				return 2000;
			case 4:
				return 500;
		}
		return 0;
	}

	/**
	 * Confirms both kinds of dialog. With `slowModePending` set, it saves `slowDevice`, rebuilds a
	 * live `gameScreen`, and returns before the purchase flag is set.
	 */
	public final void applyPurchase() {
		if (slowModePending) {
			slowModePending = false;
			slowDevice = true;
			Storage.write("slowDevice", "true");

			currentScreen = null;

			gameScreen.onStop();
			gameScreen = null;

			gameScreen = new GameScreen(instance);

			if (accelerometerAvailable) {
				if (!accelerometerStarted) {
					GameMIDlet.instance.startAccelerometer();
					accelerometerStarted = true;
				}
			}
			currentScreen = gameScreen;
			return;
		} else {
			// For an unaffordable item, the game pauses, saves the coin total, and asks the IAP
			// provider, when present, to restore purchases.
			if (pendingItem == -1) {
				pause();

				Storage.write("totalCoins", totalCoins + "");

				if (GameMIDlet.instance.iapProvider != null) {
					GameMIDlet.instance.iapProvider.restorePurchases();
				}
			}
			// Whether the bike shop is visible decides if `pendingBike` or `pendingItem` is
			// charged and recorded.
			if (MainMenu.bikeShopVisible) {
				totalCoins -= getBikePrice(pendingBike);
				Storage.write("totalCoins", totalCoins + "");
				switch (pendingBike) {
					case 1:
						break;
					case 2:
						bike2Purchased = true;
						Storage.write("bike2Purchased", "true");
						break;
					case 3:
						bike3Purchased = true;
						Storage.write("bike3Purchased", "true");
						break;
					case 4:
						bike4Purchased = true;
						Storage.write("bike4Purchased", "true");
						break;
				}
			} else {

				totalCoins -= getItemPrice(pendingItem);
				Storage.write("totalCoins", totalCoins + "");
				switch (pendingItem) {
					case 1:
						item1Purchased = true;
						Storage.write("item1Purchased", "true");
						break;
					case 2:
						item2Purchased = true;
						Storage.write("item2Purchased", "true");
						break;
					case 3:
						item3Purchased = true;
						Storage.write("item3Purchased", "true");
						break;
					case 4:
						item4Purchased = true;
						// Item 4 is recorded under its own purchase key and as the one helmet in
						// "totalHelmets".
						Storage.write("item4Purchased", "true");
						Storage.write("totalHelmets", "1");
						break;
				}
			}
		}
		MainMenu.purchaseMessageShown = true;
	}

	public final void restartFromPause() {
		slowDevice = false;
		startGame();
	}

	public final void pauseWithSlowMode() {
		slowDevice = true;
		startGame();
	}

	/**
	 * A default that `init` replaces with the MIDP version reported by `SoundClip`.
	 */
	int platformVersion = 3;
	boolean supportsMixing = false;
	private boolean lowPerfWarned = false;
	private boolean slowModePending = false;

	private static boolean item1Purchased;
	public static boolean item2Purchased;
	public static boolean item3Purchased;
	public static boolean item4Purchased;

	public static boolean bike2Purchased;
	public static boolean bike3Purchased;
	public static boolean bike4Purchased;
	private boolean started = false;

	private String uuidHash;

	private boolean uuidStored;

	private static boolean firstRun;

	private String uuidInput;
}
