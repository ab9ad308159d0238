package app.bike.com.renderedideas.game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image loaded from the resources, with the drawing helpers the screens use.
 */
public final class Bitmap {
	public Image image;

	/**
	 * Loads a PNG resource; a leading "/" and a ".png" ending are added when the path lacks them,
	 * so "help" and "/help.png" name the same file.
	 */
	public Bitmap(String path) {
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		if (!path.endsWith(".png")) {
			path = path + ".png";
		}
		try {
			image = Image.createImage(path);
		} catch (java.io.IOException e) {
			throw new RuntimeException("Bitmap " + path + ": " + e);
		}
	}

	private Bitmap(Image image) {
		this.image = image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * Draws the bitmap with its top-left corner at x, y; a bitmap that was not loaded draws
	 * nothing (GameScreen has no fog image in low graphics mode).
	 */
	public static void draw(Graphics g, Bitmap bitmap, int x, int y) {
		if (bitmap != null) {
			g.drawImage(bitmap.image, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public static void drawImage(Graphics g, Bitmap bitmap, int x, int y) {
		draw(g, bitmap, x, y);
	}

	/**
	 * Fills the rectangle with the colour red, green, blue.
	 */
	public static void fillRect(Graphics g, int x, int y, int w, int h, int red, int green, int blue) {
		g.setColor(red, green, blue);
		g.fillRect(x, y, w, h);
	}

	/**
	 * Returns the w by h part of the bitmap whose top-left corner is at x, y.
	 */
	public static Bitmap crop(Bitmap bitmap, int x, int y, int w, int h) {
		// The rectangle must lie inside the image, or Image.createImage throws
		// IllegalArgumentException.
		return new Bitmap(Image.createImage(bitmap.image, x, y, w, h, Sprite.TRANS_NONE));
	}

	/**
	 * Returns the pixels row by row as red, green, blue bytes, three per pixel.
	 */
	public static byte[] getPixels(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// One int per pixel: a 10 by 10 image needs 100 here and 300 bytes below.
		int[] argb = new int[w * h];
		bitmap.image.getRGB(argb, 0, w, 0, 0, w, h);
		byte[] rgb = new byte[w * h * 3];
		for (int i = 0; i < argb.length; i++) {
			// Alpha is dropped. 0xFF336699 gives 0x33, 0x66, 0x99; the byte cast keeps only the
			// low 8 bits, so the sign shift does not matter.
			rgb[i * 3] = (byte) (argb[i] >> 16);
			rgb[i * 3 + 1] = (byte) (argb[i] >> 8);
			rgb[i * 3 + 2] = (byte) argb[i];
		}
		return rgb;
	}

	/**
	 * Draws the text in white with the default font, broken between words into lines no wider
	 * than width, the first line's top at y.
	 */
	public static void drawWrapped(Graphics g, String text, int x, int y, int width) {
		Font font = Font.getDefaultFont();
		Vector lines = wrap(text, width);
		g.setFont(font);
		g.setColor(255, 255, 255);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), x, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * The height drawWrapped takes for the text at this width.
	 */
	public static int getWrappedHeight(String text, int width) {
		// Uses wrap and the default font like drawWrapped, so the two agree: three lines of a
		// 16-pixel font give 48.
		return wrap(text, width).size() * Font.getDefaultFont().getHeight();
	}

	// A word wider than the width gets a line of its own.
	private static Vector wrap(String text, int width) {
		Font font = Font.getDefaultFont();
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		// The last word has no space after it, so the loop runs once more with end at the text's
		// length.
		while (start <= text.length()) {
			int end = text.indexOf(' ', start);
			if (end == -1) {
				end = text.length();
			}
			String word = text.substring(start, end);
			if (line.length() == 0) {
				line = word;
			} else if (font.stringWidth(line + " " + word) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = line + " " + word;
			}
			start = end + 1;
		}
		if (line.length() != 0) {
			lines.addElement(line);
		}
		return lines;
	}
}
