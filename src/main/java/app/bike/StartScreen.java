package app.bike;

import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * The first screen: asks whether to play with sound. Yes is the left soft key or the left half of
 * the screen, no the right soft key or the right half.
 */
final class StartScreen extends Renderable {
	private Game game;
	private final TextFont font;

	StartScreen(Game game) {
		this.game = game;
		this.font = new TextFont();
	}

	public final void update() {
	}

	/**
	 * The question is centred at a third of the height, and Yes and No sit 2 pixels in from the
	 * bottom corners.
	 */
	public final void paint(Graphics g) {
		Bitmap.fillRect(g, 0, 0, Game.screenWidth, Game.screenHeight, 0, 0, 0);
		font.drawString("Enable sound?", g, Game.screenWidth / 2 - font.stringWidth("Enable sound?") / 2, Game.screenHeight / 3);
		font.drawString("Yes", g, 2, Game.screenHeight - font.getHeight() - 2);
		font.drawString("No", g, Game.screenWidth - font.stringWidth("No") - 2, Game.screenHeight - font.getHeight() - 2);
	}

	/**
	 * 101 and 102 are the soft keys as GameMIDlet.gameKey maps them; every other key is ignored.
	 */
	public final void keyPressed(int keyCode) {
		if (keyCode == 101) {
			game.showMainMenu(true);
		} else if (keyCode == 102) {
			game.showMainMenu(false);
		}
	}

	public final void keyReleased(int keyCode) {
	}

	public final void pointerPressed(int x, int y) {
		// Any tap answers. A tap at exactly half the width counts as No.
		game.showMainMenu(x < Game.screenWidth / 2);
	}

	public final void pointerDragged(int x, int y) {
	}

	public final void pointerReleased(int x, int y) {
	}

	public final void pause() {
	}

	public final void resume() {
	}

	/**
	 * Back leaves the whole MIDlet, not just this screen.
	 */
	public final void onBackKey() {
		GameMIDlet.instance.exit();
	}

	public final void onStop() {
	}

	public final void onEvent(int event) {
	}
}
