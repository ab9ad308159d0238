package app.bike;

import app.bike.com.renderedideas.game.Bitmap;

/**
 * The level being raced and its textures. Race.load fills the sprite textures; the road texture
 * follows levelIndex. GameScreen.onStop drops all of them.
 */
public final class Level {
	/** The level chosen in the level select; the first level unless one was chosen. */
	public static int levelIndex = 1;

	/**
	 * One texture, named by levelIndex at load; never loaded on slow devices, which draw no road.
	 */
	public static TextureSet roadTextures;

	// The sprites that ObstacleSpawner places on the road.
	public static TextureSet coinTexture;
	public static TextureSet magnetTexture;
	public static TextureSet rampTexture;
	public static TextureSet wheelieTexture;
	public static TextureSet smokeTexture;
	public static TextureSet sparkTexture;
	public static TextureSet crashTexture;
	public static TextureSet flashTexture;
	public static TextureSet boostTexture;
	/**
	 * Each set holds one texture per frame; Effect.frame picks among them.
	 */
	public static TextureSet particleTexture;
	public static TextureSet speedLineTexture;

	// Released by GameScreen.onStop.
	public static Bitmap backgroundImage;
	public static Bitmap skyImage;
	public static Bitmap roadImage;
	public static Bitmap obstacleImage;
	public static Bitmap trafficImage;
	public static Bitmap coinImage;
	/**
	 * A TextureSet, unlike the Bitmaps around it.
	 */
	public static TextureSet bikeSprites;
	public static Bitmap sceneryImage;
	public static Bitmap cloudImage;
	public static Bitmap gateImage;
	public static Bitmap finishImage;
	public static Bitmap hazardImage;
	public static Bitmap signImage;
	public static Bitmap barrierImage;
}
