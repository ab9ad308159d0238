// Stand-in for DataListener of the Mobile Sensor API (JSR 256): receives a sensor's readings.
package javax.microedition.sensor;

public interface DataListener {
	void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
