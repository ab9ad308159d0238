package app.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bike.com.renderedideas.game.Storage;
import org.junit.Test;

/**
 * The rules the race rests on, each played frame by frame on a race started from the program's
 * start, whose road draws no items and sends every car into lane 2, the bike's lane; the first car
 * comes out at 20 m and meets the bike near 49 m.
 */
public class RaceRulesTest {
	/**
	 * This is static so that run() can set it for the test that calls it.
	 */
	private static GameScreen screen;

	/** A race started with the helmets stored, on the road above. */
	private static void run(String helmets) throws Exception {
		Rider.startWith("totalHelmets", helmets);
		screen = Rider.race(1);
		Rider.stopLoop();
		Rider.carsInLane(2);
		Rider.key(RaceJobsTest.NINE);
	}

	@Test
	public void aCoinInTheBikesLaneIsPickedUpAndOneInTheNextLanePasses() throws Exception {
		run("0");
		int total = Game.totalCoins;
		ObstacleSpawner.spawnEvent(2, 201);
		ObstacleSpawner.spawnEvent(1, 201);
		Rider.play(() -> Race.distance > 22.5F);
		assertEquals(1, Race.coins);
		assertEquals(total + 1, Game.totalCoins);
		assertEquals(1, GameScreen.coinsEarned);
		// A single coin earns no praise, because praise starts at five coins in a row.
		assertEquals(-1, GameScreen.praiseIndex);
	}

	@Test
	public void everyFifthCoinInARowRaisesThePraiseUntilTheComboRunsOut() throws Exception {
		run("0");
		for (int i = 0; i < 10; i++) {
			ObstacleSpawner.spawnEvent(2, 201 + i % 4);
		}
		Rider.play(() -> Race.coins == 10);
		// Ten coins in a row raise the praise twice, from -1 to 0 at five and to 1 at ten.
		assertEquals(1, GameScreen.praiseIndex);
		assertEquals(10, GameScreen.coinsEarned);
		ObstacleSpawner.spawnEvent(2, 201);
		// Once the combo timer has run out, the next coin starts a new row: 1 coin earned and no
		// praise.
		Rider.play(() -> Race.comboTimer == 0);
		Rider.play(() -> Race.coins == 11);
		assertEquals(-1, GameScreen.praiseIndex);
		assertEquals(1, GameScreen.coinsEarned);
	}

	@Test
	public void withoutAHelmetACarEndsTheRunWhichStoresItsCoinsAndDistance() throws Exception {
		run("0");
		int total = Game.totalCoins;
		ObstacleSpawner.spawnEvent(2, 201);
		Rider.play(() -> screen.state == 405);
		assertEquals(Race.CRASHED, Race.raceState);
		float z = screen.getCameraZ();
		Rider.play(() -> screen.state == 407);
		// Between the crash and the result, the camera moves back along z.
		assertTrue(screen.getCameraZ() < z);
		assertEquals(100, Race.resultProgress, 0);
		// One coin was picked up before the crash, so the bonus is 1 and the stored total grows by
		// 1.
		assertEquals(1, Race.coinBonus);
		assertEquals(Race.distance, Bike.score, 0);
		assertEquals(total + 1 + "", Storage.read("totalCoins"));
	}

	@Test
	public void aHelmetTakesAHitThenTheBikeSlowsDownPicksUpAndTheNextCarCrashesIt() throws Exception {
		run("1");
		assertTrue(Race.hasHelmet);
		// Cars keep to lane 3 until the one that comes out near 68 m, which meets the bike a few
		// metres before the first speed-up at 100 m; the speed-up falls due while it slows down.
		Rider.carsInLane(3);
		Rider.play(() -> Race.distance > 57);
		Rider.carsInLane(2);
		Rider.play(() -> !Race.hasHelmet);
		assertEquals(401, screen.state);
		assertFalse(Race.helmetPickup);
		assertTrue(Race.distance < 100);
		Rider.play(() -> Bike.targetSpeed != Bike.minSpeed);
		assertTrue(Race.distance >= 100);
		Rider.play(() -> Bike.speed == Bike.targetSpeed);
		assertTrue(Bike.targetSpeed <= -0.3F);
		Rider.play(() -> screen.state == 405);
	}

	@Test
	public void aWheelieHitsTheCarForCoinsAndTheRunGoesOn() throws Exception {
		run("0");
		Rider.play(() -> Race.distance >= 20);
		ObstacleSpawner.spawnEvent(2, 208);
		Rider.play(() -> Bike.wheelie);
		// The car hit in a wheelie gives five coins and does not end the run.
		Rider.play(() -> Race.coins == 5);
		assertTrue(Bike.wheelie);
		assertEquals(401, screen.state);
	}

	@Test
	public void speedUpsStopAtTheTopSpeed() throws Exception {
		run("0");
		for (int i = 0; i < 60; i++) {
			ObstacleSpawner.spawnEvent(2, 221);
		}
		// Sixty speed-ups push the target past -0.7, yet the speed stops at -0.7.
		assertTrue(Bike.targetSpeed < -0.7F);
		Rider.play(3);
		assertEquals(-0.7F, Bike.speed, 0);
	}

	@Test
	public void aReviveGoesOnWithTheSameRunSlowedAtFirstWithTheCarsCleared() throws Exception {
		run("0");
		ObstacleSpawner.spawnEvent(2, 201);
		Rider.play(() -> screen.state == 407);
		float crash = Race.distance;
		Rider.key(Rider.FIRE);
		// A revive returns at once to the waiting state, 401, with the distance and coins of this
		// run.
		assertEquals(401, screen.state);
		Rider.play(1);
		assertTrue(Race.distance > crash && GameScreen.player.timeScale < 1.0F);
		Rider.play(() -> Race.distance > crash + 20);
		assertEquals(1.0F, GameScreen.player.timeScale, 0);
		// The coin picked up before the crash is still counted after the revive.
		assertEquals(1, Race.coins);
		// a tap on the result image revives too
		Rider.play(() -> screen.state == 407);
		Rider.tap(64, 80);
		assertEquals(401, screen.state);
	}
}
