/*
 * Opens the global hi-scores from the main menu and from game over, with the program's HTTP routed
 * through the JVM proxy properties to a local ScoresServer or to a canned server. The scores
 * screen's private fields loading, showScores, showRetry, names, scores and rank are read by
 * reflection from Game.currentScreen. The tap at 10,150 opens the board from the menu; 5,155 is
 * back or retry-yes, and 123,155 is retry-no.
 */
package app.bike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import scores.ScoresServer;

/** The global hi-scores, fetched from the scores server stand-in through the JVM's HTTP proxy. */
public class HiScoreTest {
	private static int port;

	@BeforeClass
	public static void pickPort() throws Exception {
		// Port 0 lets the server pick a free port; it is kept so each test restarts the server on
		// it and posts go straight to it.
		port = ScoresServer.start(0);
	}

	/** Each test starts on an empty board, with the program's HTTP going to the stand-in. */
	@Before
	public void startServer() throws Exception {
		ScoresServer.start(port);
		// The proxy is set again before each test because the canned-reply test points it at
		// another port.
		proxy(port);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		Rider.stop();
		ScoresServer.stop();
	}

	@Test
	public void menuHiScoresShowLoadingThenTheBoardWithThePlayerAndBackReturnsToTheMenu() throws Exception {
		// Rival's 9000 ranks above Ann's stored 4321, so the player's rank is "2"; the unused
		// third slot reads "-" and "0".
		post("rival", "Rival", 9000);
		menu();
		// The stand-in answers a post holding its class's lock: held here, "Loading" stays up meanwhile.
		synchronized (ScoresServer.class) {
			Rider.tap(10, 150);
			Rider.on(HiScoreMenu.class);
			assertTrue((Boolean) field("loading"));
		}
		Rider.waitUntil(() -> (Boolean) field("showScores"));
		assertEquals("[Rival, Ann, -]", Arrays.toString(Arrays.copyOf((String[]) field("names"), 3)));
		assertEquals("[9000, 4321, 0]", Arrays.toString(Arrays.copyOf((String[]) field("scores"), 3)));
		assertEquals("2", field("rank"));
		Rider.tap(5, 155);
		Rider.on(MainMenu.class);
	}

	@Test
	public void gameOverHiScoresShowTheBoardAndBackReturnsToGameOver() throws Exception {
		Rider.startWith("topName", "Ann", "topScore", "4321");
		GameScreen race = Rider.race(1);
		Rider.stopLoop();
		Rider.carsInLane(2);
		Rider.key(Rider.UP);
		// The bike meets a car in its lane; the result screen then gives way to game over.
		Rider.play(() -> race.state == 406);
		Rider.tap(64, 86);
		Rider.on(HiScoreMenu.class);
		Rider.waitUntil(() -> (Boolean) field("showScores"));
		assertEquals("Ann", ((String[]) field("names"))[0]);
		assertEquals("4321", ((String[]) field("scores"))[0]);
		Rider.tap(5, 155);
		// Back returns to the same GameScreen object, still at game over (406), not to a new
		// screen.
		assertSame(race, Game.currentScreen);
		assertEquals(406, race.state);
	}

	@Test
	public void withTheServerDownRetryShowsNoGoesBackAndYesFillsOnceItIsUp() throws Exception {
		// With the server stopped, the fetch fails and retry shows; no goes back to the menu, and
		// after the restart yes fetches a board where Ann alone gives rank "1".
		ScoresServer.stop();
		menu();
		Rider.tap(10, 150);
		Rider.waitUntil(() -> (Boolean) field("showRetry"));
		Rider.tap(123, 155);
		Rider.on(MainMenu.class);
		Rider.tap(10, 150);
		Rider.waitUntil(() -> (Boolean) field("showRetry"));
		ScoresServer.start(port);
		Rider.tap(5, 155);
		Rider.waitUntil(() -> (Boolean) field("showScores"));
		assertEquals("Ann", ((String[]) field("names"))[0]);
		assertEquals("1", field("rank"));
	}

	/**
	 * Static, so the server's handler reads whatever the test set last when a request arrives.
	 */
	static String reply;

	@Test
	public void aReplyOfFewerThan30PairsShowsRetryAndA30PairOneFillsNamesScoresAndRank() throws Exception {
		HttpServer canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path gets status 200 and the current reply as its body, whatever was asked.
		canned.createContext("/", exchange -> {
			byte[] body = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		canned.start();
		proxy(canned.getAddress().getPort());
		try {
			// 29 pairs plus a rank make too short a reply, so retry shows; 30 pairs then fill all
			// 30 names and scores, and the rank is "7".
			reply = pairs(29) + "7|";
			menu();
			Rider.tap(10, 150);
			Rider.waitUntil(() -> (Boolean) field("showRetry"));
			reply = pairs(30) + "7|";
			Rider.tap(5, 155);
			Rider.waitUntil(() -> (Boolean) field("showScores"));
			String[] names = new String[30], scores = new String[30];
			for (int i = 0; i < 30; i++) {
				names[i] = "n" + i;
				scores[i] = "" + (100 - i);
			}
			assertArrayEquals(names, Arrays.copyOf((String[]) field("names"), 30));
			assertArrayEquals(scores, Arrays.copyOf((String[]) field("scores"), 30));
			assertEquals("7", field("rank"));
		} finally {
			canned.stop(0);
		}
	}

	private static String pairs(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// pairs(2) gives "n0|100|n1|99|": names count up from n0 while scores count down from
			// 100.
			s.append("n" + i + "|" + (100 - i) + "|");
		}
		return s.toString();
	}

	/** The program started with a stored name and score, on its main menu. */
	private static void menu() throws Exception {
		Rider.startWith("topName", "Ann", "topScore", "4321");
		Rider.tap(100, 150);
		Rider.on(MainMenu.class);
	}

	private static void proxy(int proxyPort) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + proxyPort);
	}

	/** Another player's post, straight to the stand-in. */
	private static void post(String uuid, String name, int score) throws Exception {
		// NO_PROXY bypasses the proxy properties, so the post reaches the server's port directly.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		c.getOutputStream().write(("uuid=" + uuid + "&name=" + name + "&score=" + score).getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	private static Object field(String name) {
		try {
			Field f = HiScoreMenu.class.getDeclaredField(name);
			f.setAccessible(true);
			// If the current screen is not a HiScoreMenu, get throws IllegalArgumentException,
			// which the catch does not wrap.
			return f.get(Game.currentScreen);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
