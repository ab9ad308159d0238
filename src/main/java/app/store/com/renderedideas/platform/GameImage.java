package app.store.com.renderedideas.platform;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image of the game, loaded from a resource path given without the leading "/".
 */
public final class GameImage
{
	private final Image image;

	public GameImage(String path)
	{
		Image loaded = null;
		try
		{
			// The leading "/" resolves the path from the resource root.
			loaded = Image.createImage("/" + path);
		}
		catch (IOException e)
		{
			System.out.println("Error loading image " + path + " " + e);
		}
		// A failed load leaves image null. getWidth, draw and crop on it then throw
		// NullPointerException.
		image = loaded;
	}

	/**
	 * Wraps an image that is already made, for crop.
	 */
	private GameImage(Image image)
	{
		this.image = image;
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	/** Draws img with its top-left corner at x, y. */
	public static void draw(Graphics g, GameImage img, int x, int y)
	{
		g.drawImage(img.image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** The same as draw. */
	public static void drawImage(Graphics g, GameImage img, int x, int y)
	{
		draw(g, img, x, y);
	}

	/** A new image of the w by h part of img at x, y. */
	public static GameImage crop(GameImage img, int x, int y, int w, int h)
	{
		// The rectangle must lie inside img, or createImage throws IllegalArgumentException.
		return new GameImage(Image.createImage(img.image, x, y, w, h, Sprite.TRANS_NONE));
	}
}
