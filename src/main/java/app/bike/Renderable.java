package app.bike;

import javax.microedition.lcdui.Graphics;

/**
 * A screen or state that takes per-frame updates and painting, key and pointer input, the app's
 * pause and resume, the back key, its own stop, and numbered events.
 */
public abstract class Renderable {
    
    
    public abstract void update();
    public abstract void paint(Graphics g);
    public abstract void keyPressed(int kc);
    public abstract void keyReleased(int kc);
    public abstract void pointerPressed(int x, int y);  
    public abstract void pointerDragged(int x, int y);
	public abstract void pointerReleased(int x, int y);
    public abstract void pause();
    public abstract void resume();
    public abstract void onBackKey();
    public abstract void onStop();

	/**
	 * The meaning of an event number is decided by each implementation.
	 */
	public abstract void onEvent(int event);
}
