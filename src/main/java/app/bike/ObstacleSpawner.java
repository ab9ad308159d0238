/*
 * Turns track events into `Effect` objects added to `Bike.effects`. Each effect is placed ahead of
 * the camera's z, with its x taken from the lane. `spawnEvent` dispatches on the type code. Most
 * codes add one textured effect; 217 and 218 toggle wheelie state and add flash effects, and are
 * skipped on slow devices. Code 221 changes speed and boost without spawning anything.
 * `GameScreen.owner` must be set, because `slowDevice` is read from it.
 */
package app.bike;

public final class ObstacleSpawner {

	/**
	 * Maps lanes 1 to 3 to x -1.5, 0 and 1.6; any other lane is centred at 0.
	 */
	static float getLaneOffset(int lane) {
		switch (lane) {
			case 1:
				return -1.5f;
			case 2:
				return 0;
			case 3:
				return 1.6f;
			default:
				return 0;
		}
	}

	/**
	 * Spawns count particles, each one unit further back than the last, so zero or a negative
	 * count spawns nothing; type is not read.
	 */
	public static void spawnParticles(int lane, int type, int count) {
		Effect effect;

		for (int i = 0; i < count; i++) {
			effect = new Effect(Level.particleTexture, 0, 0.04f, 222, lane, -1);
			effect.persistent = true;
			// Particles start 29 units ahead of the camera; with count 3 they sit at cameraZ-29,
			// -30 and -31.
			effect.transform.postTranslate(getLaneOffset(lane), 0.25f, Bike.camera.getCameraZ() - 29 - i);

			effect.transform.postScale(0.3f, 0.3f, 0.3f);
			Bike.effects.add(effect);
		}
	}

