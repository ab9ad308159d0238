/*
 * Runs one race screen as a state machine kept in the int field state. In state 403 the level is
 * loaded or reloaded, 404 counts down, 401 runs the race, 402 shows the pause menu, 407 fills a
 * result bar, and 405 and 406 draw the ended race, with 406 showing the game-over panel. update
 * advances the Race kept in the static player and moves between states. paint clears the 3D target
 * through drawBackground, lets Race draw the scene, releases the target, and then draws the 2D HUD
 * on top. Key, pointer and event callbacks change state through openPauseMenu, closePauseMenu and
 * startLoading; on devices without touch, a cursor moved by keys is passed to pointerPressed to
 * work the menus. Much of the shared state is held in static fields of Race, Level and Game.
 */
package app.bike;

import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.GameMIDlet;
import app.bike.com.renderedideas.game.Platform;
import app.bike.com.renderedideas.game.SpeedLine;
import app.bike.com.renderedideas.game.Storage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Transform;

public final class GameScreen extends Renderable {
   /**
    * Static, so the latest screen built sets it, and code that reads GameScreen.owner sees that
    * game.
    */
   public static Game owner;

   public int state;
   /**
    * State to return to when the pause menu closes; only openPauseMenu writes it.
    */
   private int previousState;
   public int renderHints;
   int clearColor;
   Graphics3D graphics3D = null;

   private Background fogBackground = null;

   private Background[] roadBackgrounds;
   /**
    * Index into roadBackgrounds, cycled 0, 1, 2 by drawBackground on slow devices.
    */
   private int roadFrame;
   private long lastFrameTime = 0L;
   

   Camera camera = null;
   Transform cameraTransform = new Transform();
   private Light light;
   public static int praiseIndex;
   private boolean loadingDone;
   /**
    * Static, so each new GameScreen replaces the race that earlier ones built.
    */
   static Race player;
   private Bitmap pauseButton;
   private int menuSelection = 1;
   private Bitmap coinIcon;
   public Bitmap bikeImage;
   public Bitmap bikeLeftImage;
   public Bitmap bikeRightImage;
   public Bitmap currentBikeImage;
   private Bitmap pauseMenuImage;
   private Bitmap nitroIcon;
   private Bitmap wheelyImage;
   private Bitmap fogImage;
   private Bitmap selectorImage;
   private float speedLineTimer;
   private String[] praiseWords;
   private int helmetTimer;
   private int backgroundIndex;
   /**
    * fogY is the current vertical position of the fog image; paint moves it between fogBaseY
    * (rest) and fogTargetY (while nitro is above 1).
    */
   private int fogY;
   private int fogBaseY;
   private int fogTargetY;
   private int introTimer;
   private BitmapFont textRenderer;
   private TextFont fontRenderer;
   public static int coinsEarned;
   static int effectTimer;
   /**
    * Cursor position in screen pixels, clamped in update to 0..screenWidth and 0..screenHeight;
    * keypad selection keys send it to pointerPressed.
    */
   private int cursorX;
   private int cursorY;
   /**
    * 0 means still; 1 to 4 move the cursor left, right, up and down, set by keyPressed and cleared
    * by keyReleased.
    */
   private int moveDirection;
   private int unusedCounter;
   private SpeedLine[] speedLineFrames;
   private boolean autoRun = false;

