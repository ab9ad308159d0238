package app.bike;

import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.GameMIDlet;
import app.bike.com.renderedideas.game.Platform;
import app.bike.com.renderedideas.game.Storage;

import java.util.Vector;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * One race on GameScreen: the bike rides along -z with the camera through three lanes, picks up
 * what ObstacleSpawner places ahead, passes or hits the traffic, and crashes. Distances are in
 * camera units, shown as metres.
 */
public final class Race {
	/**
	 * Values of raceState.
	 */
	public static final int IDLE = 0;
	public static final int RACING = 1;
	public static final int CRASHED = 2;

	// Types of the race's own road objects, kept as Effects with no texture.
	private static final int CAR = 230;
	private static final int SUV = 231;
	private static final int TREE = 232;
	private static final int TUNNEL = 233;
	private static final int GATE = 234;

	/**
	 * Speeds are negative: a more negative value is faster.
	 */
	private static final float START_SPEED = -0.3F;
	private static final float TOP_SPEED = -0.7F;
	private static final float FAST_BIKE_TOP_SPEED = -0.9F;
	/** A boost runs this much faster than the target speed, up to the top speed. */
	private static final float BOOST_SPEED = -0.2F;
	private static final float CAR_SPEED = -0.1F;
	/** The bike meets what lies between these two distances ahead of the camera. */
	private static final float REACH_FAR = 2.5F;
	private static final float REACH_NEAR = 1.0F;
	/**
	 * Timers count updates.
	 */
	private static final int COMBO_TIME = 50;
	private static final int MAGNET_TIME = 150;
	private static final int WHEELIE_TIME = 75;
	private static final int AIR_TIME = 30;
	private static final int CRASH_TIME = 25;
	private static final int WHEELIE_HIT_COINS = 5;

	public static int countdown = 3;
	public static boolean introFinished;
	public static boolean helmetPickup;
	public static boolean hasHelmet;
	public static int comboTimer;
	public static int raceState;
	public static float distance;
	public static int coins;
	public static int boostTimer;
	public static float steer;
	public static float resultProgress;
	public static Bitmap resultImage;
	public static int coinBonus;
	public static boolean useFog = true;
	public static TextureSet skyTexture;
	// Released by GameScreen.onStop.
	public static Bitmap trackImage;
	public static Bitmap wheelImage;
	public static Bitmap crashImage;
	public static Bitmap hudImage;

	private static VertexBuffer roadVertices;
	private static TriangleStripArray roadStrip;
	private static Appearance roadAppearance;

	public float timeScale = 1.0F;
	public boolean canStart;
	public boolean raceStarted;
	public float nitroLevel;
	public float brake;
	public int helmetCount;
	public Bitmap boostIcon;
	public Bitmap helmetIcon;
	/** The Toast messages on screen. */
	public Vector toasts = new Vector();

	private Game owner;
	private GameScreen screen;
	private CarModel carModel;
	private SuvModel suvModel;
	private TreeModel treeModel;
	private TunnelModel tunnelModel;
	private TunnelGateModel gateModel;
	private BikeShadowModel shadowModel;
	private Effect sky;
	/** Cars, trees and tunnel parts. */
	private Vector traffic = new Vector();
	private Transform drawTransform = new Transform();

	private float bikeX;
	private float topSpeed;
	/** The target speed to go back to after a slow-down. */
	private float cruiseSpeed;
	private int combo;
	private int magnetTimer;
	private int wheelieTimer;
	private int airTimer;
	private int crashTimer;
	private int effectCounter;
	private boolean startSoundPlayed;
	private float nextItem;
	private float nextCoin;
	private int coinsLeft;
	private int coinLane;
	private int coinFrame;
	private float nextCar;
	private float nextTree;
	private float nextTunnel;
	private float nextSpeedUp;
	private float tunnelStart;
	private float tunnelEnd;

	public Race(Game owner, GameScreen screen) {
		this.owner = owner;
		this.screen = screen;
		Bike.camera = screen;
		// GameScreen shows its helmet notice from this count before the race has loaded.
		helmetCount = storedHelmets();
	}

