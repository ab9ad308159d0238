package app.store;

import static app.store.StoreJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The store's branches its jobs do not take: an unlock answered No, a power's level cap, a tap before a screen's layout. */
public class StoreRulesTest
{
	@Test
	public void anUnlockAnsweredNoTakesNoCoinsAndUnlocksNothing() throws Exception
	{
		Player.start(600);
		Player.tap(MENU_PLAYERS_X, MENU_PLAYERS_Y);
		Player.on(DeviceControlImpl.class);
		Player.tap(RIGHT_X, ARROW_Y);
		Player.tap(CHARACTER_X, CHARACTER_Y);
		Player.answer("No");
		assertEquals(600, Game.coins);
		Player.tap(BACK, BACK);
		Player.on(MenuScreen.class);
		assertEquals("600", Player.stored("totalCoins"));
		assertNull(Player.stored("Player2"));
	}

	@Test
	public void aPowerStopsAtLevelFour() throws Exception
	{
		// The coins fall to 0 after four upgrades, so 3350 is exactly the cost of shield levels 1
		// to 4.
		Player.start(3350);
		Player.tap(MENU_PLAYERS_X, MENU_POWERS_Y);
		Player.on(PowerUpgradeScreen.class);
		for (int level = 1; level <= 4; level++)
		{
			Player.tap(BUTTON_X, SHIELD_Y);
			Player.answer("Yes");
		}
		assertEquals(0, Game.coins);
		Player.tap(BUTTON_X, SHIELD_Y);
		assertEquals("HURRAY!!!: You have Upgraded this power to maximum level.", Player.dialog());
		Player.answer("OK");
		Player.tap(BACK, BACK);
		Player.on(MenuScreen.class);
		assertEquals("4", Player.stored("ShieldPower"));
	}

	@Test
	public void aTapWhileAScreenShowsItsWaitTextIsIgnored() throws Exception
	{
		Player.start(0);
		// each screen's first frame shows the wait text; its layout is made on the frame after
		Game.loop.pointerPressed(MENU_PLAYERS_X, MENU_POWERS_Y);
		Game.loop.pointerPressed(BUTTON_X, SHIELD_Y);
		Player.on(PowerUpgradeScreen.class);
		Player.tap(BACK, BACK);
		Player.on(MenuScreen.class);
		Game.loop.pointerPressed(MENU_PLAYERS_X, MENU_PLAYERS_Y);
		// If this press were not ignored, the back button would leave the character screen.
		Game.loop.pointerPressed(BACK, BACK);
		Player.on(DeviceControlImpl.class);
	}
}
