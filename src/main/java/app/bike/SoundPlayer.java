package app.bike;

import app.bike.com.renderedideas.game.AudioTrack;

/**
 * The race's sounds, one track per SoundId. A channel that was never played stays silent, and
 * nothing starts while Game.volume is 0.
 */
final class SoundPlayer {
	/**
	 * Sized to SoundId's five ids, 0 to 4; a larger id throws ArrayIndexOutOfBoundsException.
	 */
	private static AudioTrack[] tracks = new AudioTrack[5];
	private static String[] paths = new String[5];
	private static int[] volumes = new int[5];

	static void play(int id, int volume, String path, int loops) {
		if (load(id, volume, path, loops)) {
			tracks[id].playAsync();
		}
	}

	// Makes the channel's track ready at its volume without starting it; false, and nothing
	// loaded, while Game.volume is 0.
	static boolean load(int id, int volume, String path, int loops) {
		if (Game.volume == 0) {
			return false;
		}
		// Closes the channel's old player before a new one replaces it, so one channel never holds
		// two.
		stop(id);
		paths[id] = path;
		volumes[id] = volume;
		tracks[id] = new AudioTrack(path, loops);
		tracks[id].setVolume(volume);
		return true;
	}

	// Plays the channel's sound again at its volume, repeating until it is paused or stopped.
	static void loop(int id) {
		// Paths outlive stop(), so a stopped channel can loop again; release() clears them, and
		// then it cannot.
		if (Game.volume == 0 || paths[id] == null) {
			return;
		}
		// A new track from the start, not a resume of the paused one.
		play(id, volumes[id], paths[id], -1);
	}

	static void pause(int id) {
		if (tracks[id] != null) {
			tracks[id].pause();
		}
	}

	static void stop(int id) {
		if (tracks[id] != null) {
			tracks[id].stop();
			tracks[id].release();
			tracks[id] = null;
		}
	}

	/**
	 * Volumes are kept; only tracks and paths are dropped.
	 */
	static void release() {
		for (int i = 0; i < tracks.length; i++) {
			stop(i);
			paths[i] = null;
		}
	}
}
