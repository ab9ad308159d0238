package app.store;

/**
 * The size of the game's canvas, set by GameLoop.
 */
final class Screen
{
	/**
	 * Set in GameLoop's constructor; zero until then.
	 */
	static int width;
	static int height;
}
