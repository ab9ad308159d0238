/*
 * Plays the bike race's jobs end to end on the emulated program. Each test starts it through
 * Rider, walks the menus by taps and keys to a race, and then calls Rider.stopLoop, which ends the
 * MIDlet's own frame loop so that later frames run only when the test calls Rider.play. Between
 * frames the assertions read static fields of Race, Bike, Level and Game and the screen's state
 * number, so the order of stopLoop, input and play decides what each check sees.
 */
package app.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.bike.com.renderedideas.game.GameMIDlet;
import app.bike.com.renderedideas.game.Storage;
import java.util.Vector;
import javax.microedition.lcdui.TextBox;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** The race's jobs, played from the program's start; once the race waits for its start the test plays the frames. */
public class RaceJobsTest {
	/**
	 * Digit keys use their character codes, so this is 57.
	 */
	static final int NINE = '9';

	@Test
	public void aRaceFromTheLevelSelectLoadsCountsDownAndStartsOnASwipeUp() throws Exception {
		// startWith writes the value into an empty store and restarts, so the program reads it at
		// launch.
		Rider.startWith("unlockedLevels", "3");
		// Answers the sound question, as Rider.race does, to reach the main menu.
		Rider.tap(100, 150);
		Rider.on(MainMenu.class);
		Rider.tap(120, 150); // level select
		Rider.on(LevelScreen.class);
		Rider.key(Rider.DOWN); // up and down move the choice, left and right do not
		Rider.key(Rider.DOWN);
		Rider.key(Rider.RIGHT);
		Rider.key(Rider.UP);
		Rider.key(Rider.LEFT);
		// The loop is stopped before FIRE, so loading and the countdown advance only under play
		// and can be counted one frame at a time.
		Rider.stopLoop();
		Rider.key(Rider.FIRE);
		GameScreen screen = (GameScreen) Game.currentScreen;
		// Checked before any frame is played, so the selection alone has set the index.
		assertEquals(2, Level.levelIndex);
		// paused and resumed while it loads: the load goes on
		MIDletBridge.getMIDletAccess(GameMIDlet.instance).pauseApp();
		MIDletBridge.getMIDletAccess(GameMIDlet.instance).startApp();
		// Gives threads started by the resume time to run before the frames are played.
		Thread.sleep(150);
		Rider.play(1);
		// the tip and the loading bar
		assertTrue(Game.instance.showHelp && Game.instance.helpImage != null);
		Rider.play(1);
		assertEquals(100, Game.loadPercent);
		// Each frame lowers the countdown by one: 2, then 1, then 0 on the third frame.
		for (int count = 2; count >= 0; count--) {
			Rider.play(1);
			assertEquals(count, Race.countdown);
		}
		Rider.play(1);
		// The screen is in 401, the state Rider.race waits for, yet the player has not started:
		// the race waits for input.
		assertEquals(401, screen.state);
		assertFalse(GameScreen.player.raceStarted);
		// An upward drag at one x, from y 120 through 80 to 40, is what must set the bike moving
		// on the next frame.
		Rider.drag(64, 120, 64, 40);
		Rider.play(1);
		assertTrue(Race.distance > 0);
	}

	@Test
	public void steeringMovesTheBikeAcrossTheLanesToTheirCoinsAndBoostStrip() throws Exception {
		Rider.start();
		GameScreen screen = Rider.race(1);
		Rider.stopLoop();
		for (int i = 0; i < 5; i++) {
			// Five coin events in lane 3, with i % 4 cycling the kinds 201, 202, 203, 204, 201.
			ObstacleSpawner.spawnEvent(3, 201 + i % 4);
		}
		ObstacleSpawner.spawnEvent(5, 212);
		Rider.key(NINE);
		// RIGHT is held until the camera's x passes 1.59, so the bike crosses lane 3's coins
		// toward the 212 event in lane 5.
		steer(Rider.RIGHT, () -> x(screen) > 1.59F);
		Rider.play(() -> Race.coins == 5);
		assertTrue(GameScreen.player.nitroLevel > 5);
		Rider.play(() -> Race.boostTimer > 0);
		// Speed is negative while the bike goes forward, so below -0.4 means faster than 0.4.
		steer(Rider.LEFT, () -> x(screen) < -1.49F);
		assertTrue(Bike.speed < -0.4F && Race.distance > 30);
	}

