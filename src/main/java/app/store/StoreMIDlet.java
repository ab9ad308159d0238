package app.store;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The store program: shows the game's canvas and loads the game on a LoaderThread, which opens
 * the menu.
 */
public final class StoreMIDlet extends MIDlet
{
	private GameLoop loop;

	protected void startApp()
	{
		// startApp runs again after a pause. The loop is resumed, not rebuilt.
		if (loop != null)
		{
			loop.resume();
			return;
		}
		loop = new GameLoop();
		Game.loop = loop;
		Game.display = Display.getDisplay(this);
		Game.display.setCurrent(loop);
		// Loading on its own thread lets startApp return at once.
		new LoaderThread(loop).start();
	}

	protected void pauseApp()
	{
		loop.pause();
	}

	protected void destroyApp(boolean unconditional)
	{
		loop.stop();
	}
}
