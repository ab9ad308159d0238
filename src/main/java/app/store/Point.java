package app.store;

/**
 * A pixel position on the screen.
 */
final class Point
{
	/**
	 * Whole pixels, unlike the floats of Vector2.
	 */
	int x;
	int y;

	Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
