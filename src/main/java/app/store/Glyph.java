package app.store;

import app.store.com.renderedideas.platform.GameImage;

/**
 * One letter of a BitmapFont: its image, how far the pen moves after it and how far below the
 * line's top it is drawn.
 */
final class Glyph
{
	GameImage img;
	int advance;
	/**
	 * Counted down from the line's top, so larger values draw lower.
	 */
	int yOffset;
}
