/*
 * Stand-in for the exit promotion that the ad service (see Ads) delivers: an image, a text and a
 * link shown on the exit screen. Ads.load() fills it from the JAD properties; with no ad setting
 * it stays empty.
 */
package app.bike.com.renderedideas.game;

public final class ExitPromo {
    /** The promotion's image, or null when there is none. */
    public static Bitmap image;
    /** The promotion's text; "" when there is none. */
    public static String text = "";
    /** Where a tap on the promotion leads; "" when there is none. */
    public static String link = "";
}
