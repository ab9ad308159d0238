/*
 * A character-select screen with four entries, numbered 1 to 4. It shows the current entry's
 * preview, pages between entries with arrows, sells locked entries for coins, and starts a run
 * with an unlocked one. The first render draws only "Please wait" and clears loading. The next
 * update loads images and layout, opens any unlock dialog that a touch asked for, and settles the
 * purchase. saveSettings writes coins and unlock flags to GameData and drops images and layout, so
 * a later update builds them again.
 */
package app.store;

import app.store.com.renderedideas.platform.GameData;
import app.store.com.renderedideas.platform.GameImage;
import javax.microedition.lcdui.Graphics;

public final class DeviceControlImpl extends GameCanvas
{
	/**
	 * Loaded in the constructor and again in update after saveSettings has nulled it, because
	 * previewPos is computed from its size.
	 */
	private GameImage background;

	private GameImage leftArrow;
	private GameImage rightArrow;
	private GameImage player4Image, player1Image, player3Image, player2Image;

	//position
    private Vector2 backButtonTopLeft,selectAreaSize,leftArrowPos,rightArrowPos, playTextTopLeft,playTextBottomRight, backButtonBottomRight ;
    private Vector2 coinsEndPos, coinsPos;
    private Point previewPos;

    /**
     * Starts true so the first render draws only "Please wait" and clears it; update() returns
     * early until then, so images load on the frame after the wait text is shown.
     */
    private boolean loading = true;

    /**
     * Kept in 1..4 by the arrow handlers; it picks the preview, the dialog text, the price (200,
     * 500, 2000, 5000) and the GameData key Player1..Player4.
     */
    private int selectedCharacter = 1;
    /**
     * These flags are kept in memory and reach GameData only in saveSettings; loadUnlocks can set
     * them to true but never back to false.
     */
    private boolean player1Unlocked= false, player2Unlocked= false, player3Unlocked= false, player4Unlocked= false;
    /**
     * Set by onPointerPressed and cleared by update after the dialog, so the touch handler never
     * waits on a modal.
     */
    private boolean showUnlockDialog;
    /**
     * Holds the dialog's answer for the purchase step, which runs in the same update call and then
     * clears it.
     */
    private boolean confirmBuy;

    /**
     * Extra leftward shift, in pixels, for the coin counter; set to 7 when the layout is built.
     */
    private int coinsOffset;
    public DeviceControlImpl()
	{

    	background = new GameImage("images/gui/defaultMenuBg.png");

    	// Each time this screen is built, Player1 is saved as unlocked and selected, so the first
    	// entry is always free.
    	GameData.set("Player1", "true");
    	GameData.set("PlayerSelected", "Player1"); 
    	player1Unlocked = true;

	}

