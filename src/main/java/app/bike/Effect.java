package app.bike;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Sprite3D;
import javax.microedition.m3g.Transform;

/**
 * Something on the road: a sprite showing one frame of its texture, placed by its transform, of
 * an event type (201 to 223) in a lane. A persistent effect is only scenery and stays until it
 * has passed behind the camera; any other is used up when the bike reaches it. The race also keeps
 * its traffic, trees and tunnels as Effects with no texture, where frame picks the model's texture.
 */
public final class Effect {
	public Transform transform = new Transform();
	public boolean persistent;

	/**
	 * The texture frame shown; for traffic it indexes the model's appearances instead.
	 */
	int frame;
	/** The sprite's width in units; 0 keeps the transform's own scale. */
	float size;
	/**
	 * Event types 201 to 223; the race's own road objects use 230 and above.
	 */
	int type;
	int lane;
	/** Bike.boost when it was spawned, or -1 and 1 for the effects that do not use it. */
	int boost;
	/** Set once the bike has reached it. */
	boolean reached;
	private Sprite3D sprite;
	private Transform drawTransform;

	public Effect(TextureSet texture, int frame, float size, int type, int lane, int boost) {
		this.frame = frame;
		this.size = size;
		this.type = type;
		this.lane = lane;
		this.boost = boost;
		if (texture != null) {
			Appearance appearance = new Appearance();
			CompositingMode compositing = new CompositingMode();
			compositing.setBlending(CompositingMode.ALPHA);
			appearance.setCompositingMode(compositing);
			// A scaled sprite, so its on-screen size follows the transform's scale rather than
			// pixels.
			sprite = new Sprite3D(true, texture.images[frame], appearance);
			drawTransform = new Transform();
		}
	}

	/**
	 * The z translation of the transform (element 11 of the row-major matrix).
	 */
	final float getZ() {
		// Allocates a fresh matrix on every call.
		float[] m = new float[16];
		transform.get(m);
		return m[11];
	}

	final void draw(Graphics3D g3d) {
		// Scales a copy, so the placement in transform is left as it is.
		if (size > 0.0F) {
			drawTransform.set(transform);
			drawTransform.postScale(size, size, size);
			g3d.render(sprite, drawTransform);
		} else {
			g3d.render(sprite, transform);
		}
	}
}
