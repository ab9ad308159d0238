package app.store.com.renderedideas.platform;

import java.util.Hashtable;

/**
 * A font's glyphs, put and got by the one-character string of each.
 */
public final class GlyphTable extends Hashtable
{
}