	/**
	 * Loads the models, textures, images, road, sky and sounds, raising Game.loadPercent to 100 for
	 * the loading bar, then starts a run.
	 */
	public final void load() {
		showLoaded(0);
		// Two textures: a car's frame, 0 or 1, picks one.
		carModel = new CarModel(new String[]{"/textures/models/car1", "/textures/models/car2"});
		suvModel = new SuvModel(new String[]{"/textures/models/suv"});
		showLoaded(20);
		treeModel = new TreeModel(new String[]{"tree.png"});
		tunnelModel = new TunnelModel(new String[]{"tunnel.png"});
		gateModel = new TunnelGateModel(new String[]{"tunnelgate.png"});
		shadowModel = new BikeShadowModel(new String[]{"bikeshadow.png"});
		showLoaded(40);
		Level.coinTexture = new TextureSet(new String[]{"/textures/sprites/coin0.png", "/textures/sprites/coin1.png", "/textures/sprites/coin2.png", "/textures/sprites/coin3.png"});
		Level.magnetTexture = new TextureSet(new String[]{"/textures/sprites/magnet0.png", "/textures/sprites/magnet1.png"});
		Level.rampTexture = new TextureSet(new String[]{"/textures/sprites/ramp.png"});
		Level.wheelieTexture = new TextureSet(new String[]{"/textures/sprites/wheelie.png"});
		Level.smokeTexture = new TextureSet(new String[]{"/textures/sprites/smoke.png"});
		Level.sparkTexture = new TextureSet(new String[]{"/textures/sprites/spark.png"});
		Level.crashTexture = new TextureSet(new String[]{"/textures/sprites/crash.png"});
		Level.flashTexture = new TextureSet(new String[]{"/textures/sprites/flash.png"});
		Level.boostTexture = new TextureSet(new String[]{"/textures/sprites/boost.png"});
		Level.particleTexture = new TextureSet(new String[]{"/textures/sprites/particle.png"});
		Level.speedLineTexture = new TextureSet(new String[]{"/textures/sprites/speedline.png"});
		showLoaded(60);
		boostIcon = new Bitmap("/boostIcon.png");
		helmetIcon = new Bitmap("/helmetIcon.png");
		resultImage = new Bitmap("/result.png");
		showLoaded(70);
		// Slow devices clear to prebuilt road pictures instead of drawing a road.
		if (!owner.slowDevice) {
			// levelIndex 1 gives "Road_texture01.png"; there is no padding, so 10 would give
			// "Road_texture010.png".
			Level.roadTextures = new TextureSet(new String[]{"/textures/NewRoads/Road_texture0" + Level.levelIndex + ".png"});
			prepareRoad();
		}
		skyTexture = new TextureSet(new String[]{"/textures/sky.png"});
		// Size 0, so drawScene's scale of 40 by 12 on its transform sets the sky's size.
		sky = new Effect(skyTexture, 0, 0.0F, 0, 2, -1);
		showLoaded(90);
		// The engine and start sounds are loaded here and only looped later; so is the run sound
		// where GameScreen does not start it itself.
		SoundPlayer.load(SoundId.ENGINE, 100, "/audio/engine", -1);
		SoundPlayer.load(SoundId.START, 100, "/audio/start", 1);
		if (owner.platformVersion >= 5) {
			SoundPlayer.load(SoundId.RUN, 100, "/audio/run", -1);
		}
		showLoaded(100);
		// Every load ends with a fresh run.
		reset();
	}

	// The loading bar is painted at each step of the load.
	private static void showLoaded(int percent) {
		Game.loadPercent = percent;
		GameMIDlet.instance.canvas.repaint();
		// Paints at once, since the load holds the thread until it finishes.
		GameMIDlet.instance.canvas.serviceRepaints();
	}

