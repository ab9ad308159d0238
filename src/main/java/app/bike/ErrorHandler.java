package app.bike;

import app.bike.com.renderedideas.game.GameMIDlet;
import app.bike.com.renderedideas.game.Platform;

/**
 * Tells the player that the game could not load, and ends it.
 */
public final class ErrorHandler {
	/**
	 * Only shows the warning; handleFatal is what ends the game.
	 */
	static void handle() {
		Platform.showWarning("Error", "The game could not be loaded.");
	}

	/**
	 * Waits three seconds, then exits the MIDlet.
	 */
	static void handleFatal() {
		// Leaves the message on screen for a moment before the game ends.
		Platform.sleep(3000);
		GameMIDlet.instance.exit();
	}
}
