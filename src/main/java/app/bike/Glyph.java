package app.bike;

import app.bike.com.renderedideas.game.Bitmap;

/**
 * One character of the BitmapFont: its image, how far it advances and its vertical offset.
 */
final class Glyph {
	Bitmap image;
	/**
	 * How far the next glyph starts after this one.
	 */
	int advance;
	int offsetY;
}
