/*
 * Builds a bitmap font from a sprite sheet image and a text description of glyph rectangles, then
 * measures and draws upper-cased strings with it. The constructor counts the sprite tags, crops
 * each tag's rectangle out of the sheet and stores it in a GlyphMap under its one-character name.
 * The "B" glyph then supplies the blank width, line height and baseline that stringWidth and
 * drawString use.
 */
package app.bike;

import javax.microedition.lcdui.Graphics;
import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.GlyphMap;
import app.bike.com.renderedideas.game.ResourceLoader;

public final class BitmapFont {
	public BitmapFont() {
		try {
			glyphs = new GlyphMap();

			String script = ResourceLoader.readText("/fonts1/fonts.sprites");
			// Count the number of occurrences.
			int count = 0;
			int pos = 0;
			while ((pos = script.indexOf("<spr", pos + 1)) != -1) {
				++count;
			}

			Bitmap bitmap = new Bitmap("/fonts1/fonts.png");
			pos = 0;
			for (int iSpr = 0; iSpr < count; ++iSpr) {
				// 11 is the length of the searched literal, so posStart lands on the first
				// character of the name.
				int posStart = script.indexOf("<spr name=\"", pos) + 11;
				int posEnd = script.indexOf("x=", posStart);
				pos = script.lastIndexOf('"', posEnd);
				String spr = script.substring(posStart, pos);
				// An empty name is stored as the double-quote character; a single-space name is
				// skipped, so spaces advance by blankWidth.
				if (spr.equals("")) {
					spr = "\"";
				} else if (spr.equals(" ")) {
					continue;
				}

				// Each attribute is searched from just after the previous one, so a tag must list
				// x, y, w, h, fx and fy in that order.
				posStart = script.indexOf("x=\"", posStart) + 3;
				posEnd = script.indexOf("\"", posStart);
				int x = Integer.parseInt(script.substring(posStart, posEnd));

				posStart = script.indexOf("y=\"", posStart) + 3;
				posEnd = script.indexOf("\"", posStart);
				int y = Integer.parseInt(script.substring(posStart, posEnd));

				posStart = script.indexOf("w=\"", posStart) + 3;
				posEnd = script.indexOf("\"", posStart);
				int w = Integer.parseInt(script.substring(posStart, posEnd));

				posStart = script.indexOf("h=\"", posStart) + 3;
				posEnd = script.indexOf("\"", posStart);
				int h = Integer.parseInt(script.substring(posStart, posEnd));

				posStart = script.indexOf("fx=\"", posStart) + 4;
				posEnd = script.indexOf("\"", posStart);
				int fx = Integer.parseInt(script.substring(posStart, posEnd));

				posStart = script.indexOf("fy=\"", posStart) + 4;
				// pos moves to the closing quote of fy, so the next tag search starts after this
				// tag.
				pos = posEnd = script.indexOf("\"", posStart);
				int fy = Integer.parseInt(script.substring(posStart, posEnd));

				// Zero-size glyphs are not stored and act as blank space.
				if (w != 0 && h != 0) {
					Glyph glyph = new Glyph();
					glyph.image = Bitmap.crop(bitmap, x, y, w, h);
					glyph.advance = fx;
					glyph.offsetY = fy;
					glyphs.put(spr, glyph);
				}
			}
		} catch (Exception ex) {
			System.out.println("Error In MyFont " + ex);
		}
		// These three lines run outside the try and rely on a "B" glyph having been stored.
		blankWidth = ((Glyph) glyphs.get("B")).image.getWidth();
		lineHeight = ((Glyph) glyphs.get("B")).image.getHeight();
		baseline = ((Glyph) glyphs.get("B")).offsetY;
	}

	public final int stringWidth(String text) {
		int width = 0;
		// Glyphs are looked up in upper case, as drawString does.
		text = text.toUpperCase();
		for (int iChar = 0; iChar < text.length(); ++iChar) {
			Glyph glyph = (Glyph) glyphs.get(String.valueOf(text.charAt(iChar)));
			if (glyph == null) {
				// Missing glyphs advance by blankWidth, the same rule drawString uses, so the
				// measured width matches the drawn advance.
				width += blankWidth;
			} else {
				width += glyph.advance;
			}
		}
		return width;
	}

	public final int getLineHeight() {
		return lineHeight;
	}

	public final void drawString(String text, Graphics g, int x, int y) {
		text = text.toUpperCase();
		Glyph[] glyphs = new Glyph[text.length()];
		for (int iChar = 0; iChar < text.length(); ++iChar) {
			glyphs[iChar] = (Glyph) this.glyphs.get(String.valueOf(text.charAt(iChar)));
		}
		int offsetX = 0;
		for (int iGlyph = 0; iGlyph < glyphs.length; ++iGlyph) {
			if (glyphs[iGlyph] == null) {
				offsetX += blankWidth;
			} else {
				// offsetY is taken relative to the baseline: with offsetY 3 and baseline 5 the
				// glyph is drawn 2 pixels above y.
				Bitmap.draw(g, glyphs[iGlyph].image, x + offsetX, y + glyphs[iGlyph].offsetY - baseline);
				offsetX += glyphs[iGlyph].advance;
			}
		}
	}

	private GlyphMap glyphs;
	private int lineHeight;
	private int baseline;
	private int blankWidth;

}
