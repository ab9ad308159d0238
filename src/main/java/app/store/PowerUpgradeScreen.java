/*
 * Runs a store screen where the player spends coins to raise four powers (shield, coin multiplier,
 * meter fill and revive) from level 0 to 4. On its first call, render draws a wait text and clears
 * the loading flag. update then loads the images, sets the layout and reads the saved levels once.
 * On later calls, update turns request flags set by onPointerPressed into a confirm dialog, a coin
 * check and a level rise. The levels, costs and flags are fields shared by these methods, and
 * Game.coins is the shared balance. saveSettings writes the balance and levels to GameData and
 * drops the images so that update reloads them.
 */
package app.store;

import app.store.com.renderedideas.platform.GameData;
import app.store.com.renderedideas.platform.GameImage;
import javax.microedition.lcdui.Graphics;

/**
 * Keeps parallel groups of fields for each power: gem positions, a button rectangle, request and
 * confirm flags, and a dialog title and message. Each power also has a next-level cost and a level
 * from 0 to 4.
 */
public final class PowerUpgradeScreen extends GameCanvas {

	
	/**
	 * Loaded in the constructor so the first render can draw it behind the wait text. Its width
	 * and height also centre the store image.
	 */
	private GameImage menuBackground;
	/**
	 * A null value here is what makes update reload the images, rebuild the layout and reread the
	 * saved levels.
	 */
	private GameImage powerUpgradeImage;
	
	/**
	 * Drawn for the first and third gem of a power's row, while gemDownImage is drawn for the
	 * second and fourth, so a row alternates between the two images.
	 */
	private GameImage gemUpImage; 
	private GameImage gemDownImage;
	
	/**
	 * <code>backButtonMin</code> specifies the top-left position of the back
	 * button
	 */
	private Vector2 backButtonMin;
	/**
	 * <code>backButtonMax</code> specifies the bottom-right position of the back
	 * button
	 */
	private Vector2 backButtonMax;


	/**
	 * <code>coinsTextPos</code> positions the coins text
	 */
	private Vector2 coinsTextPos;

	/**
	 * Gem spots in screen pixels, four per power, set in update. The n-th gem of a row shows when
	 * that power's level is at least n.
	 */
	private Vector2 shieldIcon1Pos;
	private Vector2 shieldIcon3Pos;
	private Vector2 shieldIcon4Pos;
	private Vector2 reviveIcon4Pos;
	private Vector2 shieldIcon2Pos;
	private Vector2 coinIcon1Pos;
	private Vector2 coinIcon2Pos;
	private Vector2 coinIcon3Pos;
	private Vector2 coinIcon4Pos;
	
	/**
	 * Button rectangles set in update. A tap counts only when it is strictly inside min and max.
	 * The rows do not overlap vertically, so one tap raises at most one request.
	 */
	private Vector2 shieldButtonMin;
	private Vector2 shieldButtonMax;
	
	private Vector2 coinsButtonMin;
	private Vector2 coinsButtonMax;
	
	private Vector2 meterButtonMin;
	private Vector2 meterButtonMax;
	
	private Vector2 reviveButtonMin;
	private Vector2 reviveButtonMax;
	
	
	
	private Vector2 meterIcon1Pos;
	private Vector2 meterIcon2Pos;
	private Vector2 meterIcon3Pos;
	private Vector2 meterIcon4Pos;
	
	private Vector2 reviveIcon1Pos;
	private Vector2 reviveIcon2Pos;
	private Vector2 reviveIcon3Pos;
	
	
	
	/**
	 * <code>loading</code> is used to display loading text while assets are
	 * loading
	 */
	private boolean loading = true;
	/** Manages positioning of the background image */
	private Point backgroundPos;
	
	
	/**
	 * A request flag is set by onPointerPressed and cleared by update after the dialog. The
	 * confirmed flag carries the player's yes to the purchase block later in the same update.
	 */
	private boolean shieldUpgradeRequested;
	private boolean shieldUpgradeConfirmed;
	
	private boolean coinUpgradeRequested;
	private boolean coinUpgradeConfirmed;
	
	private boolean meterUpgradeRequested;
	private boolean meterUpgradeConfirmed;
	
	private boolean reviveUpgradeRequested;
	private boolean reviveUpgradeConfirmed;
	
	/**
	 * Filled from the current level just before the confirm dialog, and read only by that dialog.
	 */
	private String shieldUpgradeTitle;
	private String shieldUpgradeMessage;
	
	private String coinUpgradeTitle;
	private String coinUpgradeMessage;
 