	public void update()
	{
		
		if(loading){
			return;
		}
		// Images and layout load once, on the first update after the wait frame; saveSettings()
		// nulls them, which makes this block run again the next time.
		if(player4Image ==null){
			if(background == null){
				background = new GameImage("images/gui/defaultMenuBg.png");
			}
			leftArrow = new GameImage("images/menu/left_arrow.png");
			rightArrow = new GameImage("images/menu/right_arrow.png");
			player4Image = new GameImage("images/menu/Player4.png");
			player1Image = new GameImage("images/menu/Player1.png");
			player3Image = new GameImage("images/menu/Player3.png");
			player2Image = new GameImage("images/menu/Player2.png");
	        backButtonTopLeft = new Vector2(5, 7);
	        backButtonBottomRight = new Vector2(26, 23);
	        selectAreaSize = new Vector2(44, 25);
	        leftArrowPos = new Vector2(81, 118);
	        // The later assignment is the one used: the left arrow sits at x 0, halfway down the
	        // screen.
	        leftArrowPos = new Vector2(0, Screen.height/2);
	        // Flush with the right edge, so rightArrow must be loaded before this line, as it is
	        // above.
	        rightArrowPos = new Vector2(Screen.width - rightArrow.getWidth(), Screen.height/2);

	        playTextTopLeft = new Vector2(36, 126);
	        playTextBottomRight = new Vector2(90, 150);
	        coinsPos = new Vector2(86, 9);
	        coinsEndPos = new Vector2(coinsPos.x + 7, 9);
	        coinsOffset = 7;
	        loadUnlocks();
	        // Centers a background-sized box on the screen; the preview image is drawn at its
	        // top-left corner.
	        previewPos = new Point(Screen.width/2 - background.getWidth()/ 2, Screen.height/2 - background.getHeight()/ 2);
	        
		}
		
		// A dialog is asked for by onPointerPressed but opened here in update, so the touch handler
		// never blocks on it.
		if(showUnlockDialog){
			// Cases 1 to 4 only; any other value leaves confirmBuy as it was.
			switch(selectedCharacter)
			{
			case 1:
				confirmBuy = Dialog.confirm("Unlock Player", "Do you want to Unlock HUNTER ?");
				break;
			case 2:
				confirmBuy = Dialog.confirm("Unlock Player", "Do you want to Unlock COWBOY ?");
				break;
			case 3:
				confirmBuy = Dialog.confirm("Unlock Player", "Do you want to Unlock AMY ?");
				break;
			case 4:
				confirmBuy = Dialog.confirm("Unlock Player", "Do you want to Unlock NINA ?");
				break;
			}
			loadUnlocks();
			showUnlockDialog = false;
		}
		// Example: with 600 coins and entry 2 confirmed, 500 is taken, 100 remain, and
		// player2Unlocked is set. With 400 coins a message is shown and coins stay the same.
		if(confirmBuy){
			switch(selectedCharacter)
			{
			case 1:
				if(Game.coins >= 200){
					Game.coins -=200;
					player1Unlocked = true;
				}else{
					Dialog.showMessage("Character Buy", "Not enough coins, Collect more");
				}
				confirmBuy = false;
				break;
			case 2:
				if(Game.coins >= 500){
					Game.coins -=500;
					player2Unlocked = true;
				}else{
					Dialog.showMessage("Character Buy", "Not enough coins, Collect more");
				}
				confirmBuy = false;
				break;
			case 3:
				if(Game.coins >= 2000){
					Game.coins -=2000;
					player3Unlocked = true;
				}else{
					Dialog.showMessage("Character Buy", "Not enough coins, Collect more");
				}
				confirmBuy = false;
				break;
			case 4:
				if(Game.coins >= 5000){
					Game.coins -=5000;
					player4Unlocked = true;
				}else{
					Dialog.showMessage("Character Buy", "Not enough coins, Collect more");
				}
				confirmBuy = false;
				break;
			}
		}
		
	}
	/**
	 * Any non-null saved value counts as unlocked, not only "true".
	 */
	private void loadUnlocks()
	{

    	if(GameData.get("Player1")!= null) 
    	{
    		player1Unlocked = true;
    	}
    	if(GameData.get("Player2")!= null)
    	{
    		player2Unlocked = true;
    		
    	} 
    	if(GameData.get("Player3")!= null) 
    	{
    		player3Unlocked = true;
    		
    	} 
    	if(GameData.get("Player4")!= null) 
		{
    		player4Unlocked = true;
    		
    	} 

	}
 
