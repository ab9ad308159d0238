package app.bike;

import static org.junit.Assert.assertTrue;

import app.bike.com.renderedideas.game.Ads;
import app.bike.com.renderedideas.game.GameMIDlet;
import app.bike.com.renderedideas.game.Storage;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/**
 * Runs the bike program in MicroEmulator's Headless mode in this JVM and plays it: taps, drags and
 * keys on its canvas, answers to its dialogs. Record stores are files in a temporary home folder,
 * so they last over a restart of the program.
 */
final class Rider {
	/**
	 * The negative codes the emulated device gives its direction, fire, soft and clear keys.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;

	private static final File HOME;

	static {
		try {
			HOME = Files.createTempDirectory("bike-home").toFile();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// This is set in the static block, so the emulator's file record stores (--rms file) are
		// placed under HOME from the first launch on.
		System.setProperty("user.home", HOME.getPath());
	}

	/** Starts the program on an empty record store, with the JAD properties given as "Key: value" lines. */
	static void start(String... jadLines) throws Exception {
		stop();
		// Deleting this folder empties the record store.
		delete(new File(HOME, ".microemulator"));
		launch(jadLines);
	}

	/** Ends the running program and starts it again on the same record store. */
	static void restart(String... jadLines) throws Exception {
		stop();
		launch(jadLines);
	}

	/** Starts the program on an empty store, seeds the stored values given as key, value pairs, and restarts it. */
	static void startWith(String... keyValues) throws Exception {
		start();
		for (int i = 0; i < keyValues.length; i += 2) {
			// Storage writes through the running program, which then restarts so that it reads the
			// seeded values at its start.
			Storage.write(keyValues[i], keyValues[i + 1]);
		}
		restart();
	}

	private static void launch(String[] jadLines) throws Exception {
		// The statics are shared with the run before (--appclassloader system): forget its screens.
		Game.currentScreen = null;
		Game.instance = null;
		File jad = new File(HOME, "bike.jad");
		FileWriter out = new FileWriter(jad);
		out.write("MIDlet-Name: Bike\nMIDlet-Version: 1.0\nMIDlet-Vendor: Test\n");
		for (String line : jadLines) {
			out.write(line + "\n");
		}
		out.close();
		// The system class loader lets the test share the program's statics, and the 128x160
		// screen is the one every tap coordinate is measured on.
		Headless.main(new String[] { "--appclassloader", "system", "--rms", "file", "--propertiesjad", jad.getPath(),
				"--resizableDevice", "128", "160", "--logCallLocation", "false", GameMIDlet.class.getName() });
		// The ad stand-in read its JAD setting once, when its class was first used: read this start's.
		Ads.load();
		on(StartScreen.class);
	}

	static void stop() throws Exception {
		// A program is stopped only when one is running, and the sleep gives its exit time to
		// finish.
		if (GameMIDlet.instance != null && Game.instance != null) {
			GameMIDlet.instance.exit();
			Thread.sleep(200);
		}
	}

