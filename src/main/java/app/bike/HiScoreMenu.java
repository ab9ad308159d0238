/*
 * Shows global high scores fetched on a background thread, switching between three screens chosen
 * by volatile flags: loading, a retry prompt and the score list. startFetch resets the flags to
 * loading and starts a thread that runs run. run posts the stored UUID, Game.topName and the
 * stored top score, then parses the reply into names, scores and rank. paint and the input
 * handlers read the flags to decide what to draw and which taps count. A null or unparsable reply
 * moves to the retry prompt, where yes fetches again and no or back returns through
 * game.resumeFromMenu.
 */
package app.bike;

import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.Storage;
import app.bike.com.renderedideas.game.Platform;

import javax.microedition.lcdui.Graphics;

final class HiScoreMenu extends Renderable implements Runnable {
    private Bitmap backImage;
    private Bitmap retryTextImage;
    private Bitmap yesImage;
    private Bitmap noImage;
    private Game game;
    // Set by the fetch thread and read by paint and the taps, so each write is seen at once.
    private volatile boolean showRetry;
    private volatile boolean loading;
    private TextFont font;
    private volatile boolean showScores;
    /**
     * Room for 50 entries: run fills the first 30, and paint shows the first 12.
     */
    private String[] scores;
    private String[] names;
    /**
     * Shows "NA" until a reply has been parsed.
     */
    private String rank;

    HiScoreMenu(Game game) {
        this.backImage = new Bitmap("/back.png");
        this.retryTextImage = new Bitmap("/retryText.png");
        this.yesImage = new Bitmap("/yes.png");
        this.noImage = new Bitmap("/no.png");
        this.game = game;
        this.showRetry = false;
        this.loading = true;
        this.showScores = false;

        this.names = new String[50];
        this.scores = new String[50];
        this.rank = "NA";
        this.font = new TextFont();

        // With no stored UUID, Game.instance.recordTouch is called with the screen size before the
        // first fetch is posted.
        if (Storage.read("UUID") == null) {
            System.out.println("UUID NULL");
            Game.instance.recordTouch(Game.screenWidth, Game.screenHeight);
        }

        startFetch();
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        Bitmap.fillRect(g, 0, 0, Game.screenWidth, Game.screenHeight, 0, 0, 0);

        this.font.draw("Global hi-scores", g, Game.screenWidth / 2 - this.font.stringWidth("Global hi-scores") / 2,
                Game.screenHeight / 30);
        // The loading screen also draws the back image, so the player can leave before the reply
        // arrives.
        if (loading) {
            this.font.draw("Loading", g, Game.screenWidth / 2 - this.font.stringWidth("Loading") / 2,
                    Game.screenHeight / 2 - this.font.getHeight() / 2);
            Bitmap.draw(g, backImage, 0, Game.screenHeight - backImage.getHeight());
        } else if (showRetry) {
            Bitmap.draw(g, this.retryTextImage, Game.screenWidth / 2 - this.retryTextImage.getWidth() / 2,
                    Game.screenHeight / 2 - this.retryTextImage.getHeight() / 2);
            Bitmap.draw(g, this.yesImage, 0, Game.screenHeight - this.yesImage.getHeight());
            Bitmap.draw(g, this.noImage, Game.screenWidth - this.noImage.getWidth(),
                    Game.screenHeight - this.noImage.getHeight());
        } else if (showScores) {
            Bitmap.draw(g, backImage, 0, Game.screenHeight - backImage.getHeight());
            // Rows are 10 pixels apart from y = 20, so row 12 sits at y = 130. The rank, name and
            // score columns start at x = 5, 20 and 80.
            for (int i = 0; i < 12; i++) {
                this.font.draw((i + 1) + ".", g, 5, 20 + i * 10);
                this.font.draw(names[i], g, 20, 20 + i * 10);
                this.font.draw(scores[i], g, 80, 20 + i * 10);
            }
            this.font.draw("Your rank: " + rank, g,
                    Game.screenWidth / 2 - this.font.stringWidth("Your rank: " + rank) / 2,
                    Game.screenHeight - this.font.getHeight() * 2);
        }
    }