   GameScreen(Game game) {
      // owner must be set before loadBackground, which reads owner.slowDevice.
      owner = game;
      this.camera = new Camera();
      this.cameraTransform.postTranslate(0.0F, 1.5F, -1.5F);
      Toast.resetTransform(this.cameraTransform, 0.0F, 0.0F, 0.0F);
      // 67 degree field of view, with aspect from the screen size and a depth range of 0.1 to 22.
      this.camera.setPerspective(67.0F, (float)Game.screenWidth / Game.screenHeight, 0.1F, 22.0F);
      this.loadBackground();
      this.graphics3D = Graphics3D.getInstance();
      this.light = new Light();
      // An ambient light, white at intensity 10.
      this.light.setMode(Light.AMBIENT);
      this.light.setColor(0xFFFFFF);
      this.light.setIntensity(10.0F);
      this.graphics3D.addLight(this.light, null);
      // Race receives this screen; the light has already been added to graphics3D before Race is
      // built.
      player = new Race(owner, this);
      this.loadingDone = false;
      this.pauseButton = new Bitmap("/pause.png");
      this.coinIcon = new Bitmap("/coinIcon.png");
      praiseIndex = 0;
      this.textRenderer = new BitmapFont();
      this.selectorImage = new Bitmap("/selector");
      this.introTimer = 0;
      // A player who starts with helmets sees the "Helmet-1" text for the first 100 race paints.
      if(player.helmetCount > 0) {
         this.helmetTimer = 100;
      } else {
         this.helmetTimer = 0;
      }

      this.nitroIcon = new Bitmap("/nitro.png");
      // defaultBike picks the bike colour: bike2 red, bike3 green, bike1 orange, anything else
      // yellow.
      if(Game.defaultBike.equals("bike2")) {
         this.bikeImage = new Bitmap("/Bike/Red/BH.png");
         this.bikeLeftImage = new Bitmap("/Bike/Red/BH_L.png");
         this.bikeRightImage = new Bitmap("/Bike/Red/BH_R.png");
         this.wheelyImage = new Bitmap("/Bike/Red/Wheely.png");
      } else if(Game.defaultBike.equals("bike3")) {
         this.bikeImage = new Bitmap("/Bike/Green/BH.png");
         this.bikeLeftImage = new Bitmap("/Bike/Green/BH_L.png");
         this.bikeRightImage = new Bitmap("/Bike/Green/BH_R.png");
         this.wheelyImage = new Bitmap("/Bike/Green/Wheely.png");
      } else if(Game.defaultBike.equals("bike1")) {
         this.bikeImage = new Bitmap("/Bike/Orange/BH.png");
         this.bikeLeftImage = new Bitmap("/Bike/Orange/BH_L.png");
         this.bikeRightImage = new Bitmap("/Bike/Orange/BH_R.png");
         this.wheelyImage = new Bitmap("/Bike/Orange/Wheely.png");
      } else {
         this.bikeImage = new Bitmap("/Bike/Yellow/BH.png");
         this.bikeLeftImage = new Bitmap("/Bike/Yellow/BH_L.png");
         this.bikeRightImage = new Bitmap("/Bike/Yellow/BH_R.png");
         this.wheelyImage = new Bitmap("/Bike/Yellow/Wheely.png");
      }

      this.speedLineFrames = SpeedLine.load("/speedlines/speedLines");
      this.currentBikeImage = this.bikeImage;
      System.out.println(this.wheelyImage + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!@@@@@@@");
      this.roadFrame = 0;
      // Slow devices use none of these hints.
      this.renderHints = Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR;
      if(owner.slowDevice) {
         this.renderHints = 0;
      }

      // The screen starts in the loading state, so the first update calls begin loading.
      this.state = 403;
      this.speedLineTimer = 0.0F;
      this.praiseWords = new String[]{"NICE", "GREAT", "AWESOME", "MONSTER!", "FIERCE!", "INSANE!", "GODLIKE!", "BEYOND GODLIKE!"};
      this.pauseMenuImage = new Bitmap("/pauseMenu.png");
      this.unusedCounter = 0;
      this.fogY = 65;
      this.fogTargetY = 70;
      this.fogBaseY = this.fogY;
      this.fontRenderer = new TextFont();
      this.cursorX = Game.screenWidth / 2;
      this.cursorY = Game.screenHeight / 2;
      coinsEarned = 0;
      effectTimer = 0;
   }

   /**
    * Advances one frame of the current state; paint reads what this leaves behind.
    */
   public final void update() {
	   // A timeScale of zero or below is raised to 0.1 before the race updates.
	   if(player.timeScale <= 0.0F) {
         player.timeScale = 0.1F;
      }

      // Outside the race the cursor moves one fiftieth of the screen per update; for example, on a
      // 240-wide screen that is 4 pixels per update.
      if(this.state != 401) {
         switch(this.moveDirection) {
         case 1:
            this.cursorX -= Game.screenWidth / 50;
            break;
         case 2:
            this.cursorX += Game.screenWidth / 50;
            break;
         case 3:
            this.cursorY -= Game.screenHeight / 50;
            break;
         case 4:
            this.cursorY += Game.screenHeight / 50;
            break;
         default:
         }

         if(this.cursorX > Game.screenWidth) {
            this.cursorX = Game.screenWidth;
         } else if(this.cursorX < 0) {
            this.cursorX = 0;
         }

         if(this.cursorY > Game.screenHeight) {
            this.cursorY = Game.screenHeight;
         } else if(this.cursorY < 0) {
            this.cursorY = 0;
         }
      }

      // Race frame: the praise timer counts down, and autoRun slows each update by 100 ms.
      if(this.state == 401) {
         if(effectTimer > 0) {
            --effectTimer;
         }

         if(this.autoRun) {
            Platform.sleep(100);
         }

         if(player == null) {
            return;
         }

         player.update();
         player.lateUpdate();
      } else if(this.state == 405) {
         player.updateEnded();
      } else if(this.state == 406) {
         player.updateEnded();
      } else if(this.state == 403) {
         // Entering 403 with showHelp false first spends one update picking a tip and resetting
         // loadPercent; the next update does the loading. Both load branches clear showHelp again,
         // so a later restart goes through the tip step too.
         if(!owner.showHelp) {
            owner.showHelp = true;
            Game.loadPercent = 0;
            Game.tipIndex = Platform.random(Game.tips.length);
         } else if(!this.loadingDone) {
            System.out.println("loading..");

            try {
               player.load();
            } catch (Exception ex) {
				System.out.println("Error:MyCanvas:gameStart:" + ex);
			}
            owner.showHelp = false;
            owner.helpImage = null;
            this.state = 404;
            SoundPlayer.play(SoundId.IDLE, 40, "/audio/idle", 1);
            SoundPlayer.loop(SoundId.IDLE);
         } else {
            // Restart: the race is reset, and the wait tops up the reset time to two seconds; the
            // background is then rebuilt with a new random fog index.
            long startTime = System.currentTimeMillis();
            player.reset();
            // keep the loading screen visible for at least two seconds
            if(System.currentTimeMillis() - startTime < 2000L) {
               Platform.sleep(2000 - (int)(System.currentTimeMillis() - startTime));
            }

            owner.showHelp = false;
            owner.helpImage = null;
            this.loadBackground();
            if(!owner.slowDevice) {
               // The road texture follows the level index, for example
               // /textures/NewRoads/Road_texture02.png for level 2.
               String[] roadTexturePaths = new String[]{"/textures/NewRoads/Road_texture0" + Level.levelIndex + ".png"};
               Level.roadTextures = new TextureSet(roadTexturePaths);
               Race.prepareRoad();
            }

            System.out.println(Level.levelIndex + " reached restart loading state");
            this.state = 404;
            SoundPlayer.play(SoundId.IDLE, 40, "/audio/idle", 1);
            SoundPlayer.loop(SoundId.IDLE);
         }
      } else if(this.state == 404) {
         // Each update lowers the countdown and sleeps 800 ms; starting from 3 it shows 2, 1 and 0
         // ("Go!"), and at -1 the race starts with countdown back at 3.
         --Race.countdown;
         Platform.sleep(800);
         if(Race.countdown < 0) {
            Race.countdown = 3;
            this.state = 401;
            SoundPlayer.stop(SoundId.IDLE);
            // The run sound is loaded here only below platform version 5, and the score sound only
            // when mixing is supported from version 4.
            if(owner.platformVersion < 5) {
               SoundPlayer.play(SoundId.RUN, 100, "/audio/run", -1);
            }

            SoundPlayer.loop(SoundId.RUN);
            if(owner.supportsMixing && owner.platformVersion >= 4) {
               SoundPlayer.play(SoundId.SCORE, 40, "/audio/score", 1);
            }
         }
      } else if(this.state == 407) {
         // The result bar drains by 2 per update, plus 10 per key or tap; at zero the coin total
         // is saved and the game-over state follows.
         Race.resultProgress -= 2.0F;
         if(Race.resultProgress <= 0.0F) {
            this.state = 406;
            Storage.write("totalCoins", Game.totalCoins + "");
            Race.resultImage = null;
         }
      }
   }

   /**
    * Every branch that calls drawBackground binds graphics3D and must call releaseTarget before
    * drawing 2D images over it.
    */
   public final void paint(Graphics graphics) {
      // Nitro above 1 snaps the fog to fogTargetY; after that it slides back one pixel per paint
      // to fogBaseY, and before the race starts it stays at the base.
      if(player.raceStarted && player.nitroLevel > 1.0F) {
         this.fogY = this.fogTargetY;
      } else if(player.raceStarted && player.nitroLevel <= 1.0F && this.fogY > this.fogBaseY) {
         --this.fogY;
      } else {
         this.fogY = this.fogBaseY;
      }

      if(this.state == 401) {
         this.drawBackground(graphics);
         player.draw(this.graphics3D);
         this.graphics3D.releaseTarget();
         // The fog shows only while the intro is unfinished and introTimer is zero; once the intro
         // finishes the timer is held at 50, so a later intro waits 50 paints before the fog
         // shows.
         if(!Race.introFinished && this.introTimer == 0) {
            Bitmap.drawImage(graphics, this.fogImage, 0, this.fogY);
         } else if(!Race.introFinished && this.introTimer > 0) {
            --this.introTimer;
         } else {
            this.introTimer = 50;
         }

         // The pickup flag is consumed here once, so each helmet is collected a single time and
         // shows "Helmet-1" for 50 paints.
         if(Race.helmetPickup) {
            Race.helmetPickup = false;
            player.collectHelmet();
            this.helmetTimer = 50;
         }

         if(this.helmetTimer > 0) {
            --this.helmetTimer;
            this.textRenderer.drawString("Helmet-1", graphics, Game.screenWidth / 10, Game.screenHeight / 2);
         }

         // Nitro gauge: green fill, then red from the top for the used part. For example, with an
         // icon height of 60 and nitro at 40, the red part is 40*60/100-6 = 30 pixels; at exactly
         // 100 the fill turns yellow.
         Bitmap.fillRect(graphics, Game.screenWidth / 20 + 1, Game.screenHeight / 5 + 3, this.nitroIcon.getWidth() - 1, this.nitroIcon.getHeight() - 6, 13, 191, 31);
         Bitmap.fillRect(graphics, Game.screenWidth / 20 + 1, Game.screenHeight / 5 + 3, this.nitroIcon.getWidth() - 1, (int)((100.0F - player.nitroLevel) * this.nitroIcon.getHeight() / 100.0F) - 6, 255, 0, 0);
         if(player.nitroLevel == 100.0F) {
            Bitmap.fillRect(graphics, Game.screenWidth / 20 + 1, Game.screenHeight / 5 + 3, this.nitroIcon.getWidth() - 1, this.nitroIcon.getHeight() - 6, 252, 244, 0);
         }

         Bitmap.drawImage(graphics, this.nitroIcon, Game.screenWidth / 20, Game.screenHeight / 5);
         if(player.raceStarted) {
            Bitmap.drawImage(graphics, this.wheelyImage, (Game.screenWidth - this.wheelyImage.getWidth()) / 2, Game.screenHeight - this.wheelyImage.getHeight());
         } else {
            Bitmap.drawImage(graphics, this.currentBikeImage, (Game.screenWidth - this.currentBikeImage.getWidth()) / 2, Game.screenHeight - this.currentBikeImage.getHeight());
         }

         // Praise words depend on praiseIndex, capped at the last word; a negative index shows
         // only the coin line, higher up at screenHeight/8.
         if(Race.comboTimer > 0 && player.raceStarted && effectTimer > 0) {
            if(praiseIndex >= this.praiseWords.length) {
               praiseIndex = this.praiseWords.length - 1;
            }

            if(praiseIndex >= 0) {
               this.textRenderer.drawString(this.praiseWords[praiseIndex], graphics, (Game.screenWidth - this.textRenderer.stringWidth(this.praiseWords[praiseIndex])) / 2, Game.screenHeight / 5);
               this.textRenderer.drawString(" COINS +" + coinsEarned, graphics, Game.screenWidth / 5, Game.screenHeight / 5 + this.textRenderer.getLineHeight());
            } else {
               this.textRenderer.drawString(" COINS +" + coinsEarned, graphics, Game.screenWidth / 5, Game.screenHeight / 8);
            }
         }

         if(Race.raceState == Race.RACING) {
            ++this.speedLineTimer;
            int frame;
            // speedLineTimer mod 9 picks the frame: 0 to 2 give frame 0, 3 to 5 frame 1 and 6 to 8
            // frame 2, so each frame lasts three paints.
            if((frame = (int)this.speedLineTimer % 9) <= 2) {
               Bitmap.drawImage(graphics, this.speedLineFrames[0].image, 0, 0);
            } else if(frame <= 5) {
               Bitmap.drawImage(graphics, this.speedLineFrames[1].image, 0, 0);
            } else {
               Bitmap.drawImage(graphics, this.speedLineFrames[2].image, 0, 0);
            }
         }

         this.textRenderer.drawString((int)Race.distance + "M", graphics, 5, 5);
         if(GameMIDlet.instance.isTouchSupported()) {
            Bitmap.drawImage(graphics, this.pauseButton, Game.screenWidth - (this.pauseButton.getWidth() << 1) + 10, this.pauseButton.getHeight());
         } else {
            Bitmap.drawImage(graphics, this.pauseButton, Game.screenWidth - (this.pauseButton.getWidth() << 1) + 10, Game.screenHeight - this.pauseButton.getHeight());
         }

         byte helmetBonus = 1;
         // nextFloat()/5 lies in [0, 0.2) radians and shakes the needle only when steer is below
         // -0.47.
         float jitter = GameMIDlet.instance.random.nextFloat() / 5.0F;
         int needleLength = 11;
         // Needle angle in degrees is 180 - steer*70; steer 0 gives 180, steer 1 gives 110 and
         // steer -1 gives 250.
         double needleAngle = Math.toRadians(180.0F - Race.steer * 70.0F);
         if(Race.steer < -0.47F) {
            needleAngle += jitter;
         }

         int offsetX = 0;
         int offsetY = 0;
         Bitmap.fillRect(graphics, -1, -1, 0, 0, 255, 255, 255);
         // The needle origin is shifted to match whichever bike image is drawn: the wheelie image,
         // the left or right lean, or the upright bike.
         if(player.raceStarted) {
            offsetX -= 8;
            offsetY += 12;
            needleLength = 7;
         } else if(this.currentBikeImage == this.bikeLeftImage) {
            offsetX -= 13;
            offsetY += 33;
            offsetX += 3;
            offsetY -= 10;
         } else if(this.currentBikeImage == this.bikeRightImage) {
            offsetX -= 9;
            offsetY += 19;
            offsetX += 5;
            offsetY += 5;
         } else {
            offsetX -= 6;
            offsetY += 24;
         }

         this.textRenderer.drawString((int)Race.distance + "M", graphics, 5, 5);
         double dx = Math.cos(needleAngle) * needleLength;
         double dy = Math.sin(needleAngle) * needleLength;
         int needleX = Game.screenWidth / 2 + 11 + offsetX;
         int needleY = Game.screenHeight - 50 + offsetY;
         graphics.drawLine(needleX, needleY, needleX + (int)dx, needleY + (int)dy);
         Bitmap.drawImage(graphics, this.coinIcon, (int)(Game.screenWidth * 0.5D), (int)(Game.screenHeight * 0.01D));
         this.fontRenderer.drawString(Race.coins + "", graphics, 2 * Game.screenWidth / 3 - 10, 3 * Game.screenHeight / 100 - 2);
         if(Race.boostTimer > 0) {
            Bitmap.drawImage(graphics, player.boostIcon, Game.screenWidth - player.boostIcon.getWidth(), Game.screenHeight / 4);
         }

         if(Race.hasHelmet) {
            Bitmap.drawImage(graphics, player.helmetIcon, Game.screenWidth - player.helmetIcon.getWidth(), Game.screenHeight / 3);
         }

         // The count drawn includes the helmet being worn, but its x position is measured from
         // helmetCount alone; for example, 2 helmets plus one worn draws "3X".
         helmetBonus = 0;
         if(Race.hasHelmet) {
            helmetBonus = 1;
         }

         if(player.helmetCount > 0) {
            this.fontRenderer.drawString(player.helmetCount + helmetBonus + "X", graphics, Game.screenWidth - player.helmetIcon.getWidth() - this.fontRenderer.stringWidth(player.helmetCount + "X"), Game.screenHeight / 3 + 2 * player.helmetIcon.getHeight() / 3);
            Bitmap.drawImage(graphics, player.helmetIcon, Game.screenWidth - player.helmetIcon.getWidth(), Game.screenHeight / 3);
         } 
      } else if(this.state == 404) {
         this.drawBackground(graphics);
         player.drawIntro(this.graphics3D);
         this.graphics3D.releaseTarget();
         Bitmap.drawImage(graphics, this.fogImage, 0, this.fogY);
         Bitmap.drawImage(graphics, this.currentBikeImage, (Game.screenWidth - this.currentBikeImage.getWidth()) / 2, Game.screenHeight - this.currentBikeImage.getHeight());
         // At countdown 0 "Go!" is drawn, centred using the width of "GO!" from fontRenderer, not
         // from textRenderer.
         if(Race.countdown == 0) {
            this.textRenderer.drawString("Go!", graphics, Game.screenWidth / 2 - this.fontRenderer.stringWidth("GO!") / 2, Game.screenHeight / 3);
         } else {
            this.textRenderer.drawString(Race.countdown + "", graphics, Game.screenWidth / 2 - this.fontRenderer.stringWidth(Race.countdown + "") / 2, Game.screenHeight / 3);
         }
      } else if(this.state == 405) {
         this.drawBackground(graphics);
         player.drawPaused(this.graphics3D);
         this.graphics3D.releaseTarget();
         if(!Race.introFinished && this.introTimer == 0) {
            Bitmap.drawImage(graphics, this.fogImage, 0, this.fogY);
         }
      } else if(this.state == 406) {
         this.drawBackground(graphics);
         player.drawPaused(this.graphics3D);
         this.graphics3D.releaseTarget();
         // The game-over image is loaded again on every paint of this state.
         Bitmap.drawImage(graphics, new Bitmap("/gameover.png"), 0, 0);
         Bitmap.drawImage(graphics, this.coinIcon, 0, 0);
         this.fontRenderer.drawString(Game.topName, graphics, Game.screenWidth / 2 - this.fontRenderer.stringWidth(Game.topName) / 2, (int)(Game.screenHeight * 0.2F) - 6);
         this.fontRenderer.drawString(String.valueOf((int)Race.distance), graphics, Game.screenWidth / 2 - this.fontRenderer.stringWidth(String.valueOf((int)Race.distance)) / 2, (int)(Game.screenHeight * 0.35F));
         this.fontRenderer.drawString(Game.totalCoins + "", graphics, (int)(Game.screenWidth * 0.15F) - 6, (int)(Game.screenHeight * 0.025F) - 4);
      } else if(this.state == 402) {
         this.drawBackground(graphics);
         player.draw(this.graphics3D);
         this.graphics3D.releaseTarget();
         Bitmap.drawImage(graphics, this.fogImage, 0, this.fogY);
         Bitmap.drawImage(graphics, this.pauseMenuImage, Game.screenWidth / 2 - this.pauseMenuImage.getWidth() / 2, Game.screenHeight / 2 - this.pauseMenuImage.getHeight() / 2);
      } else if(this.state == 407) {
         this.drawBackground(graphics);
         player.drawPaused(this.graphics3D);
         this.graphics3D.releaseTarget();
         Bitmap.drawImage(graphics, this.fogImage, 0, this.fogY);
         Bitmap resultImage = Race.resultImage;
         Bitmap.drawImage(graphics, resultImage, Game.screenWidth / 2 - resultImage.getWidth() / 2, Game.screenHeight / 2 - resultImage.getHeight() / 2);
         Bitmap.fillRect(graphics, Game.screenWidth / 2 - resultImage.getWidth() / 4, Game.screenHeight / 2 + resultImage.getHeight() * 3 / 10, resultImage.getWidth() / 2, resultImage.getHeight() / 20, 0, 109, 5);
         // Yellow fill grows as resultProgress falls, capped at half the image width; for example,
         // width 200 and progress 40 give 100*60/100 = 60 pixels.
         Bitmap.fillRect(graphics, Game.screenWidth / 2 - resultImage.getWidth() / 4, Game.screenHeight / 2 + resultImage.getHeight() * 3 / 10, Math.min(resultImage.getWidth() / 2 * (100 - (int)Race.resultProgress) / 100, resultImage.getWidth() / 2), resultImage.getHeight() / 20, 220, 211, 0);
         this.fontRenderer.drawString(Game.totalCoins + "", graphics, Game.screenWidth / 2 - 13, Game.screenHeight / 2 - resultImage.getHeight() * 33 / 100 - 4);
         this.fontRenderer.drawString(Race.coinBonus + "", graphics, Game.screenWidth / 2, Game.screenHeight / 2 + resultImage.getHeight() * 15 / 100 - 1);
         if(!GameMIDlet.instance.isTouchSupported()) {
            this.fontRenderer.drawString("Press 5", graphics, Game.screenWidth / 2 - this.fontRenderer.stringWidth("Press 5") / 2, (Game.screenHeight << 1) / 3);
         }
      }

      // On keypad devices the selector is drawn at the cursor in every state except race and
      // countdown, with its right edge at cursorX.
      if(this.state != 401 && this.state != 404 && !GameMIDlet.instance.isTouchSupported()) {
         Bitmap.drawImage(graphics, this.selectorImage, this.cursorX - this.selectorImage.getWidth(), this.cursorY - this.selectorImage.getHeight() / 2);
      }

   }

   /**
    * Keys 116, 117, 114 and 115 set the cursor direction that update applies; what else a key does
    * depends on the state.
    */
   public final void keyPressed(int keyCode) {
      if(this.state != 401 || this.state != 404) {
         if(keyCode == 116) {
            this.moveDirection = 1;
         } else if(keyCode == 117) {
            this.moveDirection = 2;
         } else if(keyCode == 114) {
            this.moveDirection = 3;
         } else if(keyCode == 115) {
            this.moveDirection = 4;
         }
      }

      if(this.state == 401) {
         // In the race, keys 116 and 117 set tiltX to +3 and -3; keyReleased sets it back to 0.
         if(keyCode == 116) {
            Game.tiltX = 3.0D;
            return;
         }

         if(keyCode == 117) {
            Game.tiltX = -3.0D;
            return;
         }

         // Keys 112 and 114 start the race only when Race allows it and it has not started; this
         // start sequence is repeated in onEvent case 120, and both copies must change together.
         if(keyCode != 112 && keyCode != 114) {
            if(keyCode == 101 || keyCode == 102) {
               this.openPauseMenu();
               return;
            }

            if(keyCode == 110) {
               this.autoRun = !this.autoRun;
               return;
            }
         } else if(player.canStart && !player.raceStarted) {
            // The camera rises by one unit when the race starts.
            this.cameraTransform.postTranslate(0.0F, 1.0F, 0.0F);
            player.raceStarted = true;
            player.canStart = false;
            Race.raceState = Race.RACING;
            SoundPlayer.pause(SoundId.RUN);
            SoundPlayer.pause(SoundId.START);
            SoundPlayer.loop(SoundId.ENGINE);
            return;
         }
      } else if(this.state == 402) {
         // menuSelection wraps within 1..3 here and 1..5 in the game-over state; selection keys
         // act on the cursor position, not on menuSelection.
         if(keyCode == 116) {
            --this.menuSelection;
            if(this.menuSelection <= 0) {
               this.menuSelection = 3;
               return;
            }
         } else if(keyCode == 117) {
            ++this.menuSelection;
            if(this.menuSelection > 3) {
               this.menuSelection = 1;
               return;
            }
         } else if(keyCode == 101 || keyCode == 102 || keyCode == 103) {
            this.pointerPressed(this.cursorX, this.cursorY);
            return;
         }
      } else if(this.state == 406) {
         if(keyCode != 114 && keyCode != 116) {
            if(keyCode != 115 && keyCode != 117) {
               if(keyCode == 101 || keyCode == 102 || keyCode == 103) {
                  this.pointerPressed(this.cursorX, this.cursorY);
                  return;
               }
            } else {
               ++this.menuSelection;
               if(this.menuSelection > 5) {
                  this.menuSelection = 1;
                  return;
               }
            }
         } else {
            --this.menuSelection;
            if(this.menuSelection <= 0) {
               this.menuSelection = 5;
               return;
            }
         }
      } else if(this.state == 407) {
         // Keys 108, 103 and 101 resume the race from the result screen; any other key shortens
         // the bar by 10.
         if(keyCode != 108 && keyCode != 103 && keyCode != 101) {
            Race.resultProgress -= 10.0F;
         } else {
            Race.resumeRace();
            player.timeScale = 0.1F;
            return;
         }
      }

   }

   /**
    * Any released key clears tilt and brake; only the four direction keys stop the cursor.
    */
   public final void keyReleased(int keyCode) {
      Game.tiltX = 0.0D;
      player.brake = 0.0F;
      if(keyCode == 116 || keyCode == 117 || keyCode == 114 || keyCode == 115) {
         this.moveDirection = 0;
      }

      if(player.raceStarted) {
         return;
      }
   }

   /**
    * Menu hit boxes are in the scaled 240x400 space; for example, a touch at (100, 20) becomes
    * (187, 50), which hits the pause corner during the race.
    */
   public final void pointerPressed(int x, int y) {
      // map the touch point from a 128x160 screen onto the 240x400 menu layout
      int scaledY = y * 400 / 160;
      int scaledX = x * 240 / 128;
      System.out.println(scaledX + " " + scaledY);
      if(this.state == 401) {
         if(scaledX >= 180 && scaledY <= 60) {
            owner.playClick();
            this.openPauseMenu();
            return;
         }
      } else if(this.state == 402) {
         // Pause menu boxes, left to right: restart through startLoading, resume, and main menu.
         if(scaledX >= 29 && scaledX <= 78 && scaledY >= 176 && scaledY <= 228) {
            owner.playClick();
            this.startLoading();
            return;
         }

         if(scaledX >= 91 && scaledX <= 147 && scaledY >= 172 && scaledY <= 229) {
            owner.playClick();
            this.closePauseMenu();
            return;
         }

         if(scaledX >= 161 && scaledX <= 210 && scaledY >= 177 && scaledY <= 210) {
            owner.playClick();
            owner.returnToMainMenu();
            return;
         }
      } else if(this.state == 406) {
         // Game-over boxes: retry, main menu, high scores, a full-width name-entry strip, and
         // score posting with the distance as a whole number.
         if(scaledX >= 48 && scaledX <= 114 && scaledY >= 320 && scaledY <= 380) {
            owner.playClick();
            this.startLoading();
            return;
         }

         if(scaledX >= 133 && scaledX <= 199 && scaledY >= 320 && scaledY <= 380) {
            owner.playClick();
            owner.returnToMainMenu();
            return;
         }

         if(scaledX >= 64 && scaledX <= 179 && scaledY >= 192 && scaledY <= 241) {
            owner.playClick();
            owner.showHiScoresFromRace();
            return;
         }

         if(scaledX >= 0 && scaledX <= 240 && scaledY >= 78 && scaledY <= 106) {
            owner.playClick();
            GameMIDlet.instance.getUserInput();
            return;
         }

         if(scaledX >= 64 && scaledX <= 179 && scaledY >= 256 && scaledY <= 305) {
            owner.playClick();
            Game.postScore((int)Race.distance);
            return;
         }
      } else if(this.state == 407) {
         // The result image is drawn in screen pixels, so its box is tested against the touch point
         // as it came.
         if(x >= Game.screenWidth / 2 - Race.resultImage.getWidth() / 2 && x <= Game.screenWidth / 2 + Race.resultImage.getWidth() / 2 && y >= Game.screenHeight / 2 - Race.resultImage.getHeight() / 2 && y <= Game.screenHeight / 2 + Race.resultImage.getHeight() / 2) {
            Race.resumeRace();
            return;
         }

         Race.resultProgress -= 10.0F;
      }

   }

   public final void pointerDragged(int x, int y) {
      System.out.println(x + "  " + y);
   }

   public final void pointerReleased(int x, int y) {
   }

   /**
    * Pausing the app opens the pause menu, unless the screen is still loading.
    */
   public final void pause() {
      if(this.state != 403) {
         this.openPauseMenu();
      }

   }

   /**
    * Closes a pause menu that pause opened, back to the state that was in place before it, unless
    * that was the running race. previousState is written only by openPauseMenu.
    */
   public final void resume() {
      if(this.state == 402 && this.previousState != 401) {
         this.closePauseMenu();
      }

   }

   public final void onBackKey() {
      if(this.state == 401) {
         this.openPauseMenu();
      } else if(this.state == 402) {
         this.closePauseMenu();
      }

   }

   /**
    * Drops the level, race and 3D references and releases sound; graphics3D and camera are null
    * afterwards, so this screen cannot be painted again.
    */
   public final void onStop() {
      Race.skyTexture.release();
      Level.backgroundImage = null;
      Level.skyImage = null;
      Level.roadImage = null;
      Level.obstacleImage = null;
      Level.roadTextures = null;
      Level.trafficImage = null;
      Level.coinImage = null;
      Level.bikeSprites = null;
      Level.sceneryImage = null;
      Level.cloudImage = null;
      Level.gateImage = null;
      Level.finishImage = null;
      Level.hazardImage = null;
      Level.signImage = null;
      Level.barrierImage = null;
      this.pauseButton = null;
      Race.trackImage = null;
      Race.wheelImage = null;
      Race.crashImage = null;
      Race.hudImage = null;
      this.light = null;
      this.camera = null;
      this.cameraTransform = null;
      this.graphics3D = null;
      SoundPlayer.release();
      this.coinIcon = null;
   }

   /**
    * Builds the clear backgrounds used by drawBackground: three animated road frames on slow
    * devices, otherwise one background whose picture shares its index with fogImage.
    */
   private void loadBackground() {

	   Image2D image; 
      String path; 
      
      if(owner.slowDevice) {
         path = "/textures/road/";
         // The prefix decides the file name: "/textures/road/1.png" with less memory,
         // "/textures/road1.png" with more.
         if(Runtime.getRuntime().totalMemory() >= 3670016L) {
            path = "/textures/road";
         }
        
         this.roadBackgrounds = new Background[3];
         this.roadBackgrounds[0] = new Background();
         
          // Image2D.RGB drops any alpha in the loaded bitmap.
          image = new Image2D(Image2D.RGB, (new Bitmap(path + "1.png")).image);
         this.roadBackgrounds[0].setImage(image);
         this.roadBackgrounds[1] = new Background();
         
          image = new Image2D(Image2D.RGB, (new Bitmap(path + "2.png")).image);
         this.roadBackgrounds[1].setImage(image);
         this.roadBackgrounds[2] = new Background();
         
          image = new Image2D(Image2D.RGB, (new Bitmap(path + "3.png")).image);
         this.roadBackgrounds[2].setImage(image);

      } else {
         this.fogBackground = new Background();
         this.backgroundIndex = Platform.random(4) + 1;
         this.fogImage = new Bitmap(("/textures/Fog/" + backgroundIndex + ".png"));
          System.out.println(backgroundIndex+ " IS THE BACKGROUND###########");
         image = new Image2D(Image2D.RGB, (new Bitmap("bgs/New folder/bg" + backgroundIndex + ".png")).image);
         fogBackground.setImage(image);
      }
   }

   /**
    * A new 16-element array is filled on each call.
    */
   public final float getCameraZ() {
      float[] matrix = new float[16];
      this.cameraTransform.get(matrix);
      // z translation of the row-major camera matrix
      return matrix[11];
   }

   /**
    * Binds graphics3D to the target and clears it; callers must call releaseTarget after their 3D
    * drawing.
    */
   private void drawBackground(Graphics graphics) {
      this.graphics3D.bindTarget(graphics, true, this.renderHints);
      if(owner.slowDevice) {
         this.graphics3D.clear(this.roadBackgrounds[this.roadFrame]);
         // advance the road animation faster the more the bike steers
         if(Race.steer != 0.0F && (this.state == 401 || this.state == 405 || this.state == 406) && System.currentTimeMillis() - this.lastFrameTime > 35.0F / -Race.steer) {
            this.lastFrameTime = System.currentTimeMillis();
            ++this.roadFrame;
            if(this.roadFrame >= 3) {
               this.roadFrame = 0;
            }
         }

      } else if(Race.useFog) {
         this.graphics3D.clear(this.fogBackground);
      } else {
         // Without fog, the target is cleared with the default background.
         this.graphics3D.clear(null);
      }
   }

   /**
    * The state check keeps a second call from saving 402 as previousState, which would leave
    * closePauseMenu unable to leave the menu.
    */
   private void openPauseMenu() {
      if(this.state != 402) {
         this.previousState = this.state;
         this.state = 402;
         SoundPlayer.pause(SoundId.ENGINE);
         SoundPlayer.pause(SoundId.RUN);
         this.cursorX = Game.screenWidth / 2;
         this.cursorY = Game.screenHeight / 2;
         this.menuSelection = 1;
      }

   }

   private void closePauseMenu() {
      // Going back to the race restarts the engine loop after the start, otherwise the run loop.
      this.state = this.previousState;
      if(this.state == 401) {
         if(player.raceStarted) {
            SoundPlayer.loop(SoundId.ENGINE);
         } else {
            SoundPlayer.loop(SoundId.RUN);
         }
      }

   }

   /**
    * Setting loadingDone routes the next loading pass in update to the restart branch instead of
    * the first load.
    */
   private void startLoading() {
      SoundPlayer.pause(SoundId.ENGINE);
      SoundPlayer.pause(SoundId.RUN);
      this.state = 403;
      this.loadingDone = true;
   }

   /**
    * Events 118, 119 and 121 are only printed; 120 starts the race under the same conditions as
    * keys 112 and 114.
    */
   public final void onEvent(int event) {
      switch(event) {
      case 118:
         System.out.println("Swipe LEFT " + event);
         return;
      case 119:
         System.out.println("Swipe RIGHT " + event);
         return;
      case 120:
         if(this.state == 401 && player.canStart && !player.raceStarted) {
            this.cameraTransform.postTranslate(0.0F, 1.0F, 0.0F);
            player.raceStarted = true;
            player.canStart = false;
            Race.raceState = Race.RACING;
            SoundPlayer.pause(SoundId.RUN);
            SoundPlayer.pause(SoundId.START);
            SoundPlayer.loop(SoundId.ENGINE);
         }
         break;
      case 121:
         System.out.println("Swipe DOWN " + event);
         return;
      default:
         break;
      }

   }
}