	/**
	 * Starts a new run: nothing collected, the countdown at 3, the bike waiting in the middle lane.
	 */
	public final void reset() {
		distance = 0.0F;
		coins = 0;
		combo = 0;
		comboTimer = 0;
		Bike.boost = 0;
		boostTimer = 0;
		nitroLevel = 0.0F;
		countdown = 3;
		canStart = true;
		raceStarted = false;
		raceState = IDLE;
		introFinished = false;
		timeScale = 1.0F;
		steer = 0.0F;
		brake = 0.0F;
		bikeX = 0.0F;
		// bike2 has the higher top speed.
		topSpeed = Game.defaultBike.equals("bike2") ? FAST_BIKE_TOP_SPEED : TOP_SPEED;
		Bike.speed = START_SPEED;
		Bike.targetSpeed = START_SPEED;
		cruiseSpeed = START_SPEED;
		Bike.wheelie = false;
		Bike.airborne = false;
		Bike.score = 0.0F;
		Toast.resetTransform(Bike.frontWheel.transform, 0.0F, 0.0F, 0.0F);
		Toast.resetTransform(Bike.rearWheel.transform, 0.0F, 0.0F, 0.0F);
		Bike.effects.removeAllElements();
		traffic.removeAllElements();
		toasts.removeAllElements();
		magnetTimer = 0;
		wheelieTimer = 0;
		airTimer = 0;
		crashTimer = 0;
		effectCounter = 0;
		startSoundPlayed = false;
		coinsLeft = 0;
		// First pick-up roll at 10, first car at 20, first speed-up at 100, first tunnel at 150;
		// trees start at once.
		nextItem = 10.0F;
		nextCar = 20.0F;
		nextTree = 0.0F;
		nextTunnel = 150.0F;
		nextSpeedUp = 100.0F;
		tunnelStart = 0.0F;
		tunnelEnd = 0.0F;
		useFog = true;
		resultProgress = 0.0F;
		coinBonus = 0;
		GameScreen.praiseIndex = 0;
		GameScreen.coinsEarned = 0;
		GameScreen.effectTimer = 0;
		// The camera goes back to where GameScreen first put it; the start lifts it by 1.
		Toast.resetTransform(screen.cameraTransform, 0.0F, 1.5F, -1.5F);
		helmetCount = storedHelmets();
		hasHelmet = false;
		helmetPickup = false;
		// One stored helmet is worn from the start; helmetCount is what is left after it.
		if (helmetCount > 0) {
			helmetCount--;
			hasHelmet = true;
		}
	}

	/**
	 * The helmets a run has: the stored ones, and three more with bike 3.
	 */
	private static int storedHelmets() {
		int helmets = 0;
		String stored = Storage.read("totalHelmets");
		if (stored != null) {
			helmets = Integer.parseInt(stored);
		}
		if (Game.defaultBike.equals("bike3")) {
			helmets += 3;
		}
		return helmets;
	}

