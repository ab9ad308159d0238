package app.store;

import app.store.com.renderedideas.platform.GameData;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's canvas and loop. Each frame runs the current screen's update and render
 * into an off-screen frame that paint shows; key and pointer events go to the current screen on
 * the thread that delivers them. Frames and events take turns on this object's lock, so a screen
 * is never dropped while it is running.
 */
final class GameLoop extends Canvas implements Runnable
{
	private static final int FRAME_MILLIS = 50;

	private final Image frame;
	/**
	 * Set by destroyApp on another thread; volatile lets the loop see it.
	 */
	private volatile boolean running = true;

	GameLoop()
	{
		// Must come before the size is read, so width and height cover the full screen.
		setFullScreenMode(true);
		Screen.width = getWidth();
		Screen.height = getHeight();
		// Sized once. The frame does not follow later size changes.
		frame = Image.createImage(Screen.width, Screen.height);
	}

	/**
	 * Called by LoaderThread: loads the font, the stored coins and the sound, shows the first
	 * screen and starts the loop.
	 */
	synchronized void loadAssets()
	{
		Game.font = new BitmapFont("fonts/font");
		String stored = GameData.get("totalCoins");
		// A missing value starts at 0 coins. A stored value that is not a number throws here.
		Game.coins = stored == null ? 0 : Integer.parseInt(stored);
		Game.audio = new Audio();
		// setState, not showScreen: there is no screen yet to clear.
		Game.setState(Game.MENU);
		// Started last, so the first frame finds a screen.
		new Thread(this).start();
	}

	public void run()
	{
		while (running)
		{
			// Only update and render hold the lock. Events get in between frames.
			synchronized (this)
			{
				Game.screen.update();
				Game.screen.render(frame.getGraphics());
			}
			repaint();
			try
			{
				// At most about 20 frames a second, slower by the frame's own time.
				Thread.sleep(FRAME_MILLIS);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/** Ends the loop after its current frame. */
	void stop()
	{
		running = false;
	}

	protected void paint(Graphics g)
	{
		// Only copies the off-screen frame. Drawing happens in run.
		g.drawImage(frame, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected synchronized void keyPressed(int keyCode)
	{
		Game.screen.onKeyPressed(keyCode);
	}

	protected synchronized void keyReleased(int keyCode)
	{
		Game.screen.onKeyReleased(keyCode);
	}

	protected synchronized void keyRepeated(int keyCode)
	{
		Game.screen.onKeyRepeated(keyCode);
	}

	protected synchronized void pointerPressed(int x, int y)
	{
		Game.screen.onPointerPressed(x, y);
	}

	protected synchronized void pointerDragged(int x, int y)
	{
		Game.screen.onPointerDragged(x, y);
	}

	synchronized void pause()
	{
		Game.screen.pause();
	}

	synchronized void resume()
	{
		Game.screen.resume();
	}
}
