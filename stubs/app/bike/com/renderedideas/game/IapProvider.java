/*
 * Stand-in for the in-app billing service the game was built with, which is not available here.
 * No purchase was ever made through it, so restoring purchases restores nothing.
 */
package app.bike.com.renderedideas.game;

public class IapProvider {

    /** Asks the service for earlier purchases: the stand-in has none to restore. */
    public void restorePurchases() {
        System.out.println("IapProvider: no purchases to restore");
    }
}