	private static void delete(File f) {
		// listFiles gives null for a plain file or a missing one, and children are deleted first
		// because a folder must be empty before it can be deleted.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	private static void canvas(String event, int... args) throws Exception {
		Canvas canvas = GameMIDlet.instance.canvas;
		Class<?>[] types = new Class<?>[args.length];
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = int.class;
			values[i] = args[i];
		}
		// getDeclaredMethod finds only methods declared by the canvas's own class, and
		// setAccessible lets the test call protected event methods.
		Method m = canvas.getClass().getDeclaredMethod(event, types);
		m.setAccessible(true);
		m.invoke(canvas, values);
	}

	static void tap(int x, int y) throws Exception {
		canvas("pointerPressed", x, y);
		canvas("pointerReleased", x, y);
		// The sleep gives the program time to act on the tap.
		Thread.sleep(150);
	}

	/** A drag from one point to another, as the player's finger makes it. */
	static void drag(int x1, int y1, int x2, int y2) throws Exception {
		canvas("pointerPressed", x1, y1);
		// There is one drag event, at the midpoint: a drag from (64, 120) to (64, 40) passes (64,
		// 80).
		canvas("pointerDragged", (x1 + x2) / 2, (y1 + y2) / 2);
		canvas("pointerReleased", x2, y2);
		Thread.sleep(150);
	}

	/** Presses and releases a device key (GameMIDlet.gameKey maps the codes to the game's). */
	static void key(int keyCode) throws Exception {
		press(keyCode);
		release(keyCode);
		Thread.sleep(150);
	}

	/** Whether the program paints the point (x, y) of the screen in the fill colour of that image. */
	static boolean shows(String image, int x, int y) throws Exception {
		Image shot = Image.createImage(128, 160);
		Game.instance.paint(shot.getGraphics());
		int[] seen = new int[1], fill = new int[1];
		shot.getRGB(seen, 0, 1, x, y, 1, 1);
		// Pixel (1, 1) is taken as the image's fill colour.
		Image.createImage(image).getRGB(fill, 0, 1, 1, 1, 1, 1); // inside the image's outline
		return seen[0] == fill[0];
	}

	static void press(int keyCode) throws Exception {
		canvas("keyPressed", keyCode);
	}

	static void release(int keyCode) throws Exception {
		canvas("keyReleased", keyCode);
	}

	static Display display() {
		return Display.getDisplay(GameMIDlet.instance);
	}

	/** Waits until the program shows a screen of that class. */
	static void on(Class<? extends Renderable> screen) throws Exception {
		waitUntil(() -> screen.isInstance(Game.currentScreen));
		Thread.sleep(300);
	}

	/** Waits for a dialog and returns its title and text. */
	static String dialog() {
		waitUntil(() -> display().getCurrent() instanceof Alert);
		Alert alert = (Alert) display().getCurrent();
		return alert.getTitle() + ": " + alert.getString();
	}

	/** Fires the command of that label ("Yes", "No", "OK") on what the display shows. */
	static void answer(String label) throws Exception {
		// The test waits until something other than the canvas is shown, such as a dialog or a
		// text box.
		waitUntil(() -> display().getCurrent() != GameMIDlet.instance.canvas);
		Displayable shown = display().getCurrent();
		// MIDP has no public way to read the commands or the listener of a displayable, so
		// reflection is used.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		for (Object c : (Vector<?>) commands.invoke(shown)) {
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) listener.invoke(shown)).commandAction((Command) c, shown);
				// The test returns only after the display has moved off the answered screen.
				waitUntil(() -> display().getCurrent() != shown);
				Thread.sleep(150);
				return;
			}
		}
		throw new AssertionError("no " + label + " on " + shown);
	}

	static void waitUntil(BooleanSupplier condition) {
		// After 15 seconds the wait fails the test instead of hanging.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** From the sound question (no sound) or the main menu: the bike shop, bike 1 to 4, START; returns at the race's start. */
	static GameScreen race(int bike) throws Exception {
		if (Game.currentScreen instanceof StartScreen) {
			tap(100, 150);
			on(MainMenu.class);
		}
		// These taps press the bike shop, then the next-bike arrow (bike - 1) times, then START.
		tap(20, 80);
		for (int i = 1; i < bike; i++) {
			tap(110, 80);
		}
		tap(64, 100);
		on(GameScreen.class);
		GameScreen screen = (GameScreen) Game.currentScreen;
		waitUntil(() -> screen.state == 401);
		return screen;
	}

	/** Ends the MIDlet's frame loop after its frame: from then on the test plays the frames. */
	static void stopLoop() throws Exception {
		Field running = GameMIDlet.class.getDeclaredField("running");
		running.setAccessible(true);
		// Setting running to false ends the loop after its current frame, and the join waits for
		// that frame, so play() never runs a frame at the same time as the loop.
		running.setBoolean(GameMIDlet.instance, false);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// The loop's thread is found as the one whose stack is inside GameMIDlet.run.
			if (Arrays.toString(t.getStackTrace()).contains(".GameMIDlet.run(")) {
				t.join();
			}
		}
	}

	/** Plays frames through the MIDlet's own frame. */
	static void play(int frames) throws Exception {
		Method frame = GameMIDlet.class.getDeclaredMethod("frame");
		frame.setAccessible(true);
		for (int i = 0; i < frames; i++) {
			frame.invoke(GameMIDlet.instance);
		}
	}

	/** Plays frames until the condition holds. */
	static void play(BooleanSupplier condition) throws Exception {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			// The cap of 1000 frames fails the test instead of letting it play forever.
			assertTrue("not after 1000 frames", i < 1000);
			play(1);
		}
	}

	/** From now on each frame of the race takes 30 ms, as on a slow device: GameScreen paints a random jitter each frame. */
	static void slowFrames() {
		GameMIDlet.instance.random = new Random() {
			public float nextFloat() {
				try {
					// The delay is placed in the random draw that every frame makes, so each frame
					// becomes 30 ms slower.
					Thread.sleep(30);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return super.nextFloat();
			}
		};
	}

	/** The road's draws from now on: no items, and every car in that lane; the bike starts in 2. */
	static void carsInLane(int lane) {
		GameMIDlet.instance.random = new Random() {
			public int nextInt(int n) {
				// nextInt(3) picks the lane from 0, so lane 2 gives 1; every other draw returns n
				// - 1, which here means no items.
				return n == 3 ? lane - 1 : n - 1;
			}
		};
	}
}
