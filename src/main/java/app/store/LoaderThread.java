/*
 * Loads the engine's assets on a thread of its own.
 */
package app.store;

final class LoaderThread extends Thread
{
    private final GameLoop engine;

    LoaderThread(GameLoop engine)
    {
        this.engine = engine;
    }
    public void run()
    {
        engine.loadAssets();
    }
}
