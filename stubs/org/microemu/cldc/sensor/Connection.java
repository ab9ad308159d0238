// Stand-in for the "sensor:" connection of the Mobile Sensor API (JSR 256). The host emulator's
// Connector opens a URL "scheme:..." through the class org.microemu.cldc.<scheme>.Connection, so
// this class is what Connector.open("sensor:acceleration") returns. While a listener is set it
// delivers the reading of the system property "accelerometer.reading" ("x,y,z": channels x, y and
// z) every 50 ms on a thread of its own, until closed.
package org.microemu.cldc.sensor;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorManager;
import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, SensorConnection {
	private volatile boolean open = true;

	public javax.microedition.io.Connection open(String name) {
		return this;
	}

	/**
	 * bufferSize is ignored: each delivery holds one value a channel, where JSR 256 gathers
	 * bufferSize values.
	 */
	public void setDataListener(final DataListener listener, int bufferSize) {
		Thread thread = new Thread("accelerometer") {
			public void run() {
				while (open) {
					String reading = System.getProperty(SensorManager.READING);
					if (reading != null) {
						String[] axes = reading.split(",");
						Data[] data = new Data[axes.length];
						for (int i = 0; i < axes.length; i++) {
							final double[] value = { Double.parseDouble(axes[i].trim()) };
							data[i] = new Data() {
								public double[] getDoubleValues() {
									return value;
								}
							};
						}
						listener.dataReceived(Connection.this, data, false);
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	public void close() {
		open = false;
	}
}
