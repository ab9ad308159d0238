/*
 * Draws a background with two boxes, the selected one in a brighter colour, each labelled in the
 * game's font. A touch on a box, or fire on the selected one, opens the character select or the
 * power upgrades. Opening plays the click and hands the id to Game.showScreen, which drops this
 * screen.
 */
package app.store;

import app.store.com.renderedideas.platform.GameImage;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The program's menu (state 302): two items, the character select and the power upgrades. A
 * touch on an item opens it; up and down choose an item and fire opens it.
 */
final class MenuScreen extends GameCanvas
{
	private static final String[] LABELS = { "PLAYERS", "POWERS" };
	private static final int[] STATES = { Game.CHARACTER_SELECT, Game.POWER_UPGRADES };
	/**
	 * Box i spans x 14 to 113 and y 50+40i to 77+40i, so item 1 covers y 90 to 117, with 12 pixels
	 * between the boxes.
	 */
	private static final int ITEM_X = 14, ITEM_Y = 50, ITEM_W = 100, ITEM_H = 28, ITEM_GAP = 40;

	private final GameImage background = new GameImage("images/gui/defaultMenuBg.png");
	private int selected;

	public void update()
	{
	}

	public void render(Graphics graphics)
	{
		GameImage.draw(graphics, background, 0, 0);
		for (int i = 0; i < LABELS.length; i++)
		{
			int y = ITEM_Y + i * ITEM_GAP;
			graphics.setColor(i == selected ? 0xC08000 : 0x604020);
			graphics.fillRect(ITEM_X, y, ITEM_W, ITEM_H);
			Game.font.drawString(LABELS[i], graphics, Screen.width / 2 - Game.font.measureWidth(LABELS[i]) / 2,
					y + ITEM_H / 2 - Game.font.getHeight() / 2);
		}
	}

	public void onKeyPressed(int keyCode)
	{
		int action = Game.loop.getGameAction(keyCode);
		if (action == Canvas.UP || action == Canvas.DOWN)
		{
			// 1 − selected toggles between 0 and 1, so up and down both move to the other item;
			// this holds only while there are two items.
			selected = 1 - selected;
		}
		else if (action == Canvas.FIRE)
		{
			open(selected);
		}
	}

	public void onKeyReleased(int keyCode)
	{
	}

	public void onPointerPressed(int x, int y)
	{
		for (int i = 0; i < LABELS.length; i++)
		{
			int top = ITEM_Y + i * ITEM_GAP;
			if (x >= ITEM_X && x < ITEM_X + ITEM_W && y >= top && y < top + ITEM_H)
			{
				open(i);
				return;
			}
		}
	}

	private void open(int item)
	{
		Game.audio.playSelect();
		Game.showScreen(STATES[item]);
	}

	public void show()
	{
	}

	public void hide()
	{
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void saveSettings()
	{
	}
}
