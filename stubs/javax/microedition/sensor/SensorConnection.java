// Stand-in for SensorConnection of the Mobile Sensor API (JSR 256): an open sensor that hands its
// readings to a listener until closed.
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {
	void setDataListener(DataListener listener, int bufferSize);
}
