// Stand-in for the phone maker's DeviceControl UI extension (backlight control), which the host
// emulator lacks. It keeps the last light level it was given.
package com.nokia.mid.ui;

public class DeviceControl {
	private static int level;

	/**
	 * Ignores num and changes no light, unlike the real class, which sets that light's brightness.
	 */
	public static void setLights(int num, int level) {
		DeviceControl.level = level;
	}

	/** The last level setLights was given (for tests; the real class has no getter). */
	public static int getLights() {
		return level;
	}
}
