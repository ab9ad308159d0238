package app.bike;

/**
 * The load state that LoaderThread sets for the MIDlet: 1 a fresh start, 2 a resume after a pause.
 */
public final class LoadState {
	/**
	 * 0 means no new state since the last takeState.
	 */
	private int state;
	private boolean paused;
	private int errorState;

	static void setState(LoadState loadState, int state) {
		// Set under the same lock as takeState, so a state is never lost between its read and its
		// clearing.
		synchronized (loadState) {
			loadState.state = state;
		}
	}

	static void setPaused(LoadState loadState, boolean paused) {
		loadState.paused = paused;
	}

	static void setErrorState(LoadState loadState, int errorState) {
		loadState.errorState = errorState;
	}

	/**
	 * Sets the state on a LoaderThread of its own.
	 */
	public final void load(boolean paused) {
		// Each call starts a new thread.
		new LoaderThread(this, paused).start();
	}

	/**
	 * Returns the state set since the last call, or 0, and clears it.
	 */
	public final synchronized int takeState() {
		int taken = state;
		state = 0;
		return taken;
	}
}
