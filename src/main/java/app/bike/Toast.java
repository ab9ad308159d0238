package app.bike;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Sprite3D;
import javax.microedition.m3g.Transform;

/**
 * A short message at screen position x, y that rises by speed pixels an update until it reaches
 * targetY, and then goes. It is drawn through Graphics3D as an unscaled sprite one unit in front
 * of the camera.
 */
public final class Toast {
	// tan(67 / 2 degrees), from the camera's field of view: half the screen's height one unit away.
	private static final float HALF_VIEW = 0.662F;

	String text;
	int x;
	int y;
	int targetY;
	int speed;
	private Sprite3D sprite;
	private Transform transform = new Transform();

	public Toast(String text, int x, int y, int targetY, int speed) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.targetY = targetY;
		this.speed = speed;
		// The text is written white on black into an image of its own size.
		Font font = Font.getDefaultFont();
		Image image = Image.createImage(font.stringWidth(text), font.getHeight());
		Graphics g = image.getGraphics();
		g.setColor(0xFFFFFF);
		g.setFont(font);
		g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
		this.sprite = new Sprite3D(false, new Image2D(Image2D.RGB, image), new Appearance());
	}

	/**
	 * Moves the message up; false once it has reached targetY.
	 */
	final boolean update() {
		// A speed of 0 never reaches targetY. A toast that starts at or above it ends on its first
		// update.
		y -= speed;
		return y > targetY;
	}

	final void draw(Graphics3D g3d, Transform cameraTransform) {
		// Copied from the camera on every draw, so the message keeps its place on screen while the
		// camera moves.
		transform.set(cameraTransform);
		// The screen position as a point one unit in front of the camera.
		float aspect = (float)Game.screenWidth / Game.screenHeight;
		// For 240 by 320 the aspect is 0.75: x 0 gives -0.497, x 120 gives 0, y 0 gives 0.662.
		float viewX = (2.0F * x / Game.screenWidth - 1.0F) * HALF_VIEW * aspect;
		float viewY = (1.0F - 2.0F * y / Game.screenHeight) * HALF_VIEW;
		transform.postTranslate(viewX, viewY, -1.0F);
		g3d.render(sprite, transform);
	}

	/**
	 * Makes t a plain move to x, y, z.
	 */
	public static void resetTransform(Transform t, float x, float y, float z) {
		t.setIdentity();
		t.postTranslate(x, y, z);
	}

	/**
	 * The y translation of t (element 7 of the row-major matrix).
	 */
	public static float getY(Transform t) {
		float[] m = new float[16];
		// Element 7 is row 1, column 3, the y part of the translation.
		t.get(m);
		return m[7];
	}

	public static void setY(Transform t, float y) {
		float[] m = new float[16];
		// The whole matrix is read back and set again, so everything but y is kept.
		t.get(m);
		m[7] = y;
		t.set(m);
	}
}
