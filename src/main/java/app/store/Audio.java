package app.store;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The game's sounds: the click of a selection.
 */
final class Audio
{
	private Player select;

	Audio()
	{
		try
		{
			select = Manager.createPlayer(getClass().getResourceAsStream("/sounds/select.wav"), "audio/x-wav");
			// Prefetching here keeps the first click from waiting on the player's setup.
			select.prefetch();
		}
		catch (Exception e)
		{
			// Any failure leaves select null, so playSelect stays silent.
			System.out.println("Error loading sound " + e);
		}
	}

	/** Plays the click; a device that gave no player stays silent. */
	void playSelect()
	{
		if (select == null)
		{
			return;
		}
		try
		{
			// Rewinding makes a repeated click start again from the beginning.
			select.setMediaTime(0);
			select.start();
		}
		catch (MediaException e)
		{
			System.out.println("Error playing sound " + e);
		}
	}
}
