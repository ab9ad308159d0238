/*
 * Stand-in for the game's global hi-score server, which is not available here. A small HTTP server
 * on this machine: it takes the form post the game's hi-score screen sends (uuid, name, score,
 * URL-encoded), keeps the best score of each uuid while it runs, and answers with the 30 best as
 * "name|score|", best first, places no one holds as "-|0|", then the poster's rank and "|".
 * The game reaches it through the JVM's HTTP proxy settings (-Dhttp.proxyHost, -Dhttp.proxyPort),
 * so it answers a post to any path.
 * Run: java -cp target/classes scores.ScoresServer <port>
 */
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoresServer {
	static final int PLACES = 30;

	private static HttpServer server;
	/** Best score of each uuid, in the order the uuids reached it (earlier first on a tie). */
	private static final List<Entry> board = new ArrayList<>();
	private static final Map<String, Entry> byUuid = new HashMap<>();

	private static final class Entry {
		final String uuid;
		String name;
		int score;

		Entry(String uuid) {
			this.uuid = uuid;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = start(Integer.parseInt(args[0]));
		System.out.println("Scores server on port " + port);
	}

	/**
	 * Starts serving on the port of this machine's loopback address (0 picks a free one) and returns
	 * the port. The board starts empty.
	 */
	public static synchronized int start(int port) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ScoresServer::handle);
		server.start();
		return server.getAddress().getPort();
	}

	/** Stops serving and forgets the scores. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		board.clear();
		byUuid.clear();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		if (!"POST".equals(exchange.getRequestMethod())) {
			status = 405;
			reply = "POST uuid, name and score";
		} else {
			Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
			String uuid = form.get("uuid"), name = form.get("name"), score = form.get("score");
			try {
				reply = post(uuid, name, Integer.parseInt(score.trim()));
			} catch (RuntimeException e) {
				status = 400;
				reply = "uuid, name and a whole-number score are needed";
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Records the score when it is the uuid's best and returns the board with the poster's rank.
	 * Posts are answered one at a time, under the class's lock.
	 */
	private static synchronized String post(String uuid, String name, int score) {
		if (uuid.isEmpty() || name == null) {
			throw new IllegalArgumentException();
		}
		Entry entry = byUuid.get(uuid);
		if (entry == null) {
			entry = new Entry(uuid);
			entry.score = Integer.MIN_VALUE;
			byUuid.put(uuid, entry);
			board.add(entry);
		}
		// A bar would split the reply's fields.
		entry.name = name.replace('|', ' ');
		if (score > entry.score) {
			entry.score = score;
			// Reaching a new best puts the uuid behind those who already hold that score.
			board.remove(entry);
			board.add(entry);
		}
		board.sort((a, b) -> Integer.compare(b.score, a.score));
		StringBuilder reply = new StringBuilder();
		for (int i = 0; i < PLACES; i++) {
			if (i < board.size()) {
				reply.append(board.get(i).name).append('|').append(board.get(i).score).append('|');
			} else {
				reply.append("-|0|");
			}
		}
		return reply.append(board.indexOf(entry) + 1).append('|').toString();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.US_ASCII);
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