    public final void keyPressed(int keyCode) {
        // On the retry prompt, 101 starts another fetch and 102 leaves. Otherwise 101 leaves and
        // 102 does nothing.
        switch (keyCode) {
            case 101:
                if (this.showRetry) {
                    this.game.playClick();
                    startFetch();
                    return;
                }
                this.game.playClick();
                this.game.resumeFromMenu();
                return;
            case 102:
                if (this.showRetry) {
                    this.game.playClick();
                    this.game.resumeFromMenu();
                }
                return;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void pointerPressed(int x, int y) {
        if (loading || showScores) {
            // The back area is everything with x up to 65 within twice the back image's height of
            // the bottom edge.
            if ((x <= 65) && (y >= Game.screenHeight - backImage.getHeight() * 2)) {
                this.game.playClick();
                this.game.resumeFromMenu();
            }
        } else if (this.showRetry) {
            // The yes and no areas are 1.5 times each image's size in the bottom corners. A 40x20
            // yes image, for example, accepts x ≤ 60 and y ≥ screenHeight - 30. Both go through
            // keyPressed, so taps and keys share one path.
            if ((x <= this.yesImage.getWidth() * 3 / 2) && (y >= Game.screenHeight - this.yesImage.getHeight() * 3 / 2)) {
                keyPressed(101);
            } else if ((x >= Game.screenWidth - this.noImage.getWidth() * 3 / 2)
                    && (y >= Game.screenHeight - this.noImage.getHeight() * 3 / 2)) {
                keyPressed(102);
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

    public final void onBackKey() {
        this.game.playClick();
        this.game.resumeFromMenu();
    }

    /**
     * Drops the arrays and images. A fetch still running sees names as null and skips parsing.
     */
    public final void onStop() {
        this.names = null;
        this.scores = null;
        this.noImage = null;
        this.yesImage = null;
        this.retryTextImage = null;
        this.backImage = null;
    }

    /**
     * The flags are reset before the thread starts, so the next paint already shows the loading
     * screen. Each call starts a new thread.
     */
    private void startFetch() {
        this.showRetry = false;
        this.showScores = false;
        this.loading = true;

        new Thread(this).start();
    }

    public final void run() {
        String reply = Platform.postScore("http://www.scores.example/scores/MotoRacing3D2.php",
                Storage.read("UUID"), Game.topName,
                Storage.read("topScore"));

        if (this.names != null) {
            try {
                if (reply != null) {
                    // The response is a run of "name|score|" pairs followed by "rank|".
                    int start = 0;
                    // Each pass reads one name and one score. For example, "a|10|b|9|...|7|" gives
                    // names[0] = "a" and scores[0] = "10", and the final field becomes rank = "7".
                    // If a separator is missing, indexOf returns -1 and substring throws, which
                    // the catch turns into the retry prompt.
                    for (int i = 0; i < 30; i++) {
                        this.names[i] = reply.substring(start, reply.indexOf("|", start));
                        start = reply.indexOf("|", start) + 1;
                        this.scores[i] = reply.substring(start, reply.indexOf("|", start));
                        start = reply.indexOf("|", start) + 1;
                    }
                    this.rank = reply.substring(start, reply.indexOf("|", start));
                } else {
                    this.showRetry = true;
                    this.loading = false;
                    this.showScores = false;
                }
            } catch (Exception e) {
                this.showRetry = true;
                this.loading = false;
                this.showScores = false;
            }
        }
        // Reached after a successful parse and also after a parse skipped because onStop ran. Both
        // end on the score screen. showScores is set before loading is cleared, and paint tests
        // loading first, so no frame shows a blank state.
        if (!this.showRetry) {
            this.showScores = true;
            this.loading = false;
            this.showRetry = false;
        }
    }

    public final void onEvent(int event) {
    }
}
