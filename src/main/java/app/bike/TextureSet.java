package app.bike;

import app.bike.com.renderedideas.game.Bitmap;

import javax.microedition.m3g.Image2D;

/**
 * The images of a sprite's frames, or of a level's road, one Image2D for each path, in order.
 */
public final class TextureSet {
	Image2D[] images;

	public TextureSet(String[] paths) {
		// A path that fails to load throws from Bitmap, so no partial set is made.
		images = new Image2D[paths.length];
		for (int i = 0; i < paths.length; i++) {
			// Format 100 is Image2D.RGBA, so the sprites keep their transparent parts.
			images[i] = new Image2D(Image2D.RGBA, new Bitmap(paths[i]).image);
		}
	}

	/**
	 * Drops the images; the set cannot be drawn afterwards.
	 */
	public final void release() {
		// Any later draw must not reach images.
		images = null;
	}
}