	/**
	 * Steers, moves the bike and camera, fills or drains the nitro and spawns what lies ahead.
	 */
	public final void update() {
		// steer eases toward a tenth of the tilt, so the keys' 3 give 0.3.
		steer += ((float)Game.tiltX / 10.0F - steer) / 2.0F;
		// Positive steer moves the bike toward -x, so it shows the left-leaning image.
		if (steer > 0.1F) {
			screen.currentBikeImage = screen.bikeLeftImage;
		} else if (steer < -0.1F) {
			screen.currentBikeImage = screen.bikeRightImage;
		} else {
			screen.currentBikeImage = screen.bikeImage;
		}

		// Before the start nothing moves and no timer runs.
		if (!raceStarted) {
			// The bike idles with its start sound until GameScreen starts the race.
			if (!startSoundPlayed) {
				startSoundPlayed = true;
				SoundPlayer.loop(SoundId.START);
			}
			return;
		}
		introFinished = true;

		// After resumeRace sets 0.1, time eases back to normal in about 45 updates.
		if (timeScale < 1.0F) {
			timeScale += 0.02F;
			if (timeScale > 1.0F) {
				timeScale = 1.0F;
			}
		}

		// Speed: toward the target, or faster during a boost, never past the top speed or
		// slower than the least speed.
		float goal = Bike.targetSpeed;
		if (boostTimer > 0) {
			goal = Bike.targetSpeed + BOOST_SPEED;
		}
		// A goal past the top speed is held at the top speed.
		if (goal < topSpeed) {
			goal = topSpeed;
		}
		// Speed changes by 0.01 per update and snaps to the goal once within 0.01; from -0.3 to
		// -0.7 takes about 40 updates.
		if (Bike.speed > goal + 0.01F) {
			Bike.speed -= 0.01F;
		} else if (Bike.speed < goal - 0.01F) {
			Bike.speed += 0.01F;
		} else {
			Bike.speed = goal;
		}
		// Braking adds a positive amount, which slows the bike.
		Bike.speed += brake * 0.01F;
		if (Bike.speed < topSpeed) {
			Bike.speed = topSpeed;
		}
		if (Bike.speed > Bike.minSpeed) {
			Bike.speed = Bike.minSpeed;
		}
		// Exact equality holds because the clamp and the snap assign minSpeed itself; the
		// slow-down then ends and the saved speed comes back.
		if (Bike.targetSpeed == Bike.minSpeed && Bike.speed == Bike.minSpeed) {
			Bike.targetSpeed = cruiseSpeed;
		}

		float oldX = bikeX;
		// The bike's x stays within -1.5 to 1.6.
		bikeX -= steer * 0.5F * timeScale;
		if (bikeX < -1.5F) {
			bikeX = -1.5F;
		} else if (bikeX > 1.6F) {
			bikeX = 1.6F;
		}
		float step = Bike.speed * timeScale;
		// The camera carries the bike, so both move by the same x change; step is negative, so
		// distance grows.
		screen.cameraTransform.postTranslate(bikeX - oldX, 0.0F, step);
		distance -= step;

		// A boost drains 1 per update, so a full tank lasts 100 updates.
		if (boostTimer > 0) {
			++boostTimer;
			nitroLevel -= 1.0F;
			if (nitroLevel <= 0.0F) {
				nitroLevel = 0.0F;
				boostTimer = 0;
			}
		} else {
			// Bike 4 fills its nitro twice as fast.
			if (Game.defaultBike.equals("bike4")) {
				// step is negative, so this fills the tank; at -0.7, 0.21 per update fills it in
				// about 476 updates.
				nitroLevel -= step * 0.6F;
			} else {
				nitroLevel -= step * 0.3F;
			}
			// A full tank starts the boost on this update.
			if (nitroLevel >= 100.0F) {
				nitroLevel = 100.0F;
				boostTimer = 1;
				toasts.addElement(new Toast("Nitro!", Game.screenWidth / 2, Game.screenHeight / 3, Game.screenHeight / 3 - 40, 1));
			}
		}

		if (Bike.airborne) {
			// The timer starts on the update after the ramp, so the bike is airborne for 31
			// updates.
			if (airTimer == 0) {
				airTimer = AIR_TIME;
			} else if (--airTimer == 0) {
				Bike.airborne = false;
			}
		}

		// When the wheelie runs out, event 218 ends it and the rear wheel drops to the front
		// wheel's height.
		if (wheelieTimer > 0 && --wheelieTimer == 0) {
			ObstacleSpawner.spawnEvent(getBikeLane(), 218);
			Toast.setY(Bike.rearWheel.transform, Toast.getY(Bike.frontWheel.transform));
		}

		if (magnetTimer > 0) {
			--magnetTimer;
		}

		spawn();
	}

