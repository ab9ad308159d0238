// Named "w" in the default package because PlatformBridge.create() loads the start and stop hook by that class name.

import app.bike.PlatformBridge;

import com.nokia.mid.ui.DeviceControl;

/**
 * Keeps the backlight on while the game runs; stop() hands the light back to the phone.
 */
public class w extends PlatformBridge {
	public void start() {
		// Light 0 at level 100, full. The test sees 0 after a pause and 100 after startApp.
		DeviceControl.setLights(0, 100);
	}

	public void stop() {
		DeviceControl.setLights(0, 0);
	}
}
