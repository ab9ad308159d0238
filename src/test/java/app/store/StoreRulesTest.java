package app.store;

import static app.store.StoreJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The rules the store's jobs rest on: prices, the level cap and what is stored on leaving. */
public class StoreRulesTest
{
	@Test
	public void charactersCostTheirPriceOnlyWhenTheUnlockIsAccepted() throws Exception
	{
		Player.start(7000);
		Player.tap(MENU_PLAYERS_X, MENU_PLAYERS_Y);
		Player.on(DeviceControlImpl.class);
		Player.tap(RIGHT_X, ARROW_Y);
		Player.tap(RIGHT_X, ARROW_Y);
		Player.tap(CHARACTER_X, CHARACTER_Y);
		Player.answer("No");
		assertEquals(7000, Game.coins);
		Player.tap(CHARACTER_X, CHARACTER_Y);
		Player.answer("Yes");
		assertEquals(5000, Game.coins);
		Player.tap(RIGHT_X, ARROW_Y);
		Player.tap(CHARACTER_X, CHARACTER_Y);
		assertEquals("Unlock Player: Do you want to Unlock NINA ?", Player.dialog());
		Player.answer("Yes");
		assertEquals(0, Game.coins);

		Player.tap(BACK, BACK);
		Player.on(MenuScreen.class);
		assertEquals("0", Player.stored("totalCoins"));
		assertNull(Player.stored("Player2"));
		assertEquals("true", Player.stored("Player3"));
		assertEquals("true", Player.stored("Player4"));
	}

	@Test
	public void powersCostTheirLevelsPriceStopAtLevelFourAndStoreTheirLevels() throws Exception
	{
		Player.start(3950);
		Player.tap(MENU_PLAYERS_X, MENU_POWERS_Y);
		Player.on(PowerUpgradeScreen.class);
		int coins = 3950;
		for (int price : new int[] { 150, 300, 900, 2000 })
		{
			Player.tap(BUTTON_X, SHIELD_Y);
			assertEquals(price + " coins", Player.dialog().replaceAll(".* for ", ""));
			Player.answer("Yes");
			coins -= price;
			assertEquals(coins, Game.coins);
		}
		Player.tap(BUTTON_X, SHIELD_Y);
		assertEquals("HURRAY!!!: You have Upgraded this power to maximum level.", Player.dialog());
		Player.answer("OK");

		int[] buttons = { COINS_Y, METER_Y, REVIVE_Y };
		int[] prices = { 150, 250, 200 };
		for (int i = 0; i < 3; i++)
		{
			Player.tap(BUTTON_X, buttons[i]);
			assertEquals(prices[i] + " coins", Player.dialog().replaceAll(".* for ", ""));
			Player.answer("Yes");
		}
		assertEquals(0, Game.coins);

		Player.tap(BACK, BACK);
		Player.on(MenuScreen.class);
		assertEquals("0", Player.stored("totalCoins"));
		assertEquals("4", Player.stored("ShieldPower"));
		assertEquals("1", Player.stored("CoinsMultiplier"));
		assertEquals("1", Player.stored("MeterMultiplier"));
		assertEquals("1", Player.stored("ReviveMultiplier"));
	}
}
