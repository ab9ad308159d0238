package app.store;

import javax.microedition.lcdui.Display;

/**
 * What the screens share: the coins, the font, the sound, and the switch between screens.
 */
final class Game
{
	/** The program's menu, which opens first. */
	static final int MENU = 302;
	/** The character select. */
	static final int CHARACTER_SELECT = 303;
	/** The power upgrades. */
	static final int POWER_UPGRADES = 304;
	/** The run of the game. */
	static final int RUN = 306;

	/** The player's coins; loaded from the stored "totalCoins", stored again by the screens. */
	static int coins;
	static BitmapFont font;
	static Audio audio;

	static Display display;
	static GameLoop loop;
	/** The screen GameLoop runs. */
	static GameCanvas screen;

	/** Drops the current screen and shows the screen of that id. */
	static void showScreen(int id)
	{
		// Needs a current screen. At startup setState is used alone.
		clearScreen();
		setState(id);
	}

	/** The current screen saves what it keeps and is dropped. */
	static void clearScreen()
	{
		// The order is hide, then saveSettings, as GameCanvas promises its screens.
		screen.hide();
		screen.saveSettings();
		screen = null;
	}

	/** Makes the screen of that id and shows it. */
	static void setState(int id)
	{
		switch (id)
		{
		case CHARACTER_SELECT:
			screen = new DeviceControlImpl();
			break;
		case POWER_UPGRADES:
			screen = new PowerUpgradeScreen();
			break;
		case RUN:
			// The run of the game is not in these sources: the character select has stored the
			// selection under "PlayerSelected", where it stays, and the program comes back to
			// its menu.
		case MENU:
		// Any unknown id also opens the menu.
		default:
			screen = new MenuScreen();
			break;
		}
		// A screen's calls from MenuScreen run under GameLoop's lock, so frames never see a
		// half-made switch.
		screen.show();
	}

	private Game()
	{
	}
}
