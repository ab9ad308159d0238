/*
 * Draws and drives the game's main menu: a home screen with a bottom button bar, plus help,
 * high-score, store and bike-shop views, and a keypad-steered selector for devices without touch.
 * keyPressed and pointerPressed flip the view flags, and paint reads those flags each frame to
 * pick what to draw. paint also sets menuEnable, which gates the home-screen buttons, so taps
 * depend on the last painted frame. update must run each tick for the selector to follow the
 * direction set by keyPressed. Starting a bike or level sets activateLaunch, after which painting
 * and input are ignored.
 */
package app.bike;

import app.bike.com.renderedideas.game.AudioTrack;
import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.GameMIDlet;
import app.bike.com.renderedideas.game.Platform;
import app.bike.com.renderedideas.game.Storage;

import javax.microedition.lcdui.Graphics;

final class MainMenu extends Renderable {

    private TextFont textRenderer;
    private Bitmap menuBg;
    private Bitmap helpImage;
    private Bitmap shopImage;
    private Bitmap storeBg;
    private Bitmap backImage;
    private Bitmap deactivateImage;
    /**
     * Static, so one menu track is shared by every MainMenu instance; each path that starts music
     * rewinds it when it exists instead of building a new one.
     */
    static AudioTrack bgMusic;
    private Thread musicThread;
    private Bitmap selectorImage;
    private Bitmap purchasedImage;
    private Bitmap bikeShopImage;
    private Bitmap bike1Image;
    private Bitmap bike2Image;
    private Bitmap bike3Image;
    private Bitmap bike4Image;
    private Bitmap coinImage;
    /**
     * Selector motion read by update: 0 stops it, 1 moves left, 2 right, 3 up and 4 down.
     */
    private int cursorDirection;
    private int cursorY;
    private int cursorX;
    /**
     * Once true, paint, keyPressed and pointerPressed return at once, so nothing reacts while the
     * game or level is starting.
     */
    private boolean activateLaunch;
    /**
     * When set, the next paint clears it and restarts the menu music if sound is on.
     */
    static boolean purchaseMessageShown;
    static boolean bikeShopVisible;
    private boolean soundEnabled;
    private boolean helpVisible;
    private boolean storeVisible;
    private boolean backVisible;
    /**
     * True only while the plain home screen is showing; paint resets it every frame, and the
     * store, help and high-score views clear it again in the same frame.
     */
    private boolean menuEnable;
    private Game parent;
    private Bitmap selectedBikeImage;
    /**
     * Bike-shop choice, kept in the range 1 to 4 by the arrow handlers, which never step past
     * either end.
     */
    private int selectedBike = 1;

    public MainMenu(Game game) {
        this.parent                = game;
        this.bikeShopVisible       = false;
        this.storeVisible          = false;
        this.helpVisible           = false;
        this.soundEnabled          = false;
        this.backVisible           = false;
        this.activateLaunch        = false;

        // Sound starts on exactly when the stored game volume is nonzero, so the sound button and
        // music agree with the last saved setting.
        if (Game.volume != 0) {
            this.soundEnabled = true;
        }
        else{
            this.soundEnabled = false;
        }

        this.menuBg                = new Bitmap("/menu.png");
        // Tilt controls get the help picture that explains tilting; other devices get the
        // key-based one.
        if(Game.accelerometerAvailable)
            this.helpImage             = new Bitmap("/help.png");
        else
            this.helpImage             = new Bitmap("/help_keys.png");

        this.backImage             = new Bitmap("/back_button.png");
        this.deactivateImage       = new Bitmap("/deactivate.png");
        this.selectorImage         = new Bitmap("/selector.png");
        this.purchasedImage        = new Bitmap("/purchased.png");
        this.bikeShopImage         = new Bitmap("/BikeShop/BS.png");
        this.coinImage             = new Bitmap("/coinIcon.png");
        this.menuEnable            = true;
        this.textRenderer          = new TextFont();
        this.cursorDirection       = 0;
        this.purchaseMessageShown  = false;

        // Music is started only when volume is nonzero; otherwise bgMusic may stay null, which
        // pause and onStop check for.
        if (Game.volume != 0) {
            if (bgMusic != null) {
                bgMusic.rewind();
            }
            else {
                bgMusic = new AudioTrack("/audio/menu", -1);
            }
            this.musicThread = this.bgMusic.playAsync();
        }

        // The selector starts at the screen centre, for example (120, 200) on a 240 by 400 screen.
        this.cursorX = Game.screenWidth / 2;
        this.cursorY = Game.screenHeight / 2;

    }

