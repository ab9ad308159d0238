/*
 * All drawing and measuring go through the one Font, so widths and heights match what drawString
 * draws; draw, getStringWidth and getHeight only forward to drawString, stringWidth and
 * getLineHeight.
 */
package app.bike;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The second font: the device's small bold system font, drawn in white.
 */
final class TextFont {
	private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

	public final void drawString(String text, Graphics g, int x, int y) {
		// Font and colour are set on every call and stay set on g afterwards.
		g.setFont(font);
		g.setColor(0xFFFFFF);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void draw(String text, Graphics g, int x, int y) {
		drawString(text, g, x, y);
	}

	public final int stringWidth(String text) {
		return font.stringWidth(text);
	}

	public final int getStringWidth(String text) {
		return stringWidth(text);
	}

	public final int getLineHeight() {
		return font.getHeight();
	}

	public final int getHeight() {
		return getLineHeight();
	}
}