	private void spawn() {
		float cameraZ = screen.getCameraZ();
		++effectCounter;
		// During a boost, every 10th update adds particles and event 223 in a random lane.
		if (boostTimer > 0 && effectCounter % 10 == 0) {
			ObstacleSpawner.spawnParticles(1 + Platform.random(3), 0, 3);
			ObstacleSpawner.spawnEvent(1 + Platform.random(3), 223);
		}

		if (distance >= nextItem) {
			nextItem = distance + 4.0F;
			int lane = 1 + Platform.random(3);
			// One roll every 4 units: 50% a coin row, 4% a magnet, 6% a ramp, 6% a wheelie, 6% a
			// nitro strip at lane 1 or 5, and 28% nothing.
			int pick = Platform.random(100);
			if (pick < 50) {
				// a row of five coins
				coinsLeft = 5;
				coinLane = lane;
				// The first coin of the row is spawned this same update.
				nextCoin = distance;
			} else if (pick < 54) {
				ObstacleSpawner.spawnEvent(lane, 205 + Platform.random(2));
			} else if (pick < 60) {
				ObstacleSpawner.spawnEvent(lane, 207);
			} else if (pick < 66) {
				ObstacleSpawner.spawnEvent(lane, 208);
			} else if (pick < 72) {
				ObstacleSpawner.spawnEvent(Platform.random(2) == 0 ? 1 : 5, 212);
			}
		}

		if (coinsLeft > 0 && distance >= nextCoin) {
			// Coins cycle through types 201 to 204, continuing from one row into the next.
			ObstacleSpawner.spawnEvent(coinLane, 201 + coinFrame);
			coinFrame = (coinFrame + 1) % 4;
			--coinsLeft;
			// Coins lie 1.5 apart; a new row rolled before this one ends restarts the count at
			// five in the new lane.
			nextCoin = distance + 1.5F;
		}

		if (distance >= nextCar) {
			nextCar = distance + 12.0F;
			Effect car;
			if (Platform.random(3) == 0) {
				car = new Effect(null, 0, 0.0F, SUV, 1 + Platform.random(3), 0);
			} else {
				car = new Effect(null, Platform.random(2), 0.0F, CAR, 1 + Platform.random(3), 0);
			}
			// Traffic and scenery appear 22 units ahead of the camera.
			car.transform.postTranslate(ObstacleSpawner.getLaneOffset(car.lane), 0.0F, cameraZ - 22.0F);
			traffic.addElement(car);
		}

		// A pair of trees, one on each side of the road, every 6 units.
		if (distance >= nextTree) {
			nextTree = distance + 6.0F;
			Effect tree = new Effect(null, 0, 0.0F, TREE, 0, 0);
			tree.transform.postTranslate(-3.2F, 0.0F, cameraZ - 22.0F);
			traffic.addElement(tree);
			tree = new Effect(null, 0, 0.0F, TREE, 0, 0);
			tree.transform.postTranslate(3.2F, 0.0F, cameraZ - 22.0F);
			traffic.addElement(tree);
		}

		if (distance >= nextTunnel) {
			// A gate and ten tunnel parts, 20 units long.
			nextTunnel = distance + 300.0F;
			tunnelStart = cameraZ - 22.0F;
			// tunnelStart and tunnelEnd remain until the next tunnel and turn the fog off while
			// the camera is between them.
			tunnelEnd = tunnelStart - 20.0F;
			Effect part = new Effect(null, 0, 0.0F, GATE, 0, 0);
			part.transform.postTranslate(0.0F, 0.0F, tunnelStart);
			part.transform.postScale(4.0F, 3.0F, 1.0F);
			traffic.addElement(part);
			for (int i = 0; i < 10; i++) {
				part = new Effect(null, 0, 0.0F, TUNNEL, 0, 0);
				part.transform.postTranslate(0.0F, 0.0F, tunnelStart - 2.0F * i);
				part.transform.postScale(4.0F, 3.0F, 1.0F);
				traffic.addElement(part);
			}
		}

		// A due speed-up waits until the bike holds its target speed, not while a boost, a helmet
		// slow-down or the pick-up after it moves the speed, whose target it would otherwise keep.
		if (distance >= nextSpeedUp && Bike.speed == Bike.targetSpeed) {
			nextSpeedUp = distance + 100.0F;
			ObstacleSpawner.spawnEvent(getBikeLane(), 221);
		}
	}

