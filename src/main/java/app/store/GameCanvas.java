package app.store;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game. GameLoop calls update and then render once a frame, and hands
 * the current screen the key and pointer events; Game calls show when the screen is made current
 * and hide, then saveSettings, when it is dropped.
 */
abstract class GameCanvas
{
	/** The per-frame step. */
	public abstract void update();

	public abstract void render(Graphics graphics);

	public abstract void onKeyPressed(int keyCode);

	public abstract void onKeyReleased(int keyCode);

	/**
	 * Does nothing by default; a screen overrides it only if it needs repeats.
	 */
	public void onKeyRepeated(int keyCode)
	{
	}

	public abstract void onPointerPressed(int x, int y);

	/**
	 * Does nothing by default, like onKeyRepeated.
	 */
	public void onPointerDragged(int x, int y)
	{
	}

	public abstract void show();

	public abstract void hide();

	/**
	 * Reached from the MIDlet's pauseApp through GameLoop; resume from a later startApp.
	 */
	public abstract void pause();

	public abstract void resume();

	/** Stores what the screen keeps; the screen is dropped after this. */
	public abstract void saveSettings();
}
