package app.bike;

/**
 * A device-specific start and stop hook, created by reflection.
 */
public abstract class PlatformBridge {

	public abstract void start();

	public abstract void stop();

	/**
	 * Creates the platform implementation when the Nokia DeviceControl API is
	 * available; otherwise throws ClassNotFoundException.
	 */
	public static PlatformBridge create() throws ClassNotFoundException {
		try {
			Class.forName("com.nokia.mid.ui.DeviceControl");
			// Any failure in either lookup or in instantiation is reported as
			// ClassNotFoundException.
			return (PlatformBridge) Class.forName("w").newInstance();
		} catch (Exception ex) {
			throw new ClassNotFoundException("No API");
		}
	}
}
