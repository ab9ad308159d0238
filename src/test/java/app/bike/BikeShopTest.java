package app.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bike.com.renderedideas.game.Storage;
import org.junit.Test;

/** The store and the bike shop: prices, the not-enough path, what is stored and read back, the keys. */
public class BikeShopTest {
	// Points on the 128x160 screen: the menu's store and bike shop buttons, the store's items, the
	// bike shop's arrows and bike (MainMenu maps a touch to its 240x400 layout).
	static final int[] STORE = { 20, 120 }, SHOP = { 20, 80 }, ITEM2 = { 64, 50 }, ITEM3 = { 64, 88 },
			ITEM4 = { 64, 125 }, NEXT = { 118, 90 }, BIKE = { 64, 90 };

	/**
	 * Declines sound and waits for the main menu.
	 */
	static void menu() throws Exception {
		Rider.tap(100, 150); // no sound
		Rider.on(MainMenu.class);
	}

	static void tap(int[] p) throws Exception {
		Rider.tap(p[0], p[1]);
	}

	static void asks(String text, String answer) throws Exception {
		String dialog = Rider.dialog();
		assertTrue(dialog, dialog.contains(text));
		Rider.answer(answer);
	}

	@Test
	public void storeAsksFirstThenTakesThePriceAndMarksTheItemBought() throws Exception {
		// Stores totalCoins before the program starts.
		Rider.startWith("totalCoins", "6000");
		menu();
		tap(STORE);
		tap(ITEM3);
		// Answering No takes nothing.
		asks("for 2000?", "No");
		assertEquals(6000, Game.totalCoins);
		tap(ITEM2);
		asks("for 5000?", "Yes");
		tap(ITEM4);
		asks("for 500?", "Yes");
		// 6000 - 5000 - 500 = 500.
		assertEquals("500", Storage.read("totalCoins"));
		assertEquals("true", Storage.read("item2Purchased"));
		assertEquals("1", Storage.read("totalHelmets")); // item 4, the helmet
		// Restarting shows the values are read back from the store.
		Rider.restart();
		assertEquals(500, Game.totalCoins);
		assertTrue(Game.item2Purchased);
		menu();
		tap(STORE);
		tap(ITEM4);
		// A bought item asks nothing and takes nothing.
		asks("Already Purchased", "OK");
		assertEquals(500, Game.totalCoins);
	}

	@Test
	public void bikeShopSellsALockedBikeAndStartsARaceWithAnOwnedOneWhereBikeThreeBringsThreeHelmets() throws Exception {
		Rider.startWith("totalCoins", "6000");
		menu();
		tap(SHOP);
		assertTrue(Rider.shows("/BikeShop/BS.png", 124, 20));
		// Two steps from the first bike reach bike 3, priced 3000.
		tap(NEXT);
		tap(NEXT);
		tap(BIKE);
		asks("bike for 3000?", "Yes");
		// 6000 - 3000 = 3000.
		assertEquals("3000", Storage.read("totalCoins"));
		assertEquals("true", Storage.read("bike3Purchased"));
		Rider.restart();
		menu();
		tap(SHOP);
		tap(NEXT);
		tap(NEXT);
		// An owned bike starts a race instead of asking.
		tap(BIKE);
		Rider.on(GameScreen.class);
		assertEquals("bike3", Game.defaultBike);
		assertEquals(3000, Game.totalCoins);
		Rider.waitUntil(() -> ((GameScreen) Game.currentScreen).state == 401);
		assertTrue(Race.hasHelmet); // one of the three put on
		// Bike 3 brings three helmets: one worn and two left.
		assertEquals(2, GameScreen.player.helmetCount);
	}

	@Test
	public void tooFewCoinsWarnsAndTakesNothing() throws Exception {
		Rider.start(); // 200 coins
		menu();
		tap(STORE);
		tap(ITEM4);
		asks("Not enough coins", "OK");
		// Left soft leaves the store for the menu.
		Rider.key(Rider.LEFT_SOFT);
		tap(SHOP);
		tap(NEXT);
		tap(BIKE);
		asks("Not enough coins", "OK");
		assertEquals("200", Storage.read("totalCoins"));
		// Neither the store nor the bike shop wrote a purchase.
		assertEquals("false", Storage.read("bike2Purchased"));
		assertEquals("0", Storage.read("totalHelmets"));
	}

	/** The device keys reach the game as its codes: down/right next, up/left back, fire/right soft choose, clear close. */
	@Test
	public void keysMoveTheBikeShopSelection() throws Exception {
		Rider.startWith("totalCoins", "6000");
		menu();
		tap(SHOP);
		// Four steps from bike 1 stop at bike 4, priced 5000.
		for (int i = 0; i < 4; i++) {
			Rider.key(Rider.DOWN); // past bike 4: stays
		}
		Rider.key(Rider.FIRE);
		asks("bike for 5000?", "No");
		// Up goes back to bike 3, priced 3000, and right soft chooses it.
		Rider.key(Rider.UP);
		Rider.key(Rider.RIGHT_SOFT);
		asks("bike for 3000?", "No");
		Rider.key(Rider.LEFT);
		Rider.key(Rider.LEFT);
		// From bike 3: left to 2, left to 1, right to 2, priced 2000.
		Rider.key(Rider.RIGHT);
		Rider.key(Rider.FIRE);
		asks("bike for 2000?", "No");
		Rider.key(Rider.CLEAR);
		assertTrue(Rider.shows("/menu.png", 64, 80));
		assertTrue(Game.currentScreen instanceof MainMenu);
		// Every answer was No, so the coins are untouched.
		assertEquals(6000, Game.totalCoins);
	}
}
