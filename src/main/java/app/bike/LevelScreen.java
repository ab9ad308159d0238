/*
 * Lets the player pick a level and start a race on it. The constructor reads the number of
 * unlocked levels from Storage. paint draws one row per level and highlights the selected one.
 * Keys move the selection or act on it, and a touch acts on the row under it. Both input paths end
 * in startRace, which sets Level.levelIndex before game.restartGame, or in back, which swaps in a
 * MainMenu.
 */
package app.bike;

import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.Storage;

import javax.microedition.lcdui.Graphics;

/**
 * The level select: one row for each level up to the stored "unlockedLevels". Touching a row, or
 * fire on the chosen one, starts the race on it; back returns to the main menu.
 */
final class LevelScreen extends Renderable {
	private Game game;
	private TextFont font;
	private int levels;
	/**
	 * The 1-based level that fire starts; keyPressed keeps it between 1 and levels.
	 */
	private int selected = 1;
	private int rowHeight;

	LevelScreen(Game game) {
		this.game = game;
		this.font = new TextFont();
		this.levels = Integer.parseInt(Storage.read("unlockedLevels"));
		this.rowHeight = font.getHeight() * 2;
	}

	public final void update() {
	}

	public final void paint(Graphics g) {
		Bitmap.fillRect(g, 0, 0, Game.screenWidth, Game.screenHeight, 0, 0, 0);
		font.drawString("Select level", g, Game.screenWidth / 2 - font.stringWidth("Select level") / 2, 4);
		for (int i = 1; i <= levels; i++) {
			if (i == selected) {
				Bitmap.fillRect(g, 0, rowTop(i), Game.screenWidth, rowHeight, 0, 0, 128);
			}
			font.drawString("Level " + i, g, 10, rowTop(i) + rowHeight / 4);
		}
		font.drawString("Back", g, 2, Game.screenHeight - font.getHeight() - 2);
	}

	/**
	 * Level 1 sits one row below the title. With a font height of 10, rowHeight is 20, so level 1
	 * spans 24 to 43 and level 2 starts at 44.
	 */
	private int rowTop(int level) {
		return 4 + level * rowHeight;
	}

	private void startRace(int level) {
		Level.levelIndex = level;
		// The race's start stops the screen that started it.
		Game.activeScreen = this;
		game.restartGame();
	}

	private void back() {
		Game.currentScreen = new MainMenu(game);
		Game.activeScreen = Game.currentScreen;
		onStop();
	}

	public final void keyPressed(int keyCode) {
		// The bounds checks stop the selection at the first and last unlocked rows, so extra
		// presses there do nothing.
		if (keyCode == 114 && selected > 1) {
			selected--;
		} else if (keyCode == 115 && selected < levels) {
			selected++;
		} else if (keyCode == 103 || keyCode == 102) {
			startRace(selected);
		} else if (keyCode == 101) {
			back();
		}
	}

	public final void keyReleased(int keyCode) {
	}

	public final void pointerPressed(int x, int y) {
		// The back area is the bottom strip, one row high and a third of the width wide. It is
		// tested before the rows, so a row that reaches into it goes back instead of starting.
		if (y >= Game.screenHeight - rowHeight && x < Game.screenWidth / 3) {
			back();
			return;
		}
		for (int i = 1; i <= levels; i++) {
			if (y >= rowTop(i) && y < rowTop(i) + rowHeight) {
				startRace(i);
				return;
			}
		}
	}

	public final void pointerDragged(int x, int y) {
	}

	public final void pointerReleased(int x, int y) {
	}

	public final void pause() {
	}

	public final void resume() {
	}

	public final void onBackKey() {
		back();
	}

	public final void onStop() {
	}

	public final void onEvent(int event) {
	}
}
