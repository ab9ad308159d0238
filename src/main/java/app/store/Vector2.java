package app.store;

/**
 * A position or size on the screen.
 */
final class Vector2
{
	/**
	 * Floats, unlike Point, so it holds fractions of a pixel.
	 */
	float x;
	float y;

	Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
