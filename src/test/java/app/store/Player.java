package app.store;

import static org.junit.Assert.assertTrue;

import app.store.com.renderedideas.platform.GameData;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the store program in MicroEmulator's Headless mode in this JVM and plays it: taps and keys
 * on its canvas, answers to its dialogs. Record stores are files in a temporary home folder, so
 * they last over a restart of the program.
 */
final class Player
{
	private static final File HOME;

	static
	{
		try
		{
			HOME = Files.createTempDirectory("store-home").toFile();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		System.setProperty("user.home", HOME.getPath());
		// The temporary home is removed when the JVM ends.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(HOME)));
	}

	/** Starts the program on an empty record store, with coins stored when coins > 0. */
	static void start(int coins) throws Exception
	{
		stop();
		delete(new File(HOME, ".microemulator"));
		launch();
		if (coins > 0)
		{
			GameData.set("totalCoins", String.valueOf(coins));
			// The restart makes the program read the seeded coins at its start.
			restart();
		}
	}

	/** Ends the running program and starts it again on the same record store. */
	static void restart() throws Exception
	{
		stop();
		launch();
	}

	private static void launch() throws Exception
	{
		// The statics are shared with the run before (--appclassloader system): forget its screen.
		Game.screen = null;
		Headless.main(new String[] { "--appclassloader", "system", "--rms", "file", "--resizableDevice", "128",
				"160", "--logCallLocation", "false", StoreMIDlet.class.getName() });
		on(MenuScreen.class);
	}

	private static void stop() throws Exception
	{
		// A program is running only while Game.loop is set.
		if (Game.loop != null)
		{
			((StoreMIDlet) MIDletBridge.getCurrentMIDlet()).destroyApp(true);
			Thread.sleep(200);
		}
	}

	private static void delete(File f)
	{
		File[] children = f.listFiles();
		if (children != null)
		{
			for (File c : children)
			{
				delete(c);
			}
		}
		f.delete();
	}

	static void tap(int x, int y) throws Exception
	{
		// A tap is only a press, with no release.
		Game.loop.pointerPressed(x, y);
		Thread.sleep(150);
	}

	static void key(int keyCode) throws Exception
	{
		Game.loop.keyPressed(keyCode);
		Thread.sleep(150);
	}

	/** Waits until the program shows a screen of that class and has loaded it. */
	static void on(Class<? extends GameCanvas> screen) throws Exception
	{
		// The canvas must be showing again as well, so no dialog is still open over the screen.
		waitUntil(() -> screen.isInstance(Game.screen) && Game.display.getCurrent() == Game.loop);
		Thread.sleep(300);
	}

	/** Waits for a dialog and returns its title and text. */
	static String dialog()
	{
		waitUntil(() -> Game.display.getCurrent() instanceof Alert);
		Alert alert = (Alert) Game.display.getCurrent();
		return alert.getTitle() + ": " + alert.getString();
	}

	/** Answers the dialog shown with the command of that label ("Yes", "No", "OK"). */
	static void answer(String label) throws Exception
	{
		dialog();
		Displayable alert = Game.display.getCurrent();
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		for (Object c : (Vector<?>) commands.invoke(alert))
		{
			if (((Command) c).getLabel().equals(label))
			{
				((CommandListener) listener.invoke(alert)).commandAction((Command) c, alert);
				waitUntil(() -> Game.display.getCurrent() != alert);
				Thread.sleep(150);
				return;
			}
		}
		// This calls dialog() again, which waits for an alert to be shown.
		throw new AssertionError("no " + label + " on " + dialog());
	}

	/** The colour of the pixel at x, y of the canvas as the player sees it. */
	static int pixel(int x, int y)
	{
		Image shot = Image.createImage(Screen.width, Screen.height);
		// The loop renders a frame holding this lock, so the shot is of a whole frame.
		synchronized (Game.loop)
		{
			Game.loop.paint(shot.getGraphics());
		}
		int[] rgb = new int[1];
		shot.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha, so colours compare as 0xRRGGBB.
		return rgb[0] & 0xFFFFFF;
	}

	static String stored(String key)
	{
		return GameData.get(key);
	}

	static void waitUntil(BooleanSupplier condition)
	{
		// After 5 seconds the wait fails the test.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
