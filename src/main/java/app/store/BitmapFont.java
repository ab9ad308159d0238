package app.store;

import app.store.com.renderedideas.platform.GameImage;
import app.store.com.renderedideas.platform.GlyphTable;
import app.store.com.renderedideas.platform.ResourceLoader;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

//Bitmap font built from a ".sprites" description file and its sprite sheet.
//It can measure and draw letters, numbers and signs.

public class BitmapFont 
{
	
	     /**
	      * Keyed by the one-character string of each glyph.
	      */
	     private GlyphTable glyphs; // List of All Glyphs in the Font
	     private int spaceWidth, lineHeight, baseline; // Some important Constants about the Font
	
	     public BitmapFont (String fontName) // Create a new Bitmap font and load everything
	     {	
			try
			{	
			    //Create a List to store Glyphs
			    glyphs = new GlyphTable(); 
				
			    // Load the sprite data info file
		     	String config = ResourceLoader.readText(fontName + ".sprites");
				
				//Count the number of sprites from the data info file
		     	int num = 0;
			    int curr = 0;
			    // Starts from index 1, so a "<spr" tag at position 0 is not counted.
			    curr = config.indexOf("<spr", curr+1);
			    while (curr != -1) 
			    {
				    num++;
				    curr = config.indexOf("<spr", curr+1);
			    }
			    
			    //Load the Sprite Sheet Bitmap
			    GameImage img = new GameImage(fontName + ".png");

			    int sub=0;				
		//Create sprites from sprite sheet info
				for(int i=0;i<num;i++)
				{ 

					 // Skips past the 11 characters of `<spr name="` to the glyph's name.
					 sub = config.indexOf("<spr name=\"",sub) + 11;
					int end = config.indexOf("x=",sub);
					// The name ends at the last quote before "x="; an empty name here stands for a
					// literal double-quote glyph.
					int end1 =config.lastIndexOf('\"',end);

					String spchar = config.substring(sub, end1);
 					if(spchar .equals(""))
                    {
						spchar = "\"";
					}
                    else if(spchar .equals(" "))
                    {
						// Space gets no glyph, so it falls back to spaceWidth when measuring and
						// drawing.
						continue; // skip the space character
					}



					int sx = config.indexOf("x=\"",sub)+3;
					int ex = config.indexOf("\"",sx); 
					
					int xx =  Integer.parseInt(config.substring(sx, ex));

					int sy = config.indexOf("y=\"",sx)+3;
					int ey = config.indexOf("\"",sy);
					
					int yy =  Integer.parseInt(config.substring(sy, ey));

					int sw = config.indexOf("w=\"",sy)+3;
					int ew = config.indexOf("\"",sw);
					
					int ww =  Integer.parseInt(config.substring(sw, ew));

					int sh = config.indexOf("h=\"",sw)+3;
					int eh = config.indexOf("\"",sh);
					
					int hh =  Integer.parseInt(config.substring(sh, eh));	
					
					int sfx = config.indexOf("fx=\"",sh)+4;
					int efx = config.indexOf("\"",sfx);
					
					int fxx =  Integer.parseInt(config.substring(sfx, efx));
					
					int sfy = config.indexOf("fy=\"",sfx)+4;
					// sub ends after fy's value, so the next name search starts after this sprite.
					sub = config.indexOf("\"",sfy);
					
					int fyy =  Integer.parseInt(config.substring(sfy, sub));
					
					//Filter empty charecters
					if(ww == 0 || hh == 0) 
                    {	 	
						 continue;
					}
					
					// Create a new glyph and fill in its fields in the glyph table
					Glyph newGlyph = new Glyph();
					newGlyph.img = GameImage.crop(img, xx, yy,ww, hh);
					newGlyph.advance = fxx;
					newGlyph.yOffset = fyy;
					glyphs.put(spchar,newGlyph);
				}
			}
			catch( Exception e )
			{
				System.out.println("Error In MyFont "+e);							
			}
			
			// Define Some Default Values for widths and heights
			spaceWidth =  ((Glyph) glyphs.get("B")).img.getWidth(); // Character B's width is the SpaceWidth : spaceWidth
			lineHeight = ((Glyph) glyphs.get("B")).img.getHeight(); // Character B's height is the line height : lineHeight
			baseline = ((Glyph) glyphs.get("B")).yOffset; // Character B's y offset is the baseline : baseline
		}
		
	    public final int measureWidth(String text)
		{
		 // Calculate a width of a string in pixel
		    int w = 0;
		    Glyph sg;
		    for(int i=0; i<text.length(); i++)
		    {
		    	// Characters without a glyph count as spaceWidth; others count their advance, not
		    	// their image width.
		    	if( ( sg = (Glyph) glyphs.get(String.valueOf(text.charAt(i)))) == null) 
		   		{
					w += spaceWidth;
				}
				else 
				{
					w += sg.advance ;
				}
		   }
			return w;
		}
		
	    public final int getHeight()
		{
		// Return the height of each charecter in pixels
		return lineHeight;
		}
	     
    

	   // Draw a string on the cannvas
	public final void drawString(String text, Graphics g, int startX, int startY)
	{
		 
	   	// Convert string into array of glyphs looked up in the glyph table
	    Glyph[] chars =  new Glyph[text.length()];
	    for(int i=0; i<text.length(); i++)
	    {
	      	chars[i] = (Glyph) glyphs.get(String.valueOf(text.charAt(i)));
		}
	   	
	   	// draw it out letter by letter
	   	int xx = 0;
	    for(int i=0; i < chars.length; i++)
	    {
	    	if(chars[i] == null)
	    	{
				xx+= spaceWidth; // Add spaces to unidentified charecters
	    	}
	    	else
	    	{// Draw all valid charecters to the screen
			  	// yOffset minus baseline puts each glyph relative to the line's baseline, with
			  	// startY as that baseline.
			  	GameImage.draw(g, chars[i].img, startX + xx, startY + chars[i].yOffset - baseline);
				xx += chars[i].advance; 
			}
		}
	}
	
	public static String encodeUrl(String in)
    {
    	return urlEncode(in, System.getProperty("microedition.encoding"));
    }
    
   
	public static String urlEncode(String s, String enc)
	{
		if (s == null) 
		{
			throw new IllegalArgumentException("String must not be null");
		}
		if (enc == null) 
		{
			// If the platform reports no encoding, UTF-8 is used.
			enc = "UTF-8";
		}
		
		ByteArrayInputStream bin;
		try
		{
			bin = new ByteArrayInputStream(s.getBytes(enc));
		}
		catch (UnsupportedEncodingException e)
		{
			bin = new ByteArrayInputStream(s.getBytes());
		}

		int c = bin.read();
		StringBuffer b = new StringBuffer();
		
		while (c >= 0)
		{
			// These characters are kept as they are; a space becomes %20 and every other byte is
			// percent-encoded.
			if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' 
					|| c == '.' || c == '-' || c == '*' || c == '_') 
			{
				b.append((char) c);
			}
			else if (c == ' ')
			{
				b.append("%20");
			}
			else
			{
				b.append(percentEncodeByte(c));
			}
			
			c = bin.read();
		}
		return b.toString();
   }
    
    private static String percentEncodeByte(int c)
    {
    	// Pads to two hex digits; for example 10 becomes "%0A".
    	if (c < 16) 
    	{
    		return "%0"+Integer.toHexString(c).toUpperCase();
    	}
    	return '%'+Integer.toHexString(c).toUpperCase();
    }

    private BitmapFont ()
    {
		
	}
}
