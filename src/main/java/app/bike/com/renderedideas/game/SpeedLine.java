package app.bike.com.renderedideas.game;

/**
 * One frame of the speed-lines overlay drawn over the screen at high speed.
 */
public final class SpeedLine {
	public Bitmap image;

	/**
	 * Loads the three frames base + "1.png" to base + "3.png".
	 */
	public static SpeedLine[] load(String base) {
		SpeedLine[] frames = new SpeedLine[3];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new SpeedLine();
			// Files 1 to 3 go to indexes 0 to 2. Bitmap adds the leading "/" when base lacks it.
			frames[i].image = new Bitmap(base + (i + 1) + ".png");
		}
		return frames;
	}
}