	/**
	 * Meets what the bike has reached, drops what has passed behind, and moves the traffic, the
	 * timers and the messages.
	 */
	public final void lateUpdate() {
		// Walks backward so that removing a message skips none; messages run even before the
		// start.
		for (int i = toasts.size() - 1; i >= 0; i--) {
			if (!((Toast)toasts.elementAt(i)).update()) {
				toasts.removeElementAt(i);
			}
		}
		if (!raceStarted) {
			return;
		}

		// 50 updates without a coin end the combo.
		if (comboTimer > 0 && --comboTimer == 0) {
			combo = 0;
		}

		float cameraZ = screen.getCameraZ();
		// The camera is inside the tunnel between its two ends: no fog there.
		useFog = !(cameraZ <= tunnelStart && cameraZ >= tunnelEnd);
		int bikeLane = getBikeLane();

		// Walks backward because reached or passed effects are removed during the loop.
		for (int i = Bike.effects.size() - 1; i >= 0; i--) {
			Effect effect = (Effect)Bike.effects.elementAt(i);
			float z = effect.getZ();
			// Passed behind the camera, persistent or not.
			if (z > cameraZ) {
				Bike.effects.removeElementAt(i);
			} else if (!effect.persistent && !effect.reached && z >= cameraZ - REACH_FAR && z <= cameraZ - REACH_NEAR) {
				boolean coin = effect.type >= 201 && effect.type <= 204;
				// A running magnet collects coins from any lane.
				if (getEffectLane(effect) == bikeLane || coin && magnetTimer > 0) {
					effect.reached = true;
					reach(effect);
					// Removes the effect at i itself, so the backward walk stays valid.
					Bike.effects.removeElement(effect);
				}
			}
		}

		for (int i = traffic.size() - 1; i >= 0; i--) {
			Effect car = (Effect)traffic.elementAt(i);
			if (car.type == CAR || car.type == SUV) {
				// Cars drive along -z at 0.1, slower than the bike's least speed, so the bike
				// always closes on them.
				car.transform.postTranslate(0.0F, 0.0F, CAR_SPEED * timeScale);
			}
			float z = car.getZ();
			// Traffic is dropped only once it is more than 1 unit behind the camera.
			if (z > cameraZ + 1.0F) {
				traffic.removeElementAt(i);
			} else if ((car.type == CAR || car.type == SUV) && !car.reached && car.lane == bikeLane && z >= cameraZ - REACH_FAR && z <= cameraZ - REACH_NEAR && !Bike.airborne) {
				car.reached = true;
				if (hitCar(car)) {
					// After a crash the remaining traffic is not checked this update.
					return;
				}
			}
		}
	}

	/**
	 * What an effect does when the bike reaches it.
	 */
	private void reach(Effect effect) {
		switch (effect.type) {
		case 201:
		case 202:
		case 203:
		case 204:
			addCoins(1);
			break;
		case 205:
		case 206:
			magnetTimer = MAGNET_TIME;
			break;
		case 207:
			Bike.airborne = true;
			break;
		case 208:
			// A wheelie pick-up while already in a wheelie does nothing.
			if (!Bike.wheelie) {
				ObstacleSpawner.spawnEvent(effect.lane, 217);
				// Slow devices have no wheelie: event 217 leaves it off there.
				if (Bike.wheelie) {
					wheelieTimer = WHEELIE_TIME;
				}
			}
			break;
		case 212:
			// A full tank starts the boost on the next update.
			nitroLevel = 100.0F;
			break;
		default:
			break;
		}
	}

	/**
	 * Coins go to the run and the total, and feed the combo: each fifth coin in a row raises
	 * the praise word.
	 */
	private void addCoins(int amount) {
		coins += amount;
		Game.totalCoins += amount;
		// coinsEarned counts only the coins of the current combo.
		if (comboTimer == 0) {
			GameScreen.coinsEarned = 0;
		}
		++combo;
		comboTimer = COMBO_TIME;
		GameScreen.coinsEarned += amount;
		GameScreen.effectTimer = COMBO_TIME;
		// Integer division: 1 to 4 coins give -1, 5 to 9 give 0, 10 gives 1.
		GameScreen.praiseIndex = combo / 5 - 1;
	}

