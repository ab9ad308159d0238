/*
 * Thread that records in a LoadState whether the normal or paused resource set is loading, and on
 * failure sets error state 1 and calls ErrorHandler's handlers.
 */
package app.bike;

final class LoaderThread extends Thread {
	
	LoaderThread(LoadState loadState, boolean loadPausedResources) {
		this.loadState = loadState;
		this.loadPausedResources = loadPausedResources; 
	}

	public final void run() {
		try {
			if (!loadPausedResources) {
				LoadState.setState(loadState,1);
			} else {
				LoadState.setState(loadState,2);
			}

			LoadState.setPaused(loadState,loadPausedResources);

			return;
		} catch (Exception e) {
			LoadState.setErrorState(loadState,1);
			ErrorHandler.handle();
			ErrorHandler.handleFatal();
		}

	}

	private final boolean loadPausedResources;
	private final LoadState loadState;

}
