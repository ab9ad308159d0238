package app.bike.com.renderedideas.game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * A music or effect track loaded from path + ".wav", played loops times (-1 for ever). After
 * release() the track loads again when it is next rewound or played. Media failures are logged;
 * a track that failed to load plays nothing.
 */
public final class AudioTrack {
	private final String path;
	private final int loops;
	private Player player;

	public AudioTrack(String path, int loops) {
		this.path = path;
		this.loops = loops;
		load();
	}

	/**
	 * A player made ready for the sound path + ".wav"; SoundClip loads through it too.
	 */
	static Player open(String path) throws Exception {
		// Also the loader for SoundClip; a missing file throws here rather than making a silent
		// player.
		InputStream in = AudioTrack.class.getResourceAsStream(path + ".wav");
		if (in == null) {
			throw new IOException("no resource " + path + ".wav");
		}
		Player player = Manager.createPlayer(in, "audio/x-wav");
		// Realized and prefetched here, so that starting later has less left to do.
		player.realize();
		player.prefetch();
		return player;
	}

	private void load() {
		try {
			player = open(path);
		} catch (Exception e) {
			// A failed load leaves null, and every call below then does nothing, or tries the load
			// again.
			player = null;
			System.out.println("AudioTrack " + path + ": " + e);
		}
	}

	/**
	 * Moves back to the start of the track.
	 */
	public void rewind() {
		if (player == null) {
			load();
		}
		if (player == null) {
			return;
		}
		try {
			player.setMediaTime(0);
		} catch (Exception e) {
			System.out.println("AudioTrack.rewind " + path + ": " + e);
		}
	}

	/**
	 * Starts playing from the current position on a new thread, which it returns.
	 */
	public Thread playAsync() {
		if (player == null) {
			load();
		}
		// Taken before the thread starts, so a release() on the caller's thread cannot null it
		// mid-start.
		final Player track = player;
		Thread thread = new Thread() {
			public void run() {
				if (track == null) {
					return;
				}
				try {
					// Set on every play, so a later play uses this track's loops.
					track.setLoopCount(loops);
					track.start();
				} catch (Exception e) {
					System.out.println("AudioTrack.play " + path + ": " + e);
				}
			}
		};
		thread.start();
		return thread;
	}

	/**
	 * Sets the level, 0 to 100, where the player has a volume control.
	 */
	public void setVolume(int level) {
		if (player == null) {
			return;
		}
		// Not every device offers the control; without it the level stays where it was.
		VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
		if (control != null) {
			control.setLevel(level);
		}
	}

	/**
	 * Stops playing and keeps the position.
	 */
	public void pause() {
		if (player == null) {
			return;
		}
		try {
			player.stop();
		} catch (Exception e) {
			System.out.println("AudioTrack.pause " + path + ": " + e);
		}
	}

	/**
	 * Stops playing and goes back to the start.
	 */
	public void stop() {
		if (player == null) {
			return;
		}
		try {
			player.stop();
			player.setMediaTime(0);
		} catch (Exception e) {
			System.out.println("AudioTrack.stop " + path + ": " + e);
		}
	}

	/**
	 * Closes the player and frees what it holds.
	 */
	public void release() {
		if (player == null) {
			return;
		}
		try {
			player.close();
		} catch (Exception e) {
			System.out.println("AudioTrack.release " + path + ": " + e);
		}
		// Cleared even when close fails, so the next rewind or play loads afresh.
		player = null;
	}
}