	@Test
	public void aCrashGoesToTheResultThenToGameOverWhoseButtonsNameThePlayerPostTheScoreAndRestart() throws Exception {
		Vector<String> messages = new Vector<>();
		// Keeps every emulator message's text, so the posted score can later be found in it.
		Message.addListener((level, title, text, e) -> messages.add(text));
		Rider.start();
		GameScreen screen = Rider.race(1);
		Rider.stopLoop();
		// Every car now comes in lane 2, the bike's lane, so the run ends in a crash without
		// steering.
		Rider.carsInLane(2);
		Rider.key(Rider.UP);
		// The states 407 and then 406 follow the crash in the order the test's name gives.
		Rider.play(() -> screen.state == 407);
		Rider.play(() -> screen.state == 406);

		// game over: name, post, restart
		Rider.tap(64, 36);
		Rider.waitUntil(() -> Rider.display().getCurrent() instanceof TextBox);
		((TextBox) Rider.display().getCurrent()).setString("Ann");
		Rider.answer("OK");
		assertEquals("Ann", Storage.read("topName"));
		// Only the integer part of the distance is stored, so 49.7 m is stored as "49".
		assertEquals((int) Race.distance + "", Storage.read("topScore"));
		Rider.tap(64, 112);
		// The trailing "&" keeps a longer number with the same first digits from matching.
		Rider.waitUntil(() -> messages.toString().contains("value=" + (int) Race.distance + "&"));
		Rider.tap(40, 140);
		assertEquals(403, screen.state);
	}

	@Test
	public void thePauseMenuResumesRestartsAndGoesToTheMenuAndPausingTheMidletOpensIt() throws Exception {
		Rider.start();
		GameScreen screen = Rider.race(1);
		Rider.stopLoop();
		Rider.key(NINE);
		Rider.play(5);
		Rider.tap(120, 10); // pause button
		// Read after the pause tap: five more frames must leave it exactly unchanged.
		float distance = Race.distance;
		Rider.play(5);
		assertEquals(distance, Race.distance, 0);
		Rider.tap(64, 80); // resume
		Rider.play(1);
		assertTrue(Race.distance > distance);
		// LEFT_SOFT opens the same 402 state without a tap.
		Rider.key(Rider.LEFT_SOFT);
		assertEquals(402, screen.state);
		Rider.tap(28, 80); // restart
		Rider.play(2);
		assertEquals(404, screen.state);
		assertEquals(0, Race.distance, 0);
		// Pausing the MIDlet itself also leads to 402.
		MIDletBridge.getMIDletAccess(GameMIDlet.instance).pauseApp();
		assertEquals(402, screen.state);
		Rider.tap(100, 78); // menu
		Rider.on(MainMenu.class);
	}

	@Test
	public void theLowPerformancePromptAnsweredYesRebuildsTheRaceInLowGraphicsModeAndAPurchaseAfterIsApplied() throws Exception {
		Rider.startWith("totalCoins", "600");
		GameScreen screen = Rider.race(1);
		// Each random float now takes 30 ms, and GameScreen draws one every frame, so frames run
		// slowly enough to raise the prompt.
		Rider.slowFrames();
		assertTrue(Rider.dialog().startsWith("Low performance detected: This game is running slow"));
		Rider.answer("Yes");
		assertEquals("true", Storage.read("slowDevice"));
		GameScreen rebuilt = (GameScreen) Game.currentScreen;
		// Yes builds a new GameScreen rather than changing the old one.
		assertNotSame(screen, rebuilt);
		assertEquals(0, rebuilt.renderHints);
		Rider.waitUntil(() -> rebuilt.state == 401);
		assertNull(Level.roadTextures);
		Rider.key(Rider.LEFT_SOFT);
		Rider.tap(100, 78); // menu
		Rider.on(MainMenu.class);
		Rider.tap(20, 120); // store
		Rider.tap(64, 125); // item 4
		Rider.answer("Yes");
		// 600 coins less item 4 leaves 100, so the item costs 500.
		assertEquals("100", Storage.read("totalCoins"));
		assertTrue(Game.currentScreen instanceof MainMenu);
	}

	/** Holds a direction key until the condition holds. */
	private static void steer(int key, java.util.function.BooleanSupplier there) throws Exception {
		// A plain key call would release the key before any frame; here it stays held while frames
		// are played, until the condition holds.
		Rider.press(key);
		Rider.play(there);
		Rider.release(key);
	}

	/** The camera's x, which follows the bike across the road. */
	private static float x(GameScreen screen) {
		float[] m = new float[16];
		screen.cameraTransform.get(m);
		// Index 3 of the 16 values that get fills is read as the camera's x.
		return m[3];
	}
}
