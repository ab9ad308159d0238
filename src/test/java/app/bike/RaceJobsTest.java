package app.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
	static final int NINE = '9', FIVE = '5';

	@Test
	public void aRaceFromTheLevelSelectLoadsCountsDownAndStartsOnASwipeUp() throws Exception {
		Rider.start();
		Rider.tap(100, 150);
		Rider.on(MainMenu.class);
		Rider.tap(120, 150); // level select
		Rider.on(LevelScreen.class);
		Rider.stopLoop();
		Rider.key(Rider.FIRE);
		GameScreen screen = (GameScreen) Game.currentScreen;
		Rider.play(1, 100);
		// the tip and the loading bar
		assertTrue(Game.instance.showHelp && Game.instance.helpImage != null);
		Rider.play(1, 100);
		assertEquals(100, Game.score);
		for (int count = 2; count >= 0; count--) {
			Rider.play(1, 100);
			assertEquals(count, Race.countdown);
		}
		Rider.play(1, 100);
		assertEquals(401, screen.state);
		assertFalse(GameScreen.player.raceStarted);
		Rider.drag(64, 120, 64, 40);
		Rider.play(1, 100);
		assertTrue(Race.distance > 0);
	}

	@Test
	public void steeringMovesTheBikeAcrossTheLanesWhileItsCoinsAndNitroFill() throws Exception {
		Rider.start();
		GameScreen screen = Rider.race(1);
		Rider.stopLoop();
		for (int i = 0; i < 5; i++) {
			ObstacleSpawner.spawnEvent(3, 201 + i % 4);
		}
		ObstacleSpawner.spawnEvent(5, 212);
		Rider.key(NINE);
		steer(Rider.RIGHT, () -> x(screen) > 1.59F);
		Rider.play(() -> Race.coins == 5);
		assertEquals(205, Game.totalCoins);
		assertEquals(0, GameScreen.praiseIndex);
		assertTrue(GameScreen.player.nitroLevel > 5);
		Rider.play(() -> Race.boostTimer > 0);
		steer(Rider.LEFT, () -> x(screen) < -1.49F);
		assertTrue(Bike.speed < -0.4F && Race.distance > 30);
	}

	@Test
	public void aCrashGoesToTheResultWhereAKeyGoesOnAndRunningOutToGameOverWithItsButtons() throws Exception {
		Vector<String> messages = new Vector<>();
		Message.addListener((level, title, text, e) -> messages.add(text));
		Rider.start();
		GameScreen screen = Rider.race(1);
		Rider.stopLoop();
		Rider.carsInLaneTwo();
		Rider.key(Rider.UP);
		Rider.play(() -> screen.state == 407);
		float crash = Race.distance;
		Rider.key(FIVE);
		Rider.play(() -> screen.state == 407);
		assertTrue(Race.distance > crash);
		Rider.play(() -> screen.state == 406);

		// game over: name, post, hi-scores and back, restart
		Rider.tap(64, 36);
		Rider.waitUntil(() -> Rider.display().getCurrent() instanceof TextBox);
		((TextBox) Rider.display().getCurrent()).setString("Ann");
		Rider.answer("OK");
		assertEquals("Ann", Storage.read("topName"));
		assertEquals((int) Race.distance + "", Storage.read("topScore"));
		Rider.tap(64, 112);
		Rider.waitUntil(() -> messages.toString().contains("value=" + (int) Race.distance + "&"));
		Rider.tap(64, 86);
		assertTrue(Game.currentScreen instanceof HiScoreMenu);
		Rider.key(Rider.CLEAR);
		assertSame(screen, Game.currentScreen);
		Rider.tap(40, 140);
		assertEquals(403, screen.state);
	}

	@Test
	public void withHelmetsAHitCostsOneAndTheNextIsPutOn() throws Exception {
		Rider.startWith("bike3Purchased", "true");
		GameScreen screen = Rider.race(3);
		Rider.stopLoop();
		Rider.carsInLaneTwo();
		assertTrue(Race.hasHelmet);
		assertEquals(2, GameScreen.player.helmetCount);
		Rider.key(NINE);
		Rider.play(() -> GameScreen.player.helmetCount == 1);
		assertTrue(Race.hasHelmet);
		assertEquals(401, screen.state);
	}

	@Test
	public void thePauseMenuResumesRestartsAndGoesToTheMenuAndPausingTheMidletOpensIt() throws Exception {
		Rider.start();
		GameScreen screen = Rider.race(1);
		Rider.stopLoop();
		Rider.key(NINE);
		Rider.play(5, 100);
		Rider.tap(120, 10); // pause button
		float distance = Race.distance;
		Rider.play(5, 100);
		assertEquals(distance, Race.distance, 0);
		Rider.tap(64, 80); // resume
		Rider.play(1, 100);
		assertTrue(Race.distance > distance);
		Rider.key(Rider.LEFT_SOFT);
		assertEquals(402, screen.state);
		Rider.tap(28, 80); // restart
		Rider.play(2, 100);
		assertEquals(404, screen.state);
		assertEquals(0, Race.distance, 0);
		MIDletBridge.getMIDletAccess(GameMIDlet.instance).pauseApp();
		assertEquals(402, screen.state);
		Rider.tap(100, 78); // menu
		Rider.on(MainMenu.class);
	}

	@Test
	public void theLowPerformancePromptAnsweredYesRebuildsTheRaceInLowGraphicsModeAndAPurchaseAfterIsApplied() throws Exception {
		Rider.startWith("totalCoins", "600");
		GameScreen screen = Rider.race(1);
		Rider.stopLoop();
		Rider.play(75, 10);
		assertTrue(Rider.dialog().startsWith("Low performance detected: This game is running slow"));
		Rider.answer("Yes");
		assertEquals("true", Storage.read("slowDevice"));
		GameScreen rebuilt = (GameScreen) Game.currentScreen;
		assertNotSame(screen, rebuilt);
		assertEquals(0, rebuilt.renderHints);
		Rider.play(2, 100);
		assertEquals(404, rebuilt.state);
		assertNull(Level.roadTextures);
		Rider.play(() -> rebuilt.state == 401);
		Rider.key(Rider.LEFT_SOFT);
		Rider.tap(100, 78); // menu
		Rider.on(MainMenu.class);
		Rider.tap(20, 120); // store
		Rider.tap(64, 125); // item 4
		Rider.answer("Yes");
		assertEquals("100", Storage.read("totalCoins"));
		assertTrue(Game.currentScreen instanceof MainMenu);
	}

	/** Holds a direction key until the condition holds. */
	private static void steer(int key, java.util.function.BooleanSupplier there) throws Exception {
		Rider.press(key);
		Rider.play(there);
		Rider.release(key);
	}

	/** The camera's x, which follows the bike across the road. */
	private static float x(GameScreen screen) {
		float[] m = new float[16];
		screen.cameraTransform.get(m);
		return m[3];
	}
}
