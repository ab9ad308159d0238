// Stand-in for SensorInfo of the Mobile Sensor API (JSR 256): the URL that opens the sensor.
package javax.microedition.sensor;

public interface SensorInfo {
	String getUrl();
}