	public void render(Graphics g)
	{
		if(loading)
		{
			GameImage.draw(g, background, 0, 0 );
			int textWidth = Game.font.measureWidth("Please wait");
			 int startX = Screen.width/2, startY = Screen.height/2;

			 Game.font.drawString("Please wait", g, startX - textWidth/2, startY);
			// Clearing the flag here, after the wait text is drawn, lets the next update start the
			// slow image loading.
			loading = false;
			return;
		}
		
		if(selectedCharacter == 1)
    	{
			GameImage.draw(g, player4Image, previewPos.x, previewPos.y);
    		
    		if(player1Unlocked)
    		{
    			// Centered horizontally in the play box: x runs 36..90, so the center is 63, minus
    			// half the text width. Vertically, it is the box center y 138 minus half the text
    			// width, plus 15.
    			Game.font.drawString("PLAY", g, (int)(playTextTopLeft.x +((playTextBottomRight.x - playTextTopLeft.x)/2) - Game.font.measureWidth("PLAY")/2), (int)(playTextTopLeft.y +((playTextBottomRight.y - playTextTopLeft.y)/2) - Game.font.measureWidth("PLAY")/2 + 15) );
    		}
    		else
    		{
    			// Locked entries show their price. The vertical offset uses the width of "300" for
    			// every price, so all prices sit at the same height.
    			Game.font.drawString("200", g, (int)(playTextTopLeft.x +((playTextBottomRight.x - playTextTopLeft.x)/2) - Game.font.measureWidth("200")/2), (int)(playTextTopLeft.y +((playTextBottomRight.y - playTextTopLeft.y)/2) - Game.font.measureWidth("300")/2 + 10 -2) );
    		}
    		
    	}
    	else if(selectedCharacter == 2)
    	{
    		GameImage.draw(g, player1Image, previewPos.x, previewPos.y);
    		
    		if(player2Unlocked)
    		{
    			Game.font.drawString("PLAY", g, (int)(playTextTopLeft.x +((playTextBottomRight.x - playTextTopLeft.x)/2) - Game.font.measureWidth("PLAY")/2), (int)(playTextTopLeft.y +((playTextBottomRight.y - playTextTopLeft.y)/2) - Game.font.measureWidth("PLAY")/2 + 15) );
    		}
    		else
    		{
    			Game.font.drawString("500", g, (int)(playTextTopLeft.x +((playTextBottomRight.x - playTextTopLeft.x)/2) - Game.font.measureWidth("500")/2), (int)(playTextTopLeft.y +((playTextBottomRight.y - playTextTopLeft.y)/2) - Game.font.measureWidth("300")/2 + 10) );
    		}
    	}
    	else if(selectedCharacter == 3)
    	{
    		GameImage.draw(g, player3Image, previewPos.x, previewPos.y);
    		
    		if(player3Unlocked)
    		{
    			Game.font.drawString("PLAY", g, (int)(playTextTopLeft.x +((playTextBottomRight.x - playTextTopLeft.x)/2) - Game.font.measureWidth("PLAY")/2), (int)(playTextTopLeft.y +((playTextBottomRight.y - playTextTopLeft.y)/2) - Game.font.measureWidth("PLAY")/2 + 15) );
    		}
    		else
    		{
    			Game.font.drawString("2000", g, (int)(playTextTopLeft.x +((playTextBottomRight.x - playTextTopLeft.x)/2) - Game.font.measureWidth("2000")/2), (int)(playTextTopLeft.y +((playTextBottomRight.y - playTextTopLeft.y)/2) - Game.font.measureWidth("300")/2 + 10) );
    		}
    	}
    	else if(selectedCharacter == 4)
    	{
    		GameImage.draw(g, player2Image, previewPos.x, previewPos.y);
    		
    		if(player4Unlocked)
    		{
    			Game.font.drawString("PLAY", g, (int)(playTextTopLeft.x +((playTextBottomRight.x - playTextTopLeft.x)/2) - Game.font.measureWidth("PLAY")/2), (int)(playTextTopLeft.y +((playTextBottomRight.y - playTextTopLeft.y)/2) - Game.font.measureWidth("PLAY")/2 + 15) );
    		}
    		else
    		{
    			Game.font.drawString("5000", g, (int)(playTextTopLeft.x +((playTextBottomRight.x - playTextTopLeft.x)/2) - Game.font.measureWidth("5000")/2), (int)(playTextTopLeft.y +((playTextBottomRight.y - playTextTopLeft.y)/2) - Game.font.measureWidth("300")/2 + 10) );
    		}
    	}
    	
        // Centered on a point (coinsEndPos.x - coinsPos.x)/2 pixels left of the right edge, then
        // moved a further 8 + coinsOffset pixels left, on row coinsPos.y.
        Game.font.drawString(Game.coins+"", g, (int)(Screen.width -((coinsEndPos.x - coinsPos.x)/2) - Game.font.measureWidth(Game.coins+"")/2) -8 -coinsOffset, (int)(coinsPos.y));

    	
    	// Each arrow is hidden at its end of the 1..4 range.
    	if(selectedCharacter>1){
    		GameImage.draw(g, leftArrow, (int)leftArrowPos.x, (int)leftArrowPos.y );

    	}
    	if(selectedCharacter<4){
    		GameImage.draw(g, rightArrow, (int)rightArrowPos.x, (int)rightArrowPos.y );

    	}
	}

	
	public void onKeyPressed(int key)
	{
	
	}

	public void onKeyReleased(int key)
	{

	}

