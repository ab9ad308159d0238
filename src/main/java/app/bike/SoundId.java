package app.bike;

/**
 * The ids of the race's sound channels in SoundPlayer.
 */
final class SoundId {
	/**
	 * Indexes into SoundPlayer's five-slot arrays; a new id needs them grown.
	 */
	static final int IDLE = 0;
	static final int RUN = 1;
	static final int SCORE = 2;
	static final int ENGINE = 3;
	static final int START = 4;
}