    /**
     * Moves the selector one fiftieth of the screen per call in the current direction, then clamps
     * it. On a 240 by 400 screen each tick moves 4 pixels across or 8 pixels down. The clamp
     * allows the full range 0 to screenWidth and 0 to screenHeight, so the selector can sit on the
     * far edge.
     */
    public final void update() {
        switch (this.cursorDirection) {
            case 1: {
                this.cursorX -= Game.screenWidth / 50;
                break;
            }

            case 2: {
                this.cursorX += Game.screenWidth / 50;
                break;
            }

            case 3: {
                this.cursorY -= Game.screenHeight / 50;
                break;
            }

            case 4: {
                this.cursorY += Game.screenHeight / 50;
                break;
            }
        }

        if (this.cursorX > Game.screenWidth) {
            this.cursorX = Game.screenWidth;
        }
        else if (this.cursorX < 0) {
            this.cursorX = 0;
        }

        if (this.cursorY > Game.screenHeight) {
            this.cursorY = Game.screenHeight;
        }
        else if (this.cursorY < 0) {
            this.cursorY = 0;
        }
    }

    public final void paint(Graphics g) {
        if (this.activateLaunch) {
            return;
        }

        // Restart the menu music after the purchase message was shown
        if (MainMenu.purchaseMessageShown) {
            MainMenu.purchaseMessageShown = false;
            if (this.soundEnabled) {
                this.parent.playClick();
                this.soundEnabled = true;
                if (bgMusic != null) {
                    bgMusic.rewind();
                }
                else {
                    bgMusic = new AudioTrack("/audio/menu", -1);
                }
                this.musicThread = bgMusic.playAsync();
                Game.volume = 100;
            }
        }

        // The bike shop takes over the whole screen, and the home background and other views are
        // skipped while it is open.
        if (MainMenu.bikeShopVisible) {
            // The four bike pictures load on the first shop frame only; the store picture
            // references are dropped at the same time.
            if (this.bike1Image == null) {

                this.storeBg = null;
                this.shopImage = null;

                this.bike1Image = new Bitmap("/BikeShop/1.png");
                this.bike2Image = new Bitmap("/BikeShop/2.png");
                this.bike3Image = new Bitmap("/BikeShop/3.png");
                this.bike4Image = new Bitmap("/BikeShop/4.png");
                // This default is replaced right away by the switch below, which picks the picture
                // for selectedBike.
                this.selectedBikeImage = this.bike4Image;
            }

            // bikeImageX is the x offset of the bike picture; it is only nonzero for bike 1 and
            // stays 0 for the other bikes.
            int bikeImageX = 0;
            Bitmap.draw(g, this.bikeShopImage, 0, 0);
            // The coin total is drawn as a decimal string near the top left.
            this.textRenderer.drawString((Game.totalCoins + ""), g, Game.screenWidth / 8, (Game.screenHeight / 35) - 1);

            switch (selectedBike) {

                // Bike 1 needs no purchase, so its bottom label is always START.
                case 1: {
                    this.selectedBikeImage = this.bike1Image;
                    bikeImageX = Game.screenWidth / 6;
                    this.textRenderer.drawString("Basic Bike", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("Basic Bike") / 2), Game.screenHeight / 4);
                    this.textRenderer.drawString("START", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("Start") / 2), (6 * Game.screenHeight / 7) + 3);
                    break;
                }

                case 2: {
                    this.selectedBikeImage = this.bike2Image;
                    this.textRenderer.drawString("Fast Bike", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("Fast Bike") / 2), Game.screenHeight / 4);
                    // A bike that has not been bought shows its coin price where START would be;
                    // the key and tap handlers then ask for a purchase instead of launching.
                    if (Game.bike2Purchased == true) {
                        this.textRenderer.drawString("START", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("Start") / 2), (6 * Game.screenHeight / 7) + 3);
                    } else {
                        this.textRenderer.drawString("2000", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("2000") / 2), (6 * Game.screenHeight / 7) + 3);
                    }
                    break;
                }

                case 3: {
                    this.selectedBikeImage = this.bike3Image;
                    this.textRenderer.drawString("3 Extra Helmets", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("3 Extra Helmets") / 2), Game.screenHeight / 4);
                    if (Game.bike3Purchased == true) {
                        this.textRenderer.drawString("START", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("Start") / 2), (6 * Game.screenHeight / 7) + 3);
                    } else {
                        this.textRenderer.drawString("3000", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("3000") / 2), (6 * Game.screenHeight / 7) + 3);
                    }
                    break;
                }
                case 4: {
                    this.selectedBikeImage = this.bike4Image;
                    this.textRenderer.drawString("Faster Nitro fill", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("Faster Nitro Fill") / 2), Game.screenHeight / 4);
                    if (Game.bike4Purchased == true) {
                        this.textRenderer.drawString("START", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("Start") / 2), (6 * Game.screenHeight / 7) + 3);
                    } else {
                        this.textRenderer.drawString("5000", g, (Game.screenWidth / 2) - (this.textRenderer.getStringWidth("2000") / 2), (6 * Game.screenHeight / 7) + 3);
                    }
                    break;
                }
            }

            // Each bike picture is drawn 55 pixels from the top, at horizontal offset bikeImageX.
            Bitmap.draw(g, this.selectedBikeImage, bikeImageX, 55);
        }
        else {

            // The home background is redrawn under every view, so the store, help and high-score
            // screens are painted on top of it.
            Bitmap.draw(g, this.menuBg, 0, 0);
            this.menuEnable = true;

            // The deactivate image at the fixed point (51, 145) marks the sound button as off.
            if (!this.soundEnabled) {
                Bitmap.draw(g, this.deactivateImage, 51, 145);
            }

            // The high-score view wins over the store, and the store wins over help, when more
            // than one flag is set.
            if (this.backVisible == true) {
                this.storeBg = null;
                this.menuEnable = false;
                Bitmap.draw(g, this.backImage, 0, Game.screenHeight - this.backImage.getHeight());
            }
            else if (this.storeVisible == true) {

                // The store picture loads lazily on first display and is released again when the
                // high-score view opens.
                if (this.storeBg == null) {

                    this.shopImage = null;

                    this.storeBg = new Bitmap("/store.png");
                }

                Bitmap.draw(g, this.storeBg, 0, 0);
                // Item prices are drawn at fixed pixel positions that match the rows of the store
                // image.
                this.textRenderer.drawString("5000", g, 17, 57);
                this.textRenderer.drawString("2000", g, 17, 95);
                this.textRenderer.drawString("500", g, 17, 133);

                this.menuEnable = false;

                // The coin total is drawn right-aligned, ending 10 percent of the width before the
                // right edge: for text width w on a 240-wide screen it starts at 240 - w - 24. The
                // coin icon sits a further screenWidth/6, or 40 pixels, to the left.
                Bitmap.draw(g, this.coinImage, Game.screenWidth - this.textRenderer.getStringWidth(Game.totalCoins + "") - (Game.screenWidth * 10 / 100) - Game.screenWidth / 6, Game.screenHeight / 100);
                this.textRenderer.drawString((Game.totalCoins + ""), g, Game.screenWidth - this.textRenderer.getStringWidth(Game.totalCoins + "") - (Game.screenWidth * 10 / 100), Game.screenHeight / 50);

                // Only items 2 and 3 get a purchased stamp; item 4 is handled in pointerPressed by
                // a message instead.
                if (Game.item2Purchased == true) {
                    Bitmap.draw(g, this.purchasedImage, Game.screenWidth / 3, (9 * Game.screenHeight / 30) - 10);
                }

                if (Game.item3Purchased == true) {
                    Bitmap.draw(g, this.purchasedImage, Game.screenWidth / 3, (6 * Game.screenHeight / 11) - 10);
                }
            }
            else if (this.helpVisible) {
                Bitmap.draw(g, this.helpImage, 0, 0);
                this.menuEnable = false;
                Bitmap.draw(g, this.backImage, 0, Game.screenHeight - this.backImage.getHeight());
            }

            // The selector appears only on devices without touch, and is hidden in the high-score
            // and help views.
            if ((GameMIDlet.instance.isTouchSupported() == false) && (this.backVisible == false) && (this.helpVisible == false)) {
                Bitmap.draw(g, this.selectorImage, this.cursorX, this.cursorY);
            }
        }
    }

    /**
     * With the bike shop open, all four direction codes are taken by the shop branches, so the
     * cursor branches below are reached only from the other views. In the shop, 115 and 117 step
     * to the next bike and 114 and 116 to the previous one. Outside the shop, 116, 117, 114 and
     * 115 set cursorDirection to 1, 2, 3 and 4 for update.
     */
    public final void keyPressed(int n) {
        if (this.activateLaunch) {
            return;
        }

        System.out.println(this.cursorX + "  " + this.cursorY);

        // Code 101 closes whichever view is open and returns to the home screen; on the home
        // screen it does nothing.
        if (n == 101) {
            if ((MainMenu.bikeShopVisible == true) || (this.backVisible == true) || (this.helpVisible == true) || (this.storeVisible == true)) {
                MainMenu.bikeShopVisible = false;
                this.storeVisible = false;
                this.helpVisible = false;
                this.backVisible = false;
            }

            if (this.storeVisible == true) {
                this.storeVisible = false;
            }
        }
        else if (((n == 102) || (n == 103)) && (MainMenu.bikeShopVisible == true)) {

            // Bike 1 always launches; bikes 2 to 4 launch only when bought. For example,
            // selectedBike 3 with bike3Purchased sets defaultBike to "bike3" and restarts the
            // game.
            if ((((Game.bike2Purchased == true) && (selectedBike == 2)) || ((Game.bike3Purchased == true) && (selectedBike == 3)) || ((Game.bike4Purchased == true) && (selectedBike == 4)) || (selectedBike == 1))) {
                System.out.println(selectedBike + "is the bikeScroll!!!!!!!!");
                Game.defaultBike = "bike" + selectedBike;
                this.activateLaunch = true;
                this.parent.restartGame();
                return;
            }

            // Reached only for a bike that has not been bought; the purchase request goes to Game.
            Game.confirmBikePurchase(selectedBike);
        }
        else if (((n == 115) || (n == 117)) && (MainMenu.bikeShopVisible == true)) {
            if (selectedBike != 4) {
                selectedBike++;
            }
        }
        else if (((n == 114) || (n == 116)) && (MainMenu.bikeShopVisible == true)) {

            if (selectedBike != 1) {
                selectedBike--;
            }
        }
        else if (n == 116) {
            this.cursorDirection = 1;
        }
        else if (n == 117) {
            this.cursorDirection = 2;
        }
        else if (n == 114) {
            this.cursorDirection = 3;
        }
        else if (n == 115) {
            this.cursorDirection = 4;
        }
        else if (n == 102 || n == 103) {
            // A select key outside the shop acts as a tap at the selector position, which
            // pointerPressed then scales like a real touch point.
            this.pointerPressed(this.cursorX, this.cursorY);
        }
    }

    /**
     * Releasing any of the four direction codes stops the selector, even if a different one is
     * still held.
     */
    public final void keyReleased(int n) {
        if ((n == 116) || (n == 117) || (n == 114) || (n == 115)) {
            this.cursorDirection = 0;
        }
    }

    /**
     * Every hit test below uses the scaled x and y. Branches are tried in order and the first
     * match wins, so on a shared edge the earlier branch takes the tap: x = 43 at the bottom opens
     * high scores, not help.
     */
    public final void pointerPressed(final int tempX, final int tempY) {
        if (this.activateLaunch) {
            return;
        }

        // Map the pointer position into the 240x400 layout space
        int y = (400 * tempY / 160);
        // Integer scaling truncates: a touch at (64, 80) becomes (120, 200), and a touch at (1, 1)
        // becomes (1, 2).
        int x = (240 * tempX / 128);

        System.out.println(x + " " + y);
        if (MainMenu.bikeShopVisible) {
            // Left and right arrow zones step through bikes 1 to 4 and stop at the ends; the
            // central zone launches or buys.
            if ((x <= 47) && ((y >= 146) && (y <= 288))) {
                if (selectedBike != 1) {
                    selectedBike--;
                }
            }
            else if ((x >= 183) && ((y >= 146) && (y <= 288))) {
                if (selectedBike != 4) {
                    selectedBike++;
                }
            }
            else if ((x >= 61) && (x <= 173) && ((y >= 121) && (y <= 370))) {

                if ((((Game.bike2Purchased == true) && (selectedBike == 2)) || ((Game.bike3Purchased == true) && (selectedBike == 3)) || ((Game.bike4Purchased == true) && (selectedBike == 4)) || (selectedBike == 1))) {
                    System.out.println(selectedBike + "is the bikeScroll!!!!!!!!");
                    Game.defaultBike = "bike" + selectedBike;
                    this.activateLaunch = true;
                    this.parent.restartGame();
                    return;
                }

                Game.confirmBikePurchase(selectedBike);
            }
            else if ((x >= 0) && (x <= (Game.screenWidth / 6)) && (y >= 360)) {
                MainMenu.bikeShopVisible = false;
                this.storeVisible = false;
                this.helpVisible = false;
                this.backVisible = false;
                System.out.println("Pressed to main menu!!!!!!");
            }
        }
        else  {

            // The store is checked first and takes every tap while it is open, whatever menuEnable
            // holds.
            if (this.storeVisible == true ) {
                // Items 2 and 3 are offered only while not yet bought, so a tap on a bought row
                // does nothing.
                if ((y >= 103) && (y <= 153) && (Game.item2Purchased != true)) {
                    Game.confirmItemPurchase(2);
                    this.cursorDirection = 0;
                }
                else if ((y >= 193) && (y <= 248) && (Game.item3Purchased != true)) {
                    Game.confirmItemPurchase(3);
                    this.cursorDirection = 0;
                }
                else if ((y >= 287) && (y <= 343)) {

                    // Item 4 shows a message when already bought. Setting purchaseMessageShown
                    // makes the next paint restart the menu music.
                    if (Game.item4Purchased == true) {
                        Platform.showMessage("Already Purchased", "You can only wear a single helmet!");
                        MainMenu.purchaseMessageShown = true;
                    }
                    else {
                        Game.confirmItemPurchase(4);
                    }

                    this.cursorDirection = 0;
                }
                else if ((x <= 50) && (y >= 350)) {
                    this.parent.playClick();
                    this.storeVisible = false;
                    this.helpVisible = false;
                    this.backVisible = false;
                    this.cursorDirection = 0;
                }

                // The selector is stopped after every store tap, including taps that hit no row,
                // so a held direction does not carry over.
                this.cursorDirection = 0;
            }
            else if ((x >= 200) && (y <= 40) && this.menuEnable) {
                this.parent.playClick();
                this.parent.exitGame();
            }
            else if (((this.backVisible == true) || (this.helpVisible == true) || (this.storeVisible == true)) && (x <= 50) && (y >= 350)) {
                this.parent.playClick();
                this.storeVisible = false;
                this.helpVisible = false;
                this.backVisible = false;
                this.menuEnable = true;
            }
            else if ((x <= 43) && (y >= 350) && this.menuEnable) {
                this.parent.playClick();
                this.parent.showHiScores();
                this.backVisible = true;
                this.menuEnable = false;
            }
            else if ((x >= 43) && (x <= 81) && (y >= 350) && this.menuEnable) {
                this.parent.playClick();
                this.helpVisible = true;
                this.menuEnable = false;
            }
            else if ((x >= 81) && (x <= 118) && (y >= 350) && this.menuEnable) {
                // Turning sound off pauses and releases the track but keeps the reference, so
                // turning it on again takes the rewind path. Game.volume becomes 0 or 100 to
                // match, and onStop saves it.
                if (this.soundEnabled == true) {
                    this.soundEnabled = false;
                    this.bgMusic.pause();
                    this.bgMusic.release();
                    Game.volume = 0;
                }
                else {
                    this.parent.playClick();
                    this.soundEnabled = true;
                    if (bgMusic != null) {
                        bgMusic.rewind();
                    }
                    else {
                        bgMusic = new AudioTrack("/audio/menu", -1);
                    }
                    musicThread = this.bgMusic.playAsync();
                    Game.volume = 100;
                }
            }
            else if ((x >= 118) && (x <= 156) && (y >= 350) && this.menuEnable) {
                this.parent.playClick();
                // The link is opened through the platform layer, not inside the game.
                Platform.openUrl("http://gamestudio.example/fb/facebook.php");
            }
            else if ((x >= 156) && (x <= 194) && (y >= 350) && this.menuEnable) {
                this.parent.playClick();
                GameMIDlet.instance.showFeedbackForm();
            }
            else if ((x >= 194) && (y >= 350) && this.menuEnable) {
                // Starting a level sets activateLaunch first, so no later tap or paint acts on the
                // menu while the level loads.
                this.parent.playClick();
                this.activateLaunch = true;
                this.parent.startLevel();
            }
            else if ((x >= 11) && (x <= 67) && ((y >= 150) && (y <= 259)) && this.menuEnable) {
                this.parent.playClick();
                MainMenu.bikeShopVisible = true;
            }
            else if ((x >= 11) && (x <= 67) && ((y >= 274) && (y <= 330)) && this.menuEnable) {
                this.parent.playClick();
                this.helpVisible = false;
                this.backVisible = false;
                this.storeVisible = true;
            }
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pause() {
        // Pausing the app pauses the music, but only when a track exists and volume is nonzero.
        if (this.bgMusic != null) {
            if (Game.volume != 0) {
                this.bgMusic.pause();
            }
        }
    }

    public final void resume() {
    }

    public final void onBackKey() {
        // The back key closes any open overlay first; only when none is open does it exit the game.
        if ((MainMenu.bikeShopVisible == true) || (this.backVisible == true) || (this.helpVisible == true) || (this.storeVisible == true)) {
            MainMenu.bikeShopVisible = false;
            this.helpVisible = false;
            this.backVisible = false;
            this.storeVisible = false;
        }
        else {
            this.parent.playClick();
            this.parent.exitGame();
        }
    }

    /**
     * Shutdown saves the sound choice as volume 100 or 0, stops and releases the music, and
     * interrupts its playback thread. Bitmap references are dropped so they can be collected. The
     * volume is stored as a decimal string under the key "volume".
     */
    public final void onStop() {
        if (this.soundEnabled) {
            Game.volume = 100;
        }
        else {
            Game.volume = 0;
        }

        if (this.bgMusic != null) {
            this.bgMusic.pause();
            this.bgMusic.release();
        }

        if(musicThread != null){
            this.musicThread.interrupt();
        }

        this.bike4Image = null;
        this.bike3Image = null;
        this.bike2Image = null;
        this.bike1Image = null;
        this.purchasedImage = null;
        this.selectorImage = null;
        this.deactivateImage = null;
        this.helpImage = null;
        this.backImage = null;
        this.storeBg = null;
        this.shopImage = null;
        this.menuBg = null;
        this.bike4Image = null;
        this.bike3Image = null;
        this.bikeShopImage = null;
        Storage.write("volume", Game.volume + "");
    }

    public final void onEvent(int eventID) {
    }
}
