package app.bike.com.renderedideas.game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import app.bike.Game;

/**
 * Platform helpers: the frame timing the game loop reads, sleeping, random numbers, links, the
 * dialogs over the game canvas, the player's id and the score post.
 */
public final class Platform {
	/** Frames per second the loop is capped at; 0 means no cap. */
	public static int maxFps;
	/** Milliseconds the loop sleeps at least after each frame. */
	public static int frameDelay;
	/** When the current frame started. */
	public static long frameStart;

	public static void limitFps(int fps) {
		maxFps = fps;
	}

	public static void setFrameDelay(int ms) {
		frameDelay = ms;
	}

	public static void resetTimer() {
		frameStart = System.currentTimeMillis();
	}

	public static void clearCache() {
		System.gc();
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Returns a number from 0 to n - 1.
	 */
	public static int random(int n) {
		// n must be positive; Random.nextInt throws IllegalArgumentException otherwise.
		return GameMIDlet.instance.random.nextInt(n);
	}

	public static void openUrl(String url) {
		try {
			GameMIDlet.instance.platformRequest(url);
		} catch (Exception e) {
			System.out.println("Platform.openUrl " + url + ": " + e);
		}
	}

	/**
	 * Asks yes or no over the canvas without waiting; Yes applies the pending purchase or choice
	 * through Game.applyPurchase, and either answer goes back to the canvas.
	 */
	public static void showDialog(String title, String text) {
		// Returns at once; the answer arrives later on the UI thread, and Game.instance must exist
		// by then.
		final Command yes = new Command("Yes", Command.OK, 1);
		Alert alert = new Alert(title, text, null, AlertType.CONFIRMATION);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(yes);
		alert.addCommand(new Command("No", Command.CANCEL, 1));
		alert.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if (c == yes) {
					Game.instance.applyPurchase();
				}
				Display.getDisplay(GameMIDlet.instance).setCurrent(GameMIDlet.instance.canvas);
			}
		});
		Display.getDisplay(GameMIDlet.instance).setCurrent(alert);
	}

	public static void showWarning(String title, String text) {
		tell(title, text, AlertType.WARNING);
	}

	public static void showMessage(String title, String text) {
		tell(title, text, AlertType.INFO);
	}

	// An alert that only tells; OK goes back to the canvas.
	private static void tell(String title, String text, AlertType type) {
		Alert alert = new Alert(title, text, null, type);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(new Command("OK", Command.OK, 1));
		alert.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				Display.getDisplay(GameMIDlet.instance).setCurrent(GameMIDlet.instance.canvas);
			}
		});
		Display.getDisplay(GameMIDlet.instance).setCurrent(alert);
	}

	/**
	 * Makes a 32-digit hex id: a hash of the seed, then that hash mixed with the current time.
	 */
	public static String createUuid(String seed) {
		// This is 64-bit FNV-1a. The same seed always gives the same first 16 digits, and only the
		// last 16 change with the time.
		long hash = 0xcbf29ce484222325L;
		for (int i = 0; i < seed.length(); i++) {
			hash = (hash ^ seed.charAt(i)) * 0x100000001b3L;
		}
		long mixed = hash;
		long time = System.currentTimeMillis();
		for (int i = 0; i < 8; i++) {
			// Mixes in all 8 bytes of the time, lowest first.
			mixed = (mixed ^ ((time >> (i * 8)) & 0xff)) * 0x100000001b3L;
		}
		return hex(hash) + hex(mixed);
	}

	private static String hex(long value) {
		StringBuffer digits = new StringBuffer();
		// Always 16 digits, leading zeros kept: 255 gives "00000000000000ff".
		for (int shift = 60; shift >= 0; shift -= 4) {
			digits.append("0123456789abcdef".charAt((int) (value >> shift) & 0xf));
		}
		return digits.toString();
	}

	/**
	 * Posts the form fields uuid, name and score to url and returns the reply body, or null when
	 * the post fails or the reply is not HTTP 200.
	 */
	public static String postScore(String url, String uuid, String name, String score) {
		HttpConnection connection = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			// Encoded before the connection opens, so Content-Length is the exact byte count sent.
			byte[] body = ("uuid=" + urlEncode(uuid) + "&name=" + urlEncode(name) + "&score=" + urlEncode(score)).getBytes("UTF-8");
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length", String.valueOf(body.length));
			out = connection.openOutputStream();
			out.write(body);
			// Closed and nulled before the reply is read, so finally does not close it twice.
			out.close();
			out = null;
			// Any code but 200, a redirect included, counts as a failure.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				System.out.println("Platform.postScore: HTTP " + connection.getResponseCode());
				return null;
			}
			in = connection.openInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			return new String(reply.toByteArray(), "UTF-8");
		} catch (Exception e) {
			System.out.println("Platform.postScore: " + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}

	// Form encoding: UTF-8 bytes, letters, digits and "-_.*" kept, space as "+", the rest %XX.
	private static String urlEncode(String text) throws java.io.UnsupportedEncodingException {
		// Encodes "a b&" as "a+b%26", and "é" as its two UTF-8 bytes, "%C3%A9".
		byte[] bytes = text.getBytes("UTF-8");
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.' || b == '*') {
				encoded.append((char) b);
			} else if (b == ' ') {
				encoded.append('+');
			} else {
				encoded.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 0xf));
			}
		}
		return encoded.toString();
	}
}
