/*
 * Plays the bike program's main menu in the emulator through Rider. Each test starts the program,
 * takes the no-sound choice to reach MainMenu and taps buttons by their screen points. It then
 * checks Game fields, stored values, the image shown at the centre, the current displayable and
 * the texts the emulator reported.
 */
package app.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bike.com.renderedideas.game.GameMIDlet;
import app.bike.com.renderedideas.game.Storage;
import java.util.List;
import java.util.Vector;
import javax.microedition.lcdui.TextBox;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** The main menu's buttons, played from the start. */
public class BikeMenuTest {
	// Menu buttons on the 128x160 screen (MainMenu maps a touch to its 240x400 layout).
	static final int[] SOUND = { 53, 150 }, HELP = { 32, 150 }, LINK = { 73, 150 }, FEEDBACK = { 94, 150 },
			PLAY = { 116, 150 }, BACK = { 10, 150 }, EXIT = { 120, 5 };
	/** What the emulator was asked to hand to the device (MIDlet.platformRequest). */
	static final List<String> asked = new Vector<>();

	static {
		// Every message the emulator reports adds its text here; the list is static and never
		// cleared, so tests look for a substring rather than an exact list.
		Message.addListener((level, title, text, e) -> asked.add(text));
	}

	static void menu(String... jadLines) throws Exception {
		Rider.start(jadLines);
		Rider.tap(100, 150); // no sound
		Rider.on(MainMenu.class);
	}

	static void tap(int[] p) throws Exception {
		Rider.tap(p[0], p[1]);
	}

	@Test
	public void soundSwitchIsStoredAsVolumeWhenTheMenuIsLeft() throws Exception {
		menu();
		tap(SOUND);
		// The switch changes Game.volume at once, but "volume" is stored only when the menu is
		// left: it reads "0" here and "100" after PLAY.
		assertEquals(100, Game.volume);
		assertEquals("0", Storage.read("volume"));
		tap(PLAY);
		Rider.on(LevelScreen.class);
		assertEquals("100", Storage.read("volume"));
		Rider.key(Rider.LEFT_SOFT);
		Rider.on(MainMenu.class);
		tap(SOUND);
		assertEquals(0, Game.volume);
		tap(PLAY);
		Rider.on(LevelScreen.class);
		assertEquals("0", Storage.read("volume"));
	}

	@Test
	public void helpShowsOverTheMenuAndBackCloses() throws Exception {
		menu();
		tap(HELP);
		assertTrue(Rider.shows("/help_keys.png", 64, 80));
		tap(PLAY); // covered by the help: nothing happens
		tap(BACK);
		assertTrue(Rider.shows("/menu.png", 64, 80));
		assertTrue(Game.currentScreen instanceof MainMenu);
	}

	@Test
	public void linkAsksTheDeviceAndFeedbackShowsATextBox() throws Exception {
		menu();
		tap(LINK);
		// Polls until the link's address shows up among the reported texts.
		Rider.waitUntil(() -> asked.toString().contains("http://gamestudio.example/fb/facebook.php"));
		tap(FEEDBACK);
		assertTrue(Rider.display().getCurrent() instanceof TextBox);
		Rider.answer("OK");
		assertTrue(Rider.display().getCurrent() == GameMIDlet.instance.canvas);
	}

	@Test
	public void exitShowsThePromotionWhenTheSettingIsOn() throws Exception {
		// These JAD lines turn on the exit promotion, so EXIT leads to ExitMenu; a tap on its
		// picture asks for the promotion's address, and then the MIDlet ends.
		menu("Ad-Mode: exitPromo", "Exit-Promo-Text: More games", "Exit-Promo-Link: http://promo.example/");
		tap(EXIT);
		Rider.on(ExitMenu.class);
		assertTrue(Rider.shows("/promo.png", 64, 80));
		Rider.tap(64, 80);
		Rider.waitUntil(() -> asked.toString().contains("http://promo.example/"));
		Rider.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance);
	}

	@Test
	public void exitQuitsAtOnceWithoutTheSetting() throws Exception {
		menu();
		assertTrue(MIDletBridge.getCurrentMIDlet() == GameMIDlet.instance);
		tap(EXIT);
		Rider.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance);
		// Without that setting no ExitMenu appears: the MIDlet ends while MainMenu is still the
		// current screen.
		assertTrue(Game.currentScreen instanceof MainMenu);
	}
}
