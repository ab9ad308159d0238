package app.store;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Questions and messages shown with the host's Alert. Both wait for the player's answer, so they
 * are called from a screen's per-frame method, never from a touch handler; the game's canvas is
 * shown again afterwards.
 */
final class Dialog implements CommandListener
{
	private static final Command YES = new Command("Yes", Command.OK, 1);
	private static final Command NO = new Command("No", Command.CANCEL, 1);
	private static final Command OK = new Command("OK", Command.OK, 1);

	private Command answer;

	/** Asks the question and returns true for yes, false for no. */
	static boolean confirm(String title, String text)
	{
		return new Dialog().ask(title, text, YES, NO) == YES;
	}

	/** Tells text and returns when the player has dismissed it. */
	static void showMessage(String title, String text)
	{
		new Dialog().ask(title, text, OK, null);
	}

	/**
	 * Each question gets a new Dialog, so answer starts null.
	 */
	private synchronized Command ask(String title, String text, Command first, Command second)
	{
		Alert alert = new Alert(title, text, null, null);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(first);
		if (second != null)
		{
			alert.addCommand(second);
		}
		alert.setCommandListener(this);
		Game.display.setCurrent(alert);
		// Only commandAction ends the wait. Interrupts and early wakeups go round the loop again.
		while (answer == null)
		{
			try
			{
				// wait releases only this Dialog's lock. When called from a frame, GameLoop's lock
				// stays held, so canvas events wait for the answer.
				wait();
			}
			catch (InterruptedException e)
			{
			}
		}
		// The canvas comes back whichever command was chosen.
		Game.display.setCurrent(Game.loop);
		return answer;
	}

	public synchronized void commandAction(Command c, Displayable d)
	{
		answer = c;
		notify();
	}
}
