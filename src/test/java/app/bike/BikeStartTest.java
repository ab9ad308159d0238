/*
 * The first start stores 0 helmets and 200 coins but no UUID; after the no-sound tap at 100,150
 * the menu opens with volume 0 stored, and a UUID is stored by then.
 */
package app.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.bike.com.renderedideas.game.Storage;
import org.junit.Test;

/** The bike program's start, played from its start. */
public class BikeStartTest {
	@Test
	public void firstLaunchStoresDefaultsAndNoSoundLeadsToASilentMenu() throws Exception {
		Rider.start();
		assertEquals("0", Storage.read("totalHelmets"));
		assertEquals("200", Storage.read("totalCoins"));
		assertNull(Storage.read("UUID"));
		Rider.tap(100, 150);
		Rider.on(MainMenu.class);
		assertEquals(0, Game.volume);
		assertEquals("0", Storage.read("volume"));
		assertTrue(Storage.read("UUID") != null);
	}
}
