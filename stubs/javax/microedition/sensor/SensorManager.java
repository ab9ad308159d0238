// Stand-in for SensorManager of the Mobile Sensor API (JSR 256), which the host emulator lacks.
// It reports an accelerometer only while the system property "accelerometer.reading" ("x,y,z")
// is set; without it there is no sensor and the game steers by its keys.
package javax.microedition.sensor;

public class SensorManager {
	/** The setting that gives the stand-in accelerometer its reading, "x,y,z". */
	public static final String READING = "accelerometer.reading";

	public static SensorInfo[] findSensors(String quantity, String contextType) {
		if (!"acceleration".equals(quantity) || System.getProperty(READING) == null) {
			return new SensorInfo[0];
		}
		return new SensorInfo[] { new SensorInfo() {
			public String getUrl() {
				return "sensor:acceleration";
			}
		} };
	}
}