	/**
	 * A car in the bike's lane: a wheelie hits it for coins, a helmet takes the blow, otherwise
	 * the bike crashes. True when it crashed.
	 */
	private boolean hitCar(Effect car) {
		// Removing the car at the loop's index keeps lateUpdate's backward walk valid.
		if (Bike.wheelie) {
			traffic.removeElement(car);
			ObstacleSpawner.spawnEvent(car.lane, 210);
			addCoins(WHEELIE_HIT_COINS);
			toasts.addElement(new Toast("Hit! +" + WHEELIE_HIT_COINS, Game.screenWidth / 2, Game.screenHeight / 3, Game.screenHeight / 3 - 40, 1));
			return false;
		}
		if (hasHelmet) {
			hasHelmet = false;
			// The bike slows down to the least speed, then picks up its speed again; a hit while
			// it slows down keeps the speed from before.
			if (Bike.targetSpeed != Bike.minSpeed) {
				cruiseSpeed = Bike.targetSpeed;
			}
			Bike.targetSpeed = Bike.minSpeed;
			ObstacleSpawner.spawnEvent(car.lane, 209);
			// Tells the screen a spare helmet is left to put on.
			if (helmetCount > 0) {
				helmetPickup = true;
			}
			return false;
		}
		raceState = CRASHED;
		crashTimer = CRASH_TIME;
		Bike.wheelie = false;
		ObstacleSpawner.spawnEvent(car.lane, 211);
		SoundPlayer.pause(SoundId.ENGINE);
		// updateEnded acts only in state 405.
		screen.state = 405;
		return true;
	}

	/**
	 * Puts on the next helmet.
	 */
	public final void collectHelmet() {
		if (helmetCount > 0) {
			--helmetCount;
			hasHelmet = true;
		}
	}

	/**
	 * After a crash (405) the bike slides to a stop, then the result screen (407) opens with the
	 * run's distance as Bike.score and the coins stored. Nothing more happens at game over (406).
	 */
	public final void updateEnded() {
		if (screen.state != 405) {
			return;
		}
		if (crashTimer > 0) {
			// The slide shrinks linearly over 25 updates, covering speed × 13 in all; from -0.7
			// that is 9.1 units.
			screen.cameraTransform.postTranslate(0.0F, 0.0F, Bike.speed * crashTimer / CRASH_TIME);
			--crashTimer;
			return;
		}
		// The score is the distance, in the units shown as metres.
		Bike.score = distance;
		Storage.write("totalCoins", Game.totalCoins + "");
		coinBonus = coins;
		resultProgress = 100.0F;
		// Loaded again if it has been set to null since the load.
		if (resultImage == null) {
			resultImage = new Bitmap("/result.png");
		}
		screen.state = 407;
	}

	/**
	 * Goes on with the run after a crash, slowed down at first, with the traffic cleared.
	 */
	public static void resumeRace() {
		// Static, so it acts on the race held by GameScreen.player.
		Race race = GameScreen.player;
		for (int i = race.traffic.size() - 1; i >= 0; i--) {
			int type = ((Effect)race.traffic.elementAt(i)).type;
			if (type == CAR || type == SUV) {
				race.traffic.removeElementAt(i);
			}
		}
		raceState = RACING;
		// Movement and steering start at a tenth of normal, and update eases them back.
		race.timeScale = 0.1F;
		race.screen.state = 401;
		SoundPlayer.loop(SoundId.ENGINE);
	}

	/**
	 * Builds the road, a flat strip 8 wide and 24 long, textured with Level.roadTextures.
	 */
	public static void prepareRoad() {
		VertexArray positions = new VertexArray(4, 3, 2);
		// x from -4 to 4 and z from 0 to -24, on the plane y = 0, at scale 1.
		positions.set(0, 4, new short[]{-4, 0, 0, 4, 0, 0, -4, 0, -24, 4, 0, -24});
		VertexArray textureCoords = new VertexArray(4, 2, 2);
		// The near edge takes v = 1 and the far edge v = 0.
		textureCoords.set(0, 4, new short[]{0, 1, 1, 1, 0, 0, 1, 0});
		roadVertices = new VertexBuffer();
		roadVertices.setPositions(positions, 1.0F, null);
		roadVertices.setTexCoords(0, textureCoords, 1.0F, null);
		// A single strip of four vertices, that is, two triangles.
		roadStrip = new TriangleStripArray(0, new int[]{4});
		Texture2D texture = new Texture2D(Level.roadTextures.images[0]);
		// One base level, nearest sampling, and no repeat: the texture spans the strip once.
		texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
		texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
		texture.setBlending(Texture2D.FUNC_REPLACE);
		roadAppearance = new Appearance();
		roadAppearance.setTexture(0, texture);
	}

