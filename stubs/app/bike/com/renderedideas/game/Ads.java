/*
 * Stand-in for the ad service the game was built with, which is not available here. It shows no
 * ads. Its one setting is the JAD property "Ad-Mode": when it is present and not "noAd", ads count
 * as available in that mode and the exit promotion (see ExitPromo) is filled from the properties
 * "Exit-Promo-Text" and "Exit-Promo-Link" and the image /promo.png, so the exit screen is shown.
 * With no setting there are no ads, adMode is "noAd", and exit quits at once.
 */
package app.bike.com.renderedideas.game;

public final class Ads {
    public static boolean adsAvailable;
    public static String adMode = "noAd";

    // The setting is read on first use, so it also holds for an exit from the main menu before
    // any ad was loaded.
    static {
        load();
    }

    /** Reads the setting and fills the exit promotion from it. */
    public static void load() {
        String mode = GameMIDlet.instance.getAppProperty("Ad-Mode");
        if (mode == null || mode.trim().length() == 0 || mode.trim().equals("noAd")) {
            adsAvailable = false;
            adMode = "noAd";
            ExitPromo.image = null;
            ExitPromo.text = "";
            ExitPromo.link = "";
            return;
        }
        adsAvailable = true;
        adMode = mode.trim();
        String text = GameMIDlet.instance.getAppProperty("Exit-Promo-Text");
        String link = GameMIDlet.instance.getAppProperty("Exit-Promo-Link");
        ExitPromo.text = text == null ? "" : text;
        ExitPromo.link = link == null ? "" : link;
        if (ExitPromo.image == null) {
            try {
                ExitPromo.image = new Bitmap("/promo.png");
            } catch (RuntimeException e) {
                System.out.println("Ads: no promotion image: " + e);
            }
        }
    }

    /** Where the service would show an ad over the menu; the stand-in shows none. */
    public static void show() {
    }

    /**
     * Where the service would drop its loaded ad. The stand-in holds none, and the setting and
     * the exit promotion stay for the exit screen.
     */
    public static void unload() {
    }
}
