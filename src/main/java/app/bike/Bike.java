package app.bike;

import java.util.Vector;

import javax.microedition.m3g.Transform;

/**
 * The player's bike during a race. Speeds are camera steps along z per update, so a faster bike
 * has a more negative speed. A Bike object is one part of the bike with its own transform.
 */
public final class Bike {
	/** The game screen, whose camera z places what is spawned. */
	public static GameScreen camera;
	/** The Effects on the road: what ObstacleSpawner spawns and the race picks up or drops. */
	public static Vector effects = new Vector();

	/**
	 * The current speed, negative while moving; Race.update keeps it between the bike's top speed
	 * and minSpeed.
	 */
	public static float speed;
	/** The speed the bike is heading for. */
	public static float targetSpeed;
	/** The slowest the bike goes while racing; a target speed at minSpeed is a slow-down. */
	public static float minSpeed = -0.1F;
	/** Raised by the speed-ups, up to 74. */
	public static int boost;
	/**
	 * Set by the wheelie event; while on, a car in the lane is hit for coins instead of crashed
	 * into.
	 */
	public static boolean wheelie;
	/**
	 * Set by a ramp; while on, the bike passes over cars.
	 */
	public static boolean airborne;
	public static Bike frontWheel = new Bike();
	public static Bike rearWheel = new Bike();
	/** The distance of the last finished run. */
	public static float score;

	/**
	 * The wheel's transform, reset at the start of each run.
	 */
	public Transform transform = new Transform();
}
