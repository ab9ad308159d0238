/*
 * Plays the store program's jobs through Player. Each test starts it with a coin count in a fresh
 * record store, taps fixed points of the 128 by 160 canvas and answers its dialogs. It then checks
 * the coins in Game, the values written to the store and pixel colours of the drawn screen. A
 * restart on the same store shows that purchases last, and the last test drives BitmapFont and its
 * URL encoders directly.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/** The store program's jobs, played from its start. */
public class StoreJobsTest
{
	/**
	 * Tap points on the 128 by 160 canvas; the menu's two buttons share one x.
	 */
	static final int MENU_PLAYERS_X = 64, MENU_PLAYERS_Y = 64, MENU_POWERS_Y = 104;
	static final int BACK = 15, RIGHT_X = 120, LEFT_X = 8, ARROW_Y = 88, CHARACTER_X = 64, CHARACTER_Y = 40;
	static final int SHIELD_Y = 57, COINS_Y = 85, METER_Y = 112, REVIVE_Y = 142, BUTTON_X = 64;
	/**
	 * Colours as 0xRRGGBB, matching Player.pixel, which drops the alpha byte.
	 */
	static final int GEM_UP = 0x00E0FF, POWER_BACKGROUND = 0x205040;

	@Test
	public void menuOpensBothScreensAndTheirBackButtonsReturn() throws Exception
	{
		Player.start(0);
		Player.tap(MENU_PLAYERS_X, MENU_PLAYERS_Y);
		Player.on(DeviceControlImpl.class);
		Player.tap(BACK, BACK);
		Player.on(MenuScreen.class);
		// Keys -2 and then -5 reach the powers screen without a tap.
		Player.key(-2);
		Player.key(-5);
		Player.on(PowerUpgradeScreen.class);
		Player.tap(BACK, BACK);
		Player.on(MenuScreen.class);
	}

	@Test
	public void characterSelectUnlocksWithCoinsPlaysAndKeepsItAfterARestart() throws Exception
	{
		// COWBOY costs 500 of the 600 coins, leaving 100, which is too few for AMY.
		Player.start(600);
		Player.tap(MENU_PLAYERS_X, MENU_PLAYERS_Y);
		Player.on(DeviceControlImpl.class);
		Player.tap(RIGHT_X, ARROW_Y);
		Player.tap(CHARACTER_X, CHARACTER_Y);
		assertEquals("Unlock Player: Do you want to Unlock COWBOY ?", Player.dialog());
		Player.answer("Yes");
		assertEquals(100, Game.coins);

		Player.tap(RIGHT_X, ARROW_Y);
		Player.tap(CHARACTER_X, CHARACTER_Y);
		assertEquals("Unlock Player: Do you want to Unlock AMY ?", Player.dialog());
		Player.answer("Yes");
		assertEquals("Character Buy: Not enough coins, Collect more", Player.dialog());
		Player.answer("OK");
		// The refusal leaves the coins as they were.
		assertEquals(100, Game.coins);

		// Back on the unlocked COWBOY, a tap selects him and returns to the menu without a dialog.
		Player.tap(LEFT_X, ARROW_Y);
		Player.tap(CHARACTER_X, CHARACTER_Y);
		Player.on(MenuScreen.class);
		assertEquals("Player2", Player.stored("PlayerSelected"));
		assertEquals("100", Player.stored("totalCoins"));
		// AMY, the second step right, gets no store key after the refused buy.
		assertNull(Player.stored("Player3"));

		// After the restart the coins and the unlock come back from the store, so no dialog is
		// shown.
		Player.restart();
		assertEquals(100, Game.coins);
		Player.tap(MENU_PLAYERS_X, MENU_PLAYERS_Y);
		Player.on(DeviceControlImpl.class);
		Player.tap(RIGHT_X, ARROW_Y);
		Player.tap(CHARACTER_X, CHARACTER_Y);
		Player.on(MenuScreen.class);
		assertEquals("Player2", Player.stored("PlayerSelected"));
	}