	/**
	 * Types that match no branch do nothing. Pickups take `Bike.boost` as their last `Effect`
	 * argument, where the other effects pass -1 or 1.
	 */
	public static void spawnEvent(int lane, int type) {
		Effect effect;

		// Event 212 places a boost strip at a side edge, not in a lane; only lanes 1 and 5 move it,
		// any other lane leaves it at x 0.
		if (type == 212) {
			float xOffset = 0;
			if (lane == 1) {
				xOffset = GameScreen.owner.slowDevice ? -2.9f : -2.6f;
			} else if (lane == 5) {
				xOffset = GameScreen.owner.slowDevice ? 2.9f : 2.6f;
			}
			effect = new Effect(Level.boostTexture, 0, 0, type, lane, -1);
			effect.persistent = false;
			effect.transform.postTranslate(xOffset, 0.2f, Bike.camera.getCameraZ() - 28.5f);
			if (lane == 5) {
				effect.transform.postRotate(180, 0, 1, 0);
			}
			effect.transform.postScale(4, 4, 3);
			Bike.effects.add(effect);
		} else if (type == 201) {
			// Types 201 to 204 share the coin texture and differ only in the second `Effect`
			// argument, 0 to 3; each is placed 22 units ahead.
			effect = new Effect(Level.coinTexture, 0, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0, Bike.camera.getCameraZ() - 22);
			Bike.effects.add(effect);
		} else if (type == 202) {
			effect = new Effect(Level.coinTexture, 1, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0, Bike.camera.getCameraZ() - 22);
			Bike.effects.add(effect);
		} else if (type == 203) {
			effect = new Effect(Level.coinTexture, 2, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0, Bike.camera.getCameraZ() - 22);
			Bike.effects.add(effect);
		} else if (type == 204) {
			effect = new Effect(Level.coinTexture, 3, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0, Bike.camera.getCameraZ() - 22);
			Bike.effects.add(effect);
		} else if (type == 205) {
			effect = new Effect(Level.magnetTexture, 0, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0, Bike.camera.getCameraZ() - 22);
			Bike.effects.add(effect);
		} else if (type == 206) {
			effect = new Effect(Level.magnetTexture, 1, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0, Bike.camera.getCameraZ() - 22);
			Bike.effects.add(effect);
		} else if (type == 207) {
			effect = new Effect(Level.rampTexture, 0, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0, Bike.camera.getCameraZ() - 22);
			effect.transform.postScale(1.1f, 1, 1);
			Bike.effects.add(effect);
		} else if (type == 208) {
			effect = new Effect(Level.wheelieTexture, 0, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0, Bike.camera.getCameraZ() - 22);
			Bike.effects.add(effect);
		} else if (type == 209) {
			effect = new Effect(Level.smokeTexture, 0, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0.15f, Bike.camera.getCameraZ() - 22);
			Bike.effects.add(effect);
		} else if (type == 210) {
			effect = new Effect(Level.sparkTexture, 0, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0, Bike.camera.getCameraZ() - 22);
			Bike.effects.add(effect);
		} else if (type == 211) {
			effect = new Effect(Level.crashTexture, 0, 0.3f, type, lane, Bike.boost);
			effect.transform.postTranslate(getLaneOffset(lane), 0.2f, Bike.camera.getCameraZ() - 22);
			effect.transform.postScale(2.3f, 1.8f, 2.3f);
			Bike.effects.add(effect);
		} else if (!GameScreen.owner.slowDevice && type == 217) { // wheelie start
			Bike.wheelie = true;
			effect = new Effect(Level.flashTexture, 0, 0, 220, lane, 1);
			effect.persistent = true;
			effect.transform.postTranslate(0.35f, 1, Bike.camera.getCameraZ() - 22);
			effect.transform.postScale(7.5f, 8, 5);
			Bike.effects.add(effect);
			// Sets the rear wheel's y to 30 below the front wheel's y.
			Toast.setY(Bike.rearWheel.transform, Toast.getY(Bike.frontWheel.transform) - 30);
			return;
		} else if (!GameScreen.owner.slowDevice && type == 218) { // wheelie end
			Bike.wheelie = false;
			effect = new Effect(Level.flashTexture, 0, 0, 220, lane, 1);
			effect.persistent = true;
			effect.transform.postTranslate(0.35f, 1, Bike.camera.getCameraZ() - 22);
			effect.transform.postScale(7.5f, 8, 5);
			Bike.effects.add(effect);
			// The strip added after a wheelie sits at lane 1's offset and 66 units ahead, much
			// farther than the 28.5 used for type 212.
			Bike.airborne = true;
			effect = new Effect(Level.boostTexture, 0, 0, 212, lane, -1);
			effect.persistent = false;
			effect.transform.postTranslate(getLaneOffset(1), 0.2f, Bike.camera.getCameraZ() - 66);
			effect.transform.postScale(4, 4, 3);
			Bike.effects.add(effect);
			return;
		} else if (type == 221) { // speed up
			// Speed moves by -0.01 per event until it is below -0.7. From -0.69 it goes to -0.70,
			// then to -0.71, and the next call returns early.
			if (Bike.speed < -0.7f) {
				return;
			}
			GameScreen.player.toasts.addElement(new Toast("Speed up!", Game.screenWidth / 2, Game.screenHeight / 4, Game.screenHeight / 4 - 60, 1));
			Bike.speed += -0.01f;
			// `targetSpeed` follows the new speed unless it is pinned at `minSpeed`.
			if (Bike.targetSpeed != Bike.minSpeed) {
				Bike.targetSpeed = Bike.speed;
			}
			// Boost rises by 5 only while under 70, so it can end at up to 74; 68 becomes 73.
			if (Bike.boost < 70) {
				Bike.boost += 5;
			}
		} else if (type == 223) {
			// Placed and scaled like the first particle of `spawnParticles`, but as a single
			// effect.
			effect = new Effect(Level.speedLineTexture, 0, 0.04f, type, lane, -1);
			effect.transform.postTranslate(getLaneOffset(lane), 0.25f, Bike.camera.getCameraZ() - 29);
			effect.transform.postScale(0.3f, 0.3f, 0.3f);
			Bike.effects.add(effect);

		}
	}
}
