/*
 * Starts the program with emulated device input. One test feeds accelerometer readings through the
 * "accelerometer.reading" system property and follows them into Game's tilt, the menu's help
 * picture and a race's steering. The other checks that the backlight is 100 on start, 0 on pause
 * and 100 again on resume.
 */
package app.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.GameMIDlet;
import com.nokia.mid.ui.DeviceControl;
import java.lang.reflect.Field;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The device hooks: the accelerometer setting and the start and stop hook, played from the program's start. */
public class DeviceHooksTest {
	@Test
	public void aReadingTurnsTheAccelerometerOnAndSteers() throws Exception {
		System.setProperty("accelerometer.reading", "2.5,0,9.8");
		Rider.start();
		assertTrue(Game.accelerometerAvailable);
		Rider.waitUntil(() -> Game.tiltX == 2.5);
		System.setProperty("accelerometer.reading", "-4,1,9");
		Rider.waitUntil(() -> Game.tiltX == -4);
		// With an accelerometer, the menu's help picture must be the one at /help.png; the two are
		// compared by their top-left pixels.
		assertEquals(pixel("/help.png"), menuHelpPixel());
		Rider.race(1);
		Rider.waitUntil(() -> Math.abs(Race.steer + 0.4F) < 0.01F);
		System.setProperty("accelerometer.reading", "2.5,0,9.8");
		Rider.waitUntil(() -> Math.abs(Race.steer - 0.25F) < 0.01F);
	}

	@Test
	public void startingPausingAndResumingSwitchTheBacklight() throws Exception {
		Rider.start();
		assertEquals(100, DeviceControl.getLights());
		MIDletBridge.getMIDletAccess(GameMIDlet.instance).pauseApp();
		assertEquals(0, DeviceControl.getLights());
		MIDletBridge.getMIDletAccess(GameMIDlet.instance).startApp();
		assertEquals(100, DeviceControl.getLights());
	}

	/** The top-left pixel of the help picture the main menu chose. */
	private static int menuHelpPixel() throws Exception {
		Rider.tap(100, 150);
		Rider.on(MainMenu.class);
		// helpImage is private, so it is read by reflection from the current MainMenu.
		Field help = MainMenu.class.getDeclaredField("helpImage");
		help.setAccessible(true);
		return pixel(((Bitmap) help.get(Game.currentScreen)).image);
	}

	private static int pixel(String path) throws Exception {
		return pixel(Image.createImage(path));
	}

	private static int pixel(Image image) {
		int[] rgb = new int[1];
		// Reads the 1x1 area at 0,0 as one ARGB int into rgb[0].
		image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0];
	}
}