	/**
	 * The running race: the scene and the messages.
	 */
	public final void draw(Graphics3D g3d) {
		drawScene(g3d, true);
		for (int i = 0; i < toasts.size(); i++) {
			((Toast)toasts.elementAt(i)).draw(g3d, screen.cameraTransform);
		}
	}

	/**
	 * The countdown: sky, road and the bike's shadow.
	 */
	public final void drawIntro(Graphics3D g3d) {
		drawScene(g3d, false);
	}

	/**
	 * The scene as it stopped, behind the crash, result and game over screens.
	 */
	public final void drawPaused(Graphics3D g3d) {
		drawScene(g3d, true);
	}

	private void drawScene(Graphics3D g3d, boolean all) {
		g3d.setCamera(screen.camera, screen.cameraTransform);
		float cameraZ = screen.getCameraZ();

		// The sky stands at the far end of the view.
		Toast.resetTransform(sky.transform, 0.0F, 4.0F, cameraZ - 21.0F);
		// The sky's size is 0, so this scale decides how large it is drawn.
		sky.transform.postScale(40.0F, 12.0F, 1.0F);
		sky.draw(g3d);

		// Slow devices never build the road, so it must not be rendered there.
		if (!owner.slowDevice) {
			drawTransform.setIdentity();
			// Placed each frame from 1 unit behind the camera to 23 ahead, so the road always
			// covers the view.
			drawTransform.postTranslate(0.0F, 0.0F, cameraZ + 1.0F);
			g3d.render(roadVertices, roadStrip, roadAppearance, drawTransform);
		}

		if (all) {
			for (int i = 0; i < traffic.size(); i++) {
				Effect part = (Effect)traffic.elementAt(i);
				ModelBase model = getModel(part.type);
				// A frame is 0 except for cars, whose 0 or 1 picks the texture.
				g3d.render(model.vertexBuffer, model.stripArray, model.appearances[part.frame], part.transform);
			}
		}

		drawTransform.setIdentity();
		// The shadow is drawn 2 ahead of the camera under the bike, a little above the road plane.
		drawTransform.postTranslate(bikeX, 0.01F, cameraZ - 2.0F);
		g3d.render(shadowModel.vertexBuffer, shadowModel.stripArray, shadowModel.appearances[0], drawTransform);

		// The blended effect sprites are drawn last, over everything rendered before them.
		if (all) {
			for (int i = 0; i < Bike.effects.size(); i++) {
				((Effect)Bike.effects.elementAt(i)).draw(g3d);
			}
		}
	}

	private ModelBase getModel(int type) {
		switch (type) {
		case CAR:
			return carModel;
		case SUV:
			return suvModel;
		case TREE:
			return treeModel;
		case TUNNEL:
			return tunnelModel;
		// GATE and any other type get the gate model.
		default:
			return gateModel;
		}
	}

	/**
	 * The lane the bike is nearest to, 1 to 3.
	 */
	private int getBikeLane() {
		// The limits lie about halfway from the middle to the ends of the x range, -1.5 to 1.6.
		if (bikeX < -0.75F) {
			return 1;
		}
		if (bikeX > 0.8F) {
			return 3;
		}
		return 2;
	}

	/**
	 * The lane an effect is met in: the boost strips at the right edge (5) belong to lane 3.
	 */
	private static int getEffectLane(Effect effect) {
		if (effect.lane == 5) {
			return 3;
		}
		return effect.lane;
	}
}
