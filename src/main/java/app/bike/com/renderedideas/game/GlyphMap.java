package app.bike.com.renderedideas.game;

import java.util.Hashtable;

/**
 * The bitmap font's glyphs, each under its character as a one-character String.
 */
public final class GlyphMap extends Hashtable {
}
