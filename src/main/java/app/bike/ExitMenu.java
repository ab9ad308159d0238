/*
 * Shows an exit screen with an optional promo image and wrapped promo text centred on black, and
 * lets the player either follow the promo link or quit. paint and pointerPressed each work out the
 * same layout from Game.screenWidth, Game.screenHeight and the ExitPromo fields, so the tap areas
 * line up with what is drawn, and a layout change in one must be repeated in the other. Every path
 * that follows the link plays a click, opens ExitPromo.link, sleeps one second and then exits the
 * MIDlet. The plain quit path skips the link.
 */
package app.bike;

import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.ExitPromo;
import app.bike.com.renderedideas.game.GameMIDlet;
import app.bike.com.renderedideas.game.Platform;

import javax.microedition.lcdui.Graphics;

final class ExitMenu extends Renderable {
    /**
     * Loaded once in the constructor. On touch devices it is drawn in the top-right corner, and
     * its width and height also define the close tap area.
     */
    private Bitmap closeImage;
    private Game game;
    private boolean touched = false;

    ExitMenu(Game game) {
        this.game = game;
        this.closeImage = new Bitmap("/close");
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        // Clears the whole screen to black, so nothing from an earlier screen stays visible under
        // the promo.
        Bitmap.fillRect(g, 0, 0, Game.screenWidth, Game.screenHeight, 0, 0, 0);

        if (ExitPromo.image != null) {
            // Centres the image. For example, a 240-wide screen and a 100-wide image give x = 120
            // - 50 = 70.
            Bitmap.draw(g, ExitPromo.image, Game.screenWidth / 2 - ExitPromo.image.getWidth() / 2,
                    Game.screenHeight / 2 - ExitPromo.image.getHeight() / 2);
        }
        // Text made only of whitespace is not drawn, and pointerPressed uses the same test before
        // checking the text band.
        if (!ExitPromo.text.trim().equals("")) {
            if (ExitPromo.image != null) {
                // With an image, the text starts at the image's bottom edge and spans the middle
                // 80% of the width. A 240-wide screen gives x = 24 and a wrap width of 192.
                Bitmap.drawWrapped(g, ExitPromo.text, Game.screenWidth / 10,
                        Game.screenHeight / 2 + ExitPromo.image.getHeight() / 2, Game.screenWidth * 8 / 10);
            } else {
                // Without an image, the text block is centred vertically by subtracting half of
                // its wrapped height from the screen middle.
                Bitmap.drawWrapped(g, ExitPromo.text, Game.screenWidth / 10,
                        Game.screenHeight / 2
                                - Bitmap.getWrappedHeight(ExitPromo.text, Game.screenWidth * 8 / 10) / 2,
                        Game.screenWidth * 8 / 10);
            }
        }

        if (GameMIDlet.instance.isTouchSupported()) {
            Bitmap.draw(g, this.closeImage, Game.screenWidth - this.closeImage.getWidth(), 0);
        } else {
            // Devices without touch get soft-key labels instead of the close image: " Go"
            // bottom-left and "Exit" bottom-right.
            TextFont font = new TextFont();
            font.draw(" Go", g, 0, Game.screenHeight - font.getHeight());
            font.draw("Exit", g, Game.screenWidth - font.stringWidth("Exit "),
                    Game.screenHeight - font.getHeight());
        }
    }

    public final void keyPressed(int keyCode) {
        // Key code 101 opens the promo link and then exits, 102 exits straight away, and any other
        // code is ignored.
        switch (keyCode) {
            case 101:
                this.game.playClick();
                Platform.openUrl(ExitPromo.link);
                Platform.sleep(1000);
                GameMIDlet.instance.exit();
                return;
            case 102:
                this.game.playClick();
                GameMIDlet.instance.exit();
                return;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void pointerPressed(int x, int y) {
        // The close box is checked first, so a tap where it overlaps the promo image quits without
        // opening the link.
        if ((x >= Game.screenWidth - this.closeImage.getWidth()) && (y <= this.closeImage.getHeight())) {
            this.game.playClick();
            GameMIDlet.instance.exit();
            return;
        } else if (ExitPromo.image != null) {
            // The image bounds are inclusive on both edges and match the centred position used in
            // paint.
            if ((x >= Game.screenWidth / 2 - ExitPromo.image.getWidth() / 2) &&
                    (x <= Game.screenWidth / 2 - ExitPromo.image.getWidth() / 2 + ExitPromo.image.getWidth()) &&
                    (y >= Game.screenHeight / 2 - ExitPromo.image.getHeight() / 2) &&
                    (y <= Game.screenHeight / 2 - ExitPromo.image.getHeight() / 2 + ExitPromo.image.getHeight())) {
                this.game.playClick();
                Platform.openUrl(ExitPromo.link);
                Platform.sleep(1000);
                GameMIDlet.instance.exit();
                return;
            }
        }

        // Only y is tested here, so a tap anywhere across the text band's height follows the link,
        // whatever its x.
        if (!ExitPromo.text.trim().equals("")) {
            if (ExitPromo.image != null) {
                if ((y >= Game.screenHeight / 2 + ExitPromo.image.getHeight() / 2) &&
                        (y <= Game.screenHeight / 2 + ExitPromo.image.getHeight() / 2 +
                                Bitmap.getWrappedHeight(ExitPromo.text, Game.screenWidth * 8 / 10))) {
                    this.game.playClick();
                    Platform.openUrl(ExitPromo.link);
                    Platform.sleep(1000);
                    GameMIDlet.instance.exit();
                }
            } else if ((y >= Game.screenHeight / 2
                    - Bitmap.getWrappedHeight(ExitPromo.text, Game.screenWidth * 8 / 10) / 2) &&
                    (y <= Game.screenHeight / 2
                            + Bitmap.getWrappedHeight(ExitPromo.text, Game.screenWidth * 8 / 10) / 2)) {
                this.game.playClick();
                Platform.openUrl(ExitPromo.link);
                Platform.sleep(1000);
                GameMIDlet.instance.exit();
            }
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pause() {
    }

    public final void resume() {
    }

    /**
     * The back key exits the application straight away.
     */
    public final void onBackKey() {
        this.game.playClick();
        GameMIDlet.instance.exit();
    }

    public final void onStop() {
    }

    public final void onEvent(int event) {
    }
}
