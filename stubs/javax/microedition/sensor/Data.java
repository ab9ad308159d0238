// Stand-in for Data of the Mobile Sensor API (JSR 256): the values of one channel of a reading.
package javax.microedition.sensor;

public interface Data {
	double[] getDoubleValues();
}
