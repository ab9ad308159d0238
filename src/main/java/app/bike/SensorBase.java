/*
 * An abstract start/stop wrapper whose create returns an implementation only when the sensor API
 * class can be loaded.
 */
package app.bike;

public abstract class SensorBase {
    public abstract void start();

    public abstract void stop();

    public static SensorBase create()
            throws ClassNotFoundException {
        try {
            // Any failure in this probe or in the instantiation below ends in
            // ClassNotFoundException("No API").
            Class.forName("javax.microedition.sensor.SensorManager");

            return (SensorBase) Class.forName("h").newInstance();
        } catch (Exception e) {
        }
        throw new ClassNotFoundException("No API");
    }
}
