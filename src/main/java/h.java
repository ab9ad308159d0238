// Named "h" in the default package because SensorBase.create() loads the accelerometer by that class name.

import app.bike.Game;
import app.bike.SensorBase;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * The device's accelerometer through the Mobile Sensor API: each reading goes to Game.setTilt.
 * A device without one fails the constructor, so SensorBase.create() reports no accelerometer.
 */
public class h extends SensorBase implements DataListener {
	private SensorInfo info;
	private SensorConnection connection;

	public h() {
		SensorInfo[] sensors = SensorManager.findSensors("acceleration", null);
		// This throw is what tells SensorBase.create() there is no accelerometer.
		if (sensors.length == 0) {
			throw new RuntimeException("No accelerometer");
		}
		// The first matching sensor is used.
		info = sensors[0];
	}

	public void start() {
		try {
			connection = (SensorConnection) Connector.open(info.getUrl());
			// A buffer of 1 delivers every reading on its own.
			connection.setDataListener(this, 1);
		} catch (IOException e) {
			// On failure connection stays null, and stop copes with that.
			System.out.println("Accelerometer: " + e);
		}
	}

	public void stop() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (IOException e) {
			System.out.println("Accelerometer: " + e);
		}
		// Cleared, so a second stop does nothing.
		connection = null;
	}

	/**
	 * Channels x, y and z in order. tiltAngle is how far the screen leans from lying flat, xAngle
	 * how far it is turned about its x axis (forward), both in degrees.
	 */
	public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost) {
		// Each channel's first value is used.
		double x = data[0].getDoubleValues()[0];
		double y = data[1].getDoubleValues()[0];
		double z = data[2].getDoubleValues()[0];
		// Lying flat at (0, 0, 9.8) gives tiltAngle 0. Upright at (0, 9.8, 0) gives 90.
		Game.setTilt(x, y, z, atan2(Math.sqrt(x * x + y * y), z), atan2(y, z));
	}

	// The angle of y over x in degrees, -180 to 180; CLDC's Math has no atan2. Within half a degree.
	private static double atan2(double y, double x) {
		if (Math.abs(x) >= Math.abs(y)) {
			// Both zero: no direction, so 0.
			if (x == 0) {
				return 0;
			}
			// atan(t) ≈ t / (1 + 0.28t²) for |t| ≤ 1. At t = 1 this gives 0.78125 rad, 44.76°.
			double a = Math.toDegrees(y / x / (1 + 0.28 * (y / x) * (y / x)));
			if (x < 0) {
				// When x is negative the angle is moved into the left half, with its sign
				// following y.
				a += y < 0 ? -180 : 180;
			}
			return a;
		}
		// When |y| > |x| the ratio is flipped to keep it within 1, and the angle is taken from
		// ±90.
		return (y > 0 ? 90 : -90) - Math.toDegrees(x / y / (1 + 0.28 * (x / y) * (x / y)));
	}
}