	private String meterUpgradeTitle;
	private String meterUpgradeMessage;
	
	private String reviveUpgradeTitle;
	private String reviveUpgradeMessage;
	
	/**
	 * Levels run from 0 to 4. Each cost field holds the price chosen for the next level when the
	 * request is handled, and the purchase block subtracts that same value.
	 */
	private int shieldLevel;
	private int shieldUpgradeCost;
	private int coinMultiplierLevel;
	private int coinUpgradeCost;
	
	private int meterLevel;
	private int meterUpgradeCost;
	
	private int reviveLevel;
	private int reviveUpgradeCost;
	
	/**
	 * Only the menu background is loaded here, because the first render draws it before update has
	 * loaded anything else.
	 */
	public PowerUpgradeScreen() {

			
		
		menuBackground = new GameImage("images/gui/defaultMenuBg.png");
	}
	

	/**
	 * Does nothing until render has shown the wait text once. After that it loads assets whenever
	 * the store image is missing, then handles each power in turn. A pending request shows a
	 * confirm dialog priced from the level, and a confirmed purchase raises the level and takes
	 * the coins within the same call.
	 */
	public void update() {

		/** <code>loading</code> is used to hide loading text after it is displayed once at the
		 * first execution */

		if (loading) {
			// Returning here keeps asset loading out of the frame that shows the wait text.
			return;
		}
		
		
		// A null store image means the first entry or a release by saveSettings, so all images,
		// rectangles and saved levels are set up again here.
		if(powerUpgradeImage==null){
			if(menuBackground==null){
				// saveSettings also drops the background, and the code below needs it to centre
				// the store image.
				menuBackground = new GameImage("images/gui/defaultMenuBg.png");
			}
			powerUpgradeImage= new GameImage("images/storeView/PowerUpgrade.png");
			gemUpImage= new GameImage("images/storeView/gemUp.png");
			gemDownImage= new GameImage("images/storeView/gemDown.png");
			
			/** specifies position of back button*/
			backButtonMin = new Vector2(5f, 7f);
			backButtonMax = new Vector2(24f, 21f);
			
			/** specifies position of coins text of the screen*/
			coinsTextPos = new Vector2(93f, 10.5f);
			/** coordinates for shield gems*/
			shieldIcon1Pos  = new Vector2(44f,55);
			// The gem x values step 44, 52, 61, 68 while y alternates between 55 and 58, so the
			// four gems zigzag across the row.
			shieldIcon2Pos  = new Vector2(52f,58);
			shieldIcon3Pos  = new Vector2(61f,55);
			shieldIcon4Pos  = new Vector2(68f,58);
			
			/** Position of Shield button*/
			shieldButtonMin = new Vector2(5f, 48f);
			// The shield button spans x 5 to 122 and y 48 to 66, which covers the shield gem row
			// at y 55 to 58.
			shieldButtonMax = new Vector2(122f, 66f);
			/** coordinates for coin gems*/
			coinIcon1Pos  = new Vector2(44f,84);
			coinIcon2Pos  = new Vector2(51f,87);
			coinIcon3Pos  = new Vector2(61f,84);
			coinIcon4Pos  = new Vector2(68f,87);
			
			
			/** Position of Coins button*/
			coinsButtonMin = new Vector2(4f, 76f);
			coinsButtonMax = new Vector2(121f, 94f);
			
			/** coordinates for meter gems*/
			meterIcon1Pos  = new Vector2(44f,113);
			meterIcon2Pos  = new Vector2(51f,116);
			meterIcon3Pos = new Vector2(61f,113);
			meterIcon4Pos = new Vector2(68f,115);
			
			/** Position of meter button*/
			meterButtonMin = new Vector2(5f, 103f);
			meterButtonMax = new Vector2(121f, 121f);
			
			/** coordinates for revive gems*/
			reviveIcon1Pos  = new Vector2(44f,139);
			reviveIcon2Pos  = new Vector2(51f,143);
			reviveIcon3Pos  = new Vector2(61f,139);
			reviveIcon4Pos  = new Vector2(68f,143);
			
			/** Position of revive button*/
			reviveButtonMin = new Vector2(5f, 131f);
			reviveButtonMax = new Vector2(121f, 153f);
			
			/** specifies position of the background*/
			backgroundPos = new Point(Screen.width / 2
					- menuBackground.getWidth() / 2, Screen.height / 2
					- menuBackground.getHeight() / 2);
			
			
			// A missing key gives level 0, and the values 1 to 4 give that level. Any other number
			// leaves shieldLevel as it was. Text that is not a number makes Integer.parseInt throw
			// NumberFormatException.
			if(GameData.get("ShieldPower")==null){
				shieldLevel=0;
		}else{
			if(Integer.parseInt(GameData.get("ShieldPower"))==1){
				shieldLevel=1;
			}else if(Integer.parseInt(GameData.get("ShieldPower"))==2){
				shieldLevel=2;
			}else if(Integer.parseInt(GameData.get("ShieldPower"))==3){
				shieldLevel=3;
			}else if(Integer.parseInt(GameData.get("ShieldPower"))==4){
				shieldLevel=4;
			}
		}

			// Same decoding as the shield level, for the key CoinsMultiplier.
			if(GameData.get("CoinsMultiplier")==null){
				coinMultiplierLevel=0;
		}else{
			if(Integer.parseInt(GameData.get("CoinsMultiplier"))==1){
				coinMultiplierLevel=1;
			}else if(Integer.parseInt(GameData.get("CoinsMultiplier"))==2){
				coinMultiplierLevel=2;
			}else if(Integer.parseInt(GameData.get("CoinsMultiplier"))==3){
				coinMultiplierLevel=3;
			}else if(Integer.parseInt(GameData.get("CoinsMultiplier"))==4){
				coinMultiplierLevel=4;
			}
		}
			
			// Same decoding, for the key MeterMultiplier.
			if(GameData.get("MeterMultiplier")==null){
				meterLevel=0;
		}else{
			if(Integer.parseInt(GameData.get("MeterMultiplier"))==1){
				meterLevel=1;
			}else if(Integer.parseInt(GameData.get("MeterMultiplier"))==2){
				meterLevel=2;
			}else if(Integer.parseInt(GameData.get("MeterMultiplier"))==3){
				meterLevel=3;
			}else if(Integer.parseInt(GameData.get("MeterMultiplier"))==4){
				meterLevel=4;
			}
		}
			
			// Same decoding, for the key ReviveMultiplier.
			if(GameData.get("ReviveMultiplier")==null){
				reviveLevel=0;
		}else{
			if(Integer.parseInt(GameData.get("ReviveMultiplier"))==1){
				reviveLevel=1;
			}else if(Integer.parseInt(GameData.get("ReviveMultiplier"))==2){
				reviveLevel=2;
			}else if(Integer.parseInt(GameData.get("ReviveMultiplier"))==3){
				reviveLevel=3;
			}else if(Integer.parseInt(GameData.get("ReviveMultiplier"))==4){
				reviveLevel=4;
			}
		}
			
			
			
			// Debug print of the loaded coin multiplier level to standard output.
			System.out.println("coinMultiplierCount  "+coinMultiplierLevel);
		}
		
		if (shieldUpgradeRequested) {
			
			
			// Below level 4, the price of the next level comes from the current one: 150 for 0 to
			// 1, 300 for 1 to 2, 900 for 2 to 3 and 2000 for 3 to 4. That is 3350 coins in all.
			if(shieldLevel<4){
				
				switch (shieldLevel) {
				case 0:
					shieldUpgradeCost = 150;
					shieldUpgradeTitle = "Shield Level 1 Upgrade";
					shieldUpgradeMessage = "Increase Shield duration by 2 seconds for "+shieldUpgradeCost+" coins";
					
					break;
				case 1:
					shieldUpgradeCost = 300;
					shieldUpgradeTitle = "Shield Level 2 Upgrade";
					shieldUpgradeMessage = "Increase Shield duration by 3 seconds for "+shieldUpgradeCost+" coins";
					break;
				case 2:
					shieldUpgradeCost = 900;
					shieldUpgradeTitle = "Shield Level 3 Upgrade";
					shieldUpgradeMessage = "Increase Shield duration by 4 seconds for "+shieldUpgradeCost+" coins";
					break;
				case 3:
					shieldUpgradeCost = 2000;
					shieldUpgradeTitle = "Shield Level 4 Upgrade";
					shieldUpgradeMessage = "Increase Shield duration by 5 seconds for "+shieldUpgradeCost+" coins";
					break;
				}
				// The player answers the dialog before the balance is checked. At level 1 with 250
				// coins, the 300 price shows Insufficient Coins and cancels the yes.
				shieldUpgradeConfirmed = Dialog.confirm(shieldUpgradeTitle, shieldUpgradeMessage);
				if(Game.coins<shieldUpgradeCost)
				{
					Dialog.showMessage("Insufficient coins", "Insufficient Coins.");
					shieldUpgradeConfirmed = false;
				} 
			}
			else{
				// At level 4 no confirm dialog is offered, so the confirm flag keeps its value.
				Dialog.showMessage("HURRAY!!!", "You have Upgraded this power to maximum level.");
			}
			// Cleared whatever the outcome, so each tap shows the dialog once.
			shieldUpgradeRequested = false;	
		}
		
		// Runs in the same update as the confirm, right after it. At level 1 with 500 coins, a yes
		// makes the level 2 and leaves 200 coins.
		if (shieldUpgradeConfirmed) {
					
			if(shieldLevel<4){
				shieldLevel++;
				// The level has already been raised, so the cases run 1 to 4. Each case takes the
				// cost set at request time, and its balance test repeats the one made after the
				// dialog.
				switch (shieldLevel) {
				case 1:
					if(Game.coins>=shieldUpgradeCost){
						Game.coins=Game.coins-shieldUpgradeCost;
					}
					break;
				case 2:
					if(Game.coins>=shieldUpgradeCost){
						Game.coins=Game.coins-shieldUpgradeCost;
					}
					break;
				case 3:
					if(Game.coins>=shieldUpgradeCost){
						Game.coins=Game.coins-shieldUpgradeCost;
					}
					break;
				case 4:
					if(Game.coins>=shieldUpgradeCost){
						Game.coins=Game.coins-shieldUpgradeCost;
					}
					break;
				}
				
				// Clearing the flag means each yes buys exactly one level.
				shieldUpgradeConfirmed = false;
			}
			else{
				Dialog.showMessage("HURRAY!!!", "You have Upgraded this power to maximum level.");
			}
			
		}
		
		if (coinUpgradeRequested) {
			
			
			// Coin multiplier prices by current level are 150, 400, 1600 and 5000, which is 7150
			// coins to reach level 4.
			if(coinMultiplierLevel<4){
				
				switch (coinMultiplierLevel) {
				case 0:
					coinUpgradeCost = 150;
					coinUpgradeTitle = "Coin Multiplier Level 1 Upgrade";
					coinUpgradeMessage = "Coins x 2"+" after 2000M for "+coinUpgradeCost+" coins";
					
					break;
				case 1:
					coinUpgradeCost = 400;
					coinUpgradeTitle = "Coin Multiplier Level 2 Upgrade";
					coinUpgradeMessage = "Coins x 3"+" after 10000M for "+coinUpgradeCost+" coins";
					break;
				case 2:
					coinUpgradeCost = 1600;
					coinUpgradeTitle = "Coin Multiplier Level 3 Upgrade";
					coinUpgradeMessage = "Coins x 4"+" after 50000M for "+coinUpgradeCost+" coins";
					
					break;
				case 3:
					coinUpgradeCost = 5000;
					coinUpgradeTitle = "Coin Multiplier Level 4 Upgrade";
					coinUpgradeMessage = "Coins x 5"+" after 60000M for "+coinUpgradeCost+" coins";
					
					break;
				}
				// Same order as the shield: the dialog comes first, then the balance check turns a
				// yes into a no when coins fall short.
				coinUpgradeConfirmed = Dialog.confirm(coinUpgradeTitle, coinUpgradeMessage);
				if(Game.coins<coinUpgradeCost)
				{    coinUpgradeConfirmed=false;
					Dialog.showMessage("Insufficient coins", "Insufficient Coins.");
					
				}
			}else{
				Dialog.showMessage("HURRAY!!!", "You have Upgraded this power to maximum level.");
			}
			coinUpgradeRequested = false;	
		}
		
		// Raises the coin level by one and charges the price that was set when the request was
		// handled.
		if (coinUpgradeConfirmed) {
			
			if(coinMultiplierLevel<4){
				coinMultiplierLevel++;
				
				switch (coinMultiplierLevel) {
				case 1:
					if(Game.coins>=coinUpgradeCost){
						Game.coins=Game.coins-coinUpgradeCost;
					}
					break;
				case 2:
					if(Game.coins>=coinUpgradeCost){
						Game.coins=Game.coins-coinUpgradeCost;
					}
					break;
				case 3:
					if(Game.coins>=coinUpgradeCost){
						Game.coins=Game.coins-coinUpgradeCost;
					}
					break;
				case 4:
					if(Game.coins>=coinUpgradeCost){
						Game.coins=Game.coins-coinUpgradeCost;
					}
					break;
				}
				
				coinUpgradeConfirmed = false;
			}
			else{
				Dialog.showMessage("HURRAY!!!", "You have Upgraded this power to maximum level.");
			}
			
		}
		
		if (meterUpgradeRequested) {
			
			
			// Meter prices by current level are 250, 500, 2000 and 5000, which is 7750 coins in
			// all.
			if(meterLevel<4){
				
				switch (meterLevel) {
				case 0:
					meterUpgradeCost = 250;
					meterUpgradeTitle = "Meter Fill Level 1 Upgrade";
					meterUpgradeMessage = " Meter Fill by 25% faster for "+meterUpgradeCost+" coins";
					
					break;
				case 1:
					meterUpgradeCost = 500;
					meterUpgradeTitle = "Meter Fill Level 2 Upgrade";
					meterUpgradeMessage = " Meter Fill by 50% faster for "+meterUpgradeCost+" coins";
					break;
				case 2:
					meterUpgradeCost = 2000;
					meterUpgradeTitle = "Meter Fill Level 3 Upgrade";
					meterUpgradeMessage = " Meter Fill by 75% faster for "+meterUpgradeCost+" coins";
					break;
				case 3:
					meterUpgradeCost = 5000;
					meterUpgradeTitle = "Meter Fill Level 4 Upgrade";
					meterUpgradeMessage = " Meter Fill by 100% faster for "+meterUpgradeCost+" coins";
					
					break;
				}
				meterUpgradeConfirmed = Dialog.confirm(meterUpgradeTitle, meterUpgradeMessage);
				if(Game.coins<meterUpgradeCost)
				{   meterUpgradeConfirmed=false;
					Dialog.showMessage("Insufficient coins", "Insufficient Coins.");
					
				}
			}
			else{
				Dialog.showMessage("HURRAY!!!", "You have Upgraded this power to maximum level.");
			}
			meterUpgradeRequested = false;	
		}
		
		// Same purchase step as the shield and coin blocks, using meterUpgradeCost.
		if (meterUpgradeConfirmed) {
			
			if(meterLevel<4){
				meterLevel++;
				
				switch (meterLevel) {
				case 1:
					if(Game.coins>=meterUpgradeCost){
						Game.coins=Game.coins-meterUpgradeCost;
					}
					break;
				case 2:
					if(Game.coins>=meterUpgradeCost){
						Game.coins=Game.coins-meterUpgradeCost;
					}
					break;
				case 3:
					if(Game.coins>=meterUpgradeCost){
						Game.coins=Game.coins-meterUpgradeCost;
					}
					break;
				case 4:
					if(Game.coins>=meterUpgradeCost){
						Game.coins=Game.coins-meterUpgradeCost;
					}
					break;
				}
				
				meterUpgradeConfirmed = false;
			}
			else{
				Dialog.showMessage("HURRAY!!!", "You have Upgraded this power to maximum level.");
			}
			
		}
		
		if (reviveUpgradeRequested) {
			
			
			// Revive prices by current level are 200, 400, 1600 and 5000, which is 7200 coins in
			// all.
			if(reviveLevel<4){
				
				switch (reviveLevel) {
				case 0:
					reviveUpgradeCost = 200;
					reviveUpgradeTitle = "Revive Level 1 Upgrade";
					reviveUpgradeMessage = " Revive Costs 15% less for "+reviveUpgradeCost+" coins";
					
					break;
				case 1:
					reviveUpgradeCost = 400;
					reviveUpgradeTitle = "Revive Level 2 Upgrade";
					reviveUpgradeMessage = "Revive Costs 25% less for "+reviveUpgradeCost+" coins";
					break;
				case 2:
					reviveUpgradeCost = 1600;
					reviveUpgradeTitle = "Revive Level 3 Upgrade";
					reviveUpgradeMessage = "Revive Costs 35% less for "+reviveUpgradeCost+" coins";
					break;
				case 3:
					reviveUpgradeCost = 5000;
					reviveUpgradeTitle = "Revive Level 4 Upgrade";
					reviveUpgradeMessage = "Revive Costs 50% less for "+reviveUpgradeCost+" coins";
					
					break;
				}
				reviveUpgradeConfirmed = Dialog.confirm(reviveUpgradeTitle, reviveUpgradeMessage);
				if(Game.coins<reviveUpgradeCost)
				{   reviveUpgradeConfirmed=false;
					Dialog.showMessage("Insufficient coins", "Insufficient Coins.");
					
				}
			}
			else{
				Dialog.showMessage("HURRAY!!!", "You have Upgraded this power to maximum level.");
			}
			reviveUpgradeRequested = false;	
		}
		
		// Last of the four purchase steps. Powers are handled in the order shield, coin, meter,
		// revive, so if several requests are pending their dialogs appear in that order.
		if (reviveUpgradeConfirmed) {
			
			if(reviveLevel<4){
				reviveLevel++;
				
				switch (reviveLevel) {
				case 1:
					if(Game.coins>=reviveUpgradeCost){
						Game.coins=Game.coins-reviveUpgradeCost;
					}
					break;
				case 2:
					if(Game.coins>=reviveUpgradeCost){
						Game.coins=Game.coins-reviveUpgradeCost;
					}
					break;
				case 3:
					if(Game.coins>=reviveUpgradeCost){
						Game.coins=Game.coins-reviveUpgradeCost;
					}
					break;
				case 4:
					if(Game.coins>=reviveUpgradeCost){
						Game.coins=Game.coins-reviveUpgradeCost;
					}
					break;
				}
				
				reviveUpgradeConfirmed = false;
			}
			else{
				Dialog.showMessage("HURRAY!!!", "You have Upgraded this power to maximum level.");
			}
			
		}
		
	}
	
	
	 /**It displays the powerup screen and the 
	   * level of each powerup pack that the player has*/
	@Override
	public void render(Graphics graphics) {

		

		// The first frame only draws the wait text and clears the flag. This lets update
		// start loading on its next call.
		if (loading) {
			// display loading text
			GameImage.drawImage(graphics, menuBackground, 0, 0);
			// The text is centred by its measured width. On a screen 240 pixels wide with text 80
			// wide, x is 120 - 40 = 80.
			Game.font.drawString("Please wait", graphics, Screen.width / 2
					- Game.font.measureWidth("Please wait") / 2,
					Screen.height / 2);
			// Cleared here rather than in update, so the wait text is drawn at least once
			// before the image loads.
			loading = false;
			// Returning skips the store drawing for this frame, because update has not yet loaded
			// those images.
			return;
		}
		// Here we render all menu elements (Background didn't
		// draw in advance)
		GameImage.drawImage(graphics, powerUpgradeImage, backgroundPos.x,
				backgroundPos.y);

		
		// Here the coins text is drawn on the screen
		Game.font.drawString(Game.coins + "", graphics, (int) coinsTextPos.x,
				(int) coinsTextPos.y);
		
		// Gems are drawn cumulatively: level n draws gems 1 to n, odd ones with gemUpImage and
		// even ones with gemDownImage. Level 0 draws none.
		if(shieldLevel==1){
			GameImage.drawImage(graphics, gemUpImage, (int)shieldIcon1Pos.x, (int)shieldIcon1Pos.y);
		}else{
		  if(shieldLevel==2)	{
			  GameImage.drawImage(graphics, gemUpImage, (int)shieldIcon1Pos.x, (int)shieldIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)shieldIcon2Pos.x, (int)shieldIcon2Pos.y);
		} 
		  else if(shieldLevel==3){
			  GameImage.drawImage(graphics, gemUpImage, (int)shieldIcon1Pos.x, (int)shieldIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)shieldIcon2Pos.x, (int)shieldIcon2Pos.y);
			  GameImage.drawImage(graphics, gemUpImage, (int)shieldIcon3Pos.x, (int)shieldIcon3Pos.y);
		  }
		  else if(shieldLevel==4){
			  GameImage.drawImage(graphics, gemUpImage, (int)shieldIcon1Pos.x, (int)shieldIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)shieldIcon2Pos.x, (int)shieldIcon2Pos.y);
			  GameImage.drawImage(graphics, gemUpImage, (int)shieldIcon3Pos.x, (int)shieldIcon3Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)shieldIcon4Pos.x, (int)shieldIcon4Pos.y);
		  }
		
		}
		
		// Coin multiplier row, drawn with the same cumulative pattern as the shield row.
		if(coinMultiplierLevel==1){
			GameImage.drawImage(graphics, gemUpImage, (int)coinIcon1Pos.x, (int)coinIcon1Pos.y);
		}else{
		  if(coinMultiplierLevel==2)	{
			  GameImage.drawImage(graphics, gemUpImage, (int)coinIcon1Pos.x, (int)coinIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)coinIcon2Pos.x, (int)coinIcon2Pos.y);
		} 
		  else if(coinMultiplierLevel==3){
			  GameImage.drawImage(graphics, gemUpImage, (int)coinIcon1Pos.x, (int)coinIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)coinIcon2Pos.x, (int)coinIcon2Pos.y);
			  GameImage.drawImage(graphics, gemUpImage, (int)coinIcon3Pos.x, (int)coinIcon3Pos.y);
		  }
		  else if(coinMultiplierLevel==4){
			  GameImage.drawImage(graphics, gemUpImage, (int)coinIcon1Pos.x, (int)coinIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)coinIcon2Pos.x, (int)coinIcon2Pos.y);
			  GameImage.drawImage(graphics, gemUpImage, (int)coinIcon3Pos.x, (int)coinIcon3Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)coinIcon4Pos.x, (int)coinIcon4Pos.y);
		  }
		
		}
		
		// Revive row, same cumulative pattern.
		if(reviveLevel==1){
			GameImage.drawImage(graphics, gemUpImage, (int)reviveIcon1Pos.x, (int)reviveIcon1Pos.y);
		}else{
		  if(reviveLevel==2)	{
			  GameImage.drawImage(graphics, gemUpImage, (int)reviveIcon1Pos.x, (int)reviveIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)reviveIcon2Pos.x, (int)reviveIcon2Pos.y);
		} 
		  else if(reviveLevel==3){
			  GameImage.drawImage(graphics, gemUpImage, (int)reviveIcon1Pos.x, (int)reviveIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)reviveIcon2Pos.x, (int)reviveIcon2Pos.y);
			  GameImage.drawImage(graphics, gemUpImage, (int)reviveIcon3Pos.x, (int)reviveIcon3Pos.y);
		  }
		  else if(reviveLevel==4){
			  GameImage.drawImage(graphics, gemUpImage, (int)reviveIcon1Pos.x, (int)reviveIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)reviveIcon2Pos.x, (int)reviveIcon2Pos.y);
			  GameImage.drawImage(graphics, gemUpImage, (int)reviveIcon3Pos.x, (int)reviveIcon3Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)reviveIcon4Pos.x, (int)reviveIcon4Pos.y);
		  }
		
		}
		
		// Meter row, same cumulative pattern.
		if(meterLevel==1){
			GameImage.drawImage(graphics, gemUpImage, (int)meterIcon1Pos.x, (int)meterIcon1Pos.y);
		}else{
		  if(meterLevel==2)	{
			  GameImage.drawImage(graphics, gemUpImage, (int)meterIcon1Pos.x, (int)meterIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)meterIcon2Pos.x, (int)meterIcon2Pos.y);
		} 
		  else if(meterLevel==3){
			  GameImage.drawImage(graphics, gemUpImage, (int)meterIcon1Pos.x, (int)meterIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)meterIcon2Pos.x, (int)meterIcon2Pos.y);
			  GameImage.drawImage(graphics, gemUpImage, (int)meterIcon3Pos.x, (int)meterIcon3Pos.y);
		  }
		  else if(meterLevel==4){
			  GameImage.drawImage(graphics, gemUpImage, (int)meterIcon1Pos.x, (int)meterIcon1Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)meterIcon2Pos.x, (int)meterIcon2Pos.y);
			  GameImage.drawImage(graphics, gemUpImage, (int)meterIcon3Pos.x, (int)meterIcon3Pos.y);
			  GameImage.drawImage(graphics, gemDownImage, (int)meterIcon4Pos.x, (int)meterIcon4Pos.y);
		  }
		
		}
		
	
	}

	
	/** Called when user presses any key */
	@Override
	public void onKeyPressed(int keyCode) {
	

	}

	/**
	 * Key input is ignored, like onKeyPressed, so this screen responds only to the pointer.
	 */
	@Override
	public void onKeyReleased(int keyCode) {
	

	}

	/**
	 * Tests the tap against the back button and the four power buttons. The back test min.x +
	 * (max.x - min.x) reduces to max.x, so the back area is the open box from (5,7) to (24,21). A
	 * tap at (10,15) returns to the menu.
	 */
	@Override
	public void onPointerPressed(int x, int y) {
		

		/** Condition to leave the screen through the back button*/
		if (backButtonMin != null && x > backButtonMin.x && x < backButtonMin.x + (backButtonMax.x - backButtonMin.x)) {
			// Only the min corner is null-checked. update sets both corners together and
			// saveSettings clears both together.
			if (y > backButtonMin.y && y < backButtonMin.y + (backButtonMax.y - backButtonMin.y)) {
				Game.clearScreen();
				Game.setState(Game.MENU);
			}
		}
		
		/** Condition to upgrade shield*/
		if( (shieldButtonMin!=null&&shieldButtonMax!=null) &&
			x>shieldButtonMin.x&&y>shieldButtonMin.y&&x<shieldButtonMax.x&&y<shieldButtonMax.y){
			// Only raises the request; the dialog and purchase happen in update. The null
			// check skips taps that arrive before the layout is loaded.
			shieldUpgradeRequested = true;
		}
		
		/** Condition to upgrade Coins*/
		if( (coinsButtonMin!=null&&coinsButtonMax!=null) &&
			x>coinsButtonMin.x&&y>coinsButtonMin.y&&x<coinsButtonMax.x&&y<coinsButtonMax.y){
			// Only raises the request for update. The null check skips taps before the
			// layout exists.
			coinUpgradeRequested = true;
		}
		
		/** Condition to upgrade Meters*/
		if( (meterButtonMin!=null&&meterButtonMax!=null) &&
				x>meterButtonMin.x&&y>meterButtonMin.y&&x<meterButtonMax.x&&y<meterButtonMax.y){
				// Only raises the request for update. The null check skips taps before
				// the layout exists.
				meterUpgradeRequested = true;
			}
		
		/** Condition to upgrade Revive*/
		if( (reviveButtonMin!=null&&reviveButtonMax!=null) &&
				x>reviveButtonMin.x&&y>reviveButtonMin.y&&x<reviveButtonMax.x&&y<reviveButtonMax.y){
				// Only raises the request for update. The null check skips taps before
				// the layout exists.
				reviveUpgradeRequested = true;
			}
		
	}

	/**
	 * hide and show do nothing here. Images are released in saveSettings and reloaded by update.
	 */
	@Override
	public void hide() {
	}

	@Override
	public void onPointerDragged(int x, int y) {
		
		
	}

	@Override
	public void show() {
		


	}

	@Override
	public void onKeyRepeated(int keyCode) {
	
	}

	@Override
	public void pause() {
	
	}

	@Override
	public void resume() {
	
	}

	/**
	 * Saves the balance as totalCoins and each level above 0 under its own key, then releases the
	 * images and layout.
	 */
	@Override
	public void saveSettings() {
			
		GameData.set("totalCoins", Game.coins+"");
		
		// Only levels 1 to 4 are written. At level 0 nothing is set, so any value already stored
		// for the key stays.
		switch (shieldLevel) {
		case 1: GameData.set("ShieldPower", "1");
			break;
		case 2: GameData.set("ShieldPower", "2");
			break;
		case 3: GameData.set("ShieldPower", "3");
			break;
		case 4: GameData.set("ShieldPower", "4");
			break;
		}
		
		// The coin, meter and revive keys below follow the same rule.
		switch (coinMultiplierLevel) {
		case 1: GameData.set("CoinsMultiplier", "1");
			break;
		case 2: GameData.set("CoinsMultiplier", "2");
			break;
		case 3: GameData.set("CoinsMultiplier", "3");
			break;
		case 4:GameData.set("CoinsMultiplier", "4");
			break;
		}
		
		switch (meterLevel) {
		case 1: GameData.set("MeterMultiplier", "1");
			break;
		case 2: GameData.set("MeterMultiplier", "2");
			break;
		case 3: GameData.set("MeterMultiplier", "3");
			break;
		case 4:GameData.set("MeterMultiplier", "4");
			break;
		}
		
		switch (reviveLevel) {
		case 1: GameData.set("ReviveMultiplier", "1");
			break;
		case 2: GameData.set("ReviveMultiplier", "2");
			break;
		case 3: GameData.set("ReviveMultiplier", "3");
			break;
		case 4:GameData.set("ReviveMultiplier", "4");
			break;
		}
		
		
		// Releases the images and positions. Setting powerUpgradeImage to null makes
		// update rebuild them, menuBackground with them, on its next run.
		menuBackground=null;
		powerUpgradeImage=null;
		gemUpImage=null;
		gemDownImage=null;
		
		// While the back, coin and meter rectangles are null, onPointerPressed skips those tests
		// until update sets them again.
		backButtonMin = null;
		backButtonMax = null;

		coinsTextPos = null;

		shieldIcon1Pos = null;
		shieldIcon3Pos=null;
		shieldIcon4Pos=null;
		shieldIcon2Pos=null;
		coinIcon1Pos=null;
		coinIcon2Pos=null;
		coinIcon3Pos=null;
		coinIcon4Pos=null;
		coinsButtonMin = null;
		coinsButtonMax = null;
		meterIcon1Pos=null;
		meterIcon2Pos=null;
		meterIcon3Pos=null;
		meterIcon4Pos=null;
		meterButtonMin= null;
		meterButtonMax= null;

	}

	
	/**
	 * Commands are ignored; this screen reacts only to pointer taps.
	 */
	public void onCommand(String command) {
		
	}

}