	@Test
	public void powerUpgradeBuysALevelRefusesWithoutCoinsAndShowsItAfterARestart() throws Exception
	{
		// 150 coins buy exactly the shield's first level, which leaves 0 for the coins power.
		Player.start(150);
		Player.tap(MENU_PLAYERS_X, MENU_POWERS_Y);
		Player.on(PowerUpgradeScreen.class);
		// Pixel (45, 56) is in the shield row: it shows the background before the buy and GEM_UP
		// after it.
		assertEquals(POWER_BACKGROUND, Player.pixel(45, 56));
		Player.tap(BUTTON_X, SHIELD_Y);
		assertEquals("Shield Level 1 Upgrade: Increase Shield duration by 2 seconds for 150 coins", Player.dialog());
		Player.answer("Yes");
		assertEquals(0, Game.coins);
		assertEquals(GEM_UP, Player.pixel(45, 56));

		Player.tap(BUTTON_X, COINS_Y);
		Player.answer("Yes");
		assertEquals("Insufficient coins: Insufficient Coins.", Player.dialog());
		Player.answer("OK");
		Player.tap(BACK, BACK);
		Player.on(MenuScreen.class);

		Player.restart();
		assertEquals(0, Game.coins);
		Player.tap(MENU_PLAYERS_X, MENU_POWERS_Y);
		Player.on(PowerUpgradeScreen.class);
		assertEquals(GEM_UP, Player.pixel(45, 56));
		// The coins row, never bought, keeps the background.
		assertEquals(POWER_BACKGROUND, Player.pixel(45, 85));
	}

	@Test
	public void bitmapFontMeasuresAndDrawsItsGlyphsAndUrlsArePercentEncoded() throws Exception
	{
		Player.start(0);
		BitmapFont font = Game.font;
		// B advances 7 and the space, having no glyph, advances the same 7, so "B a" gives 7 + 7 +
		// 5 = 19 when "a" adds 5.
		assertEquals(28, font.measureWidth("PLAY"));
		// A character without a glyph, like the space, is as wide as "B".
		assertEquals(19, font.measureWidth("B a"));
		assertEquals(9, font.getHeight());

		Image image = Image.createImage(16, 12);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 16, 12);
		// Drawn at y 1, so row 1 is B's top and row 3 is a's top, 2 lower.
		font.drawString("Ba", g, 0, 1);
		int[] row1 = new int[16], row3 = new int[16];
		image.getRGB(row1, 0, 16, 0, 1, 16, 1);
		image.getRGB(row3, 0, 16, 0, 3, 16, 1);
		// "B" is 6 wide from the line's top; "a" starts at B's advance of 7 and 2 lower.
		assertEquals(0xFFFFFF, row1[5] & 0xFFFFFF);
		assertEquals(0, row1[6] & 0xFFFFFF);
		assertEquals(0, row1[7] & 0xFFFFFF);
		assertEquals(0xFFFFFF, row3[7] & 0xFFFFFF);

		// The space becomes %20, not +; é and € become their two and three UTF-8 bytes; - _ . *
		// stay as they are.
		assertEquals("a%20b%2F%C3%A9%E2%82%AC-_.*", BitmapFont.urlEncode("a b/\u00e9\u20ac-_.*", "UTF-8"));
		// encodeUrl takes no charset argument and still escapes the newline and the tilde.
		assertEquals("%0A%7E", BitmapFont.encodeUrl("\n~"));
		// each byte on its own: a four-byte character, and a single-byte encoding's non-ASCII letter
		assertEquals("%F0%9F%98%80", BitmapFont.urlEncode("\uD83D\uDE00", "UTF-8"));
		assertEquals("%E9a", BitmapFont.urlEncode("\u00e9a", "ISO-8859-1"));
	}
}
