package app.bike.com.renderedideas.game;

import javax.microedition.media.Player;

/**
 * A short sound played from its start each time, loaded from path + ".wav". Media failures are
 * logged; a clip that failed to load plays nothing.
 */
public final class SoundClip {
	private final int loops;
	private Player player;

	public SoundClip(String path, int loops) {
		this.loops = loops;
		try {
			player = AudioTrack.open(path);
		} catch (Exception e) {
			player = null;
			System.out.println("SoundClip " + path + ": " + e);
		}
	}

	public void play() {
		if (player == null) {
			return;
		}
		try {
			// Stopped and rewound first, so a clip that is still playing starts over.
			player.stop();
			player.setMediaTime(0);
			// Set on every play, before start.
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			System.out.println("SoundClip.play: " + e);
		}
	}

	/**
	 * The major MIDP version named in microedition.profiles ("MIDP-2.0" gives 2), or 0 when none
	 * is named.
	 */
	public static int getMidpVersion() {
		String profiles = System.getProperty("microedition.profiles");
		if (profiles == null || profiles.indexOf("MIDP-") == -1) {
			return 0;
		}
		int start = profiles.indexOf("MIDP-") + 5;
		int end = start;
		// Reads only the digits after "MIDP-": "MIDP-2.1" gives 2, and "MIDP-" with no digit gives
		// 0.
		while (end < profiles.length() && Character.isDigit(profiles.charAt(end))) {
			end++;
		}
		if (end == start) {
			return 0;
		}
		return Integer.parseInt(profiles.substring(start, end));
	}
}