	/**
	 * Hit tests run in order: back button, left arrow, right arrow, then select or buy, then play.
	 * Each earlier match returns at once.
	 */
	public void onPointerPressed(int x, int y)
	{
		// Back-button hit test with strict bounds, so a touch exactly on an edge misses; a touch
		// before the layout is made misses too.
		if (backButtonTopLeft != null && x > backButtonTopLeft.x && x < backButtonTopLeft.x+(backButtonBottomRight.x-backButtonTopLeft.x) && y > backButtonTopLeft.y && y < backButtonTopLeft.y+(backButtonBottomRight.y- backButtonTopLeft.y))
        {
            Game.audio.playSelect();
            Game.showScreen(Game.MENU);
            return;
        }
		else if(leftArrowPos!= null && leftArrow != null && x > leftArrowPos.x && x < leftArrowPos.x + leftArrow.getWidth()*1.5f && y > leftArrowPos.y && y < leftArrowPos.y + leftArrow.getHeight()*1.5f){
			if(selectedCharacter <= 1){
				selectedCharacter = 1;
			}else{
			selectedCharacter --;
			}
			return;
		}
		else if(rightArrowPos != null && rightArrow != null && x > rightArrowPos.x && x < rightArrowPos.x + rightArrow.getWidth()*1.5f && y > rightArrowPos.y && y < rightArrowPos.y + rightArrow.getHeight()*1.5f ){
			if(selectedCharacter >= 4){
				selectedCharacter = 4;
			}else{
				selectedCharacter ++;
			}
			return;
		}
		   if(x < Screen.width * .1f && x > Screen.width * .9f 
	                ){
	            return;
	        }
		   // Any other touch arrives here once the layout exists. A locked entry with no saved key
		   // asks for the unlock dialog. A saved "true" marks it unlocked and selected.
		   if(selectAreaSize!= null && playTextTopLeft!= null ) {
			   if(selectedCharacter == 1)
			   {
				   String data =null;
				   if((data = GameData.get("Player1"))== null && !player1Unlocked) 
				   {
					   showUnlockDialog = true;
				   }
				   else if(data != null && data.equals("true"))
				   {
					   player1Unlocked = true;
					   GameData.set("PlayerSelected","Player1");
					   GameData.get("PlayerSelected");
				   }
			   } 
			   else if(selectedCharacter == 2)
			   {
				   String data =null;
				   if((data = GameData.get("Player2"))== null && !player2Unlocked) 
				   {
					   showUnlockDialog = true;
				   }
				   else if(data != null && data.equals("true"))
				   {
					   player2Unlocked = true;
					   GameData.set("PlayerSelected","Player2");
					   GameData.get("PlayerSelected");
				   }
			   } 
			   else if(selectedCharacter == 3 )
			   {
				   String data =null;
				   if((data = GameData.get("Player3"))== null && !player3Unlocked) 
				   {
					   showUnlockDialog = true;
				   }
				   else if(data != null && data.equals("true"))
				   {
					   player3Unlocked = true;
					   GameData.set("PlayerSelected","Player3");
					   GameData.get("PlayerSelected");
				   }
			   } 
			   else if(selectedCharacter == 4 && !player4Unlocked)
			   {
				   String data =null;
				   if((data = GameData.get("Player4"))== null) 
				   {
					   showUnlockDialog = true;
				   }
				   else if(data != null && data.equals("true"))
				   {
					   player4Unlocked = true;
					   GameData.set("PlayerSelected","Player4");
					   GameData.get("PlayerSelected");
				   } 
			   } 
		   }
		   // An entry that is unlocked in memory starts the run right away, so a touch on an
		   // unlocked entry always goes to RUN.
		   if(playTextTopLeft!= null && playTextBottomRight!= null){
			   if(selectedCharacter == 1 && player1Unlocked)
			   {
				   GameData.set("PlayerSelected", "Player1");
				   Game.showScreen(Game.RUN);
                   return;
			   }
			   else if(selectedCharacter == 2 && player2Unlocked)
			   {
				   GameData.set("PlayerSelected", "Player2");
				   Game.showScreen(Game.RUN);
                   return;
			   }
			   else if(selectedCharacter == 3 && player3Unlocked)
			   {
				   GameData.set("PlayerSelected", "Player3");
				   Game.showScreen(Game.RUN);
                   return;
			   }
			   else if(selectedCharacter == 4 && player4Unlocked)
			   {
				   GameData.set("PlayerSelected", "Player4");
				   Game.showScreen(Game.RUN);
                   return;
			   }
		   }   
	}
	public void pointerReleased(int x, int y)
	{
		
	}

	public void show()
	{
		
	}

	public void hide()
	{

	}
	public void onCommand(int id)
	{

	}

	public void pause()
	{

	}

	public void resume()
	{

	}
	/**
	 * Saves only "true" flags and never removes a key, so a saved unlock stays. Clearing the
	 * layout makes the touch hit tests miss until update rebuilds it.
	 */
	public void saveSettings()
	{
        GameData.set("totalCoins", Game.coins+"");
        if(player1Unlocked){
        	GameData.set("Player1","true");
        }
        if(player2Unlocked){
        	GameData.set("Player2","true");
        }
        if(player3Unlocked){
        	GameData.set("Player3","true");
        }
        if(player4Unlocked){
        	GameData.set("Player4","true");
        }
		background = leftArrow = rightArrow = player4Image = player1Image = player3Image = player2Image = null;
		rightArrowPos = leftArrowPos = backButtonTopLeft = backButtonBottomRight =playTextTopLeft=selectAreaSize =playTextBottomRight= null ;
		previewPos = null;
		coinsPos = coinsEndPos = null;
	
	}
	public void onMessage(String message) {
		
	}

}
