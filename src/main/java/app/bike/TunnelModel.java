/*
 * Builds the tunnel mesh for M3G: positions and normals come from model resources, texture
 * coordinates from a fixed table in the class, strip lengths from a resource, and one Appearance
 * per texture name from "/_1"-prefixed image resources. Positions use the same 2/255 scale and
 * 1/255 bias as the vehicle models, and texture coordinates the same 1/255 scale. getTexCoords
 * returns a freshly flipped copy of the coordinate table. Exceptions in the constructor are
 * printed and swallowed, leaving later fields unset.
 */
package app.bike;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import app.bike.com.renderedideas.game.ResourceLoader;

public final class TunnelModel extends ModelBase {
    public TunnelModel(String[] aTextures) {
		// Get model data.
		textureNames = aTextures;
		try {
			{
				int length=72;
				String vertexPath="/models/tunnel/vertices.dat";
				short[] vertices = ResourceLoader.readShorts(vertexPath,length);
			    // This read serves only the scale computation; the same file is read again below
			    // for the positions.
			    this.scale = ModelScaleUtil.computeScale(vertices);
			}

			// Create vertex array.
			VertexArray positions;
			{
				int length=72;
				String vertexPath="/models/tunnel/vertices.dat";
				short[] vertices =  ResourceLoader.readShorts(vertexPath,length);
				// Three two-byte components per vertex; the count is the array length divided by
				// three.
				positions = new VertexArray(vertices.length / 3, 3, 2);
				positions.set(0, vertices.length / 3, vertices);
			}

			VertexArray normals;
			{
				String normalsVertex="/models/tunnel/normals.dat";
			    byte[] normalArray=ResourceLoader.readBytes(normalsVertex,72);

			    // One signed byte per normal component, three per vertex.
			    normals = new VertexArray(normalArray.length / 3, 3, 1);
				normals.set(0, normalArray.length / 3, normalArray);
			}

			// Create texture array.
			VertexArray textures;
			{
				short[] textureCoords = loadTexCoords();
				textures = new VertexArray(textureCoords.length / 2, 2, 2);
				textures.set(0, textureCoords.length / 2, textureCoords);
			}

			vertexBuffer = new VertexBuffer();
			final float max = (1 << 8) - 1;
			// Each position component becomes p * 2/255 + 1/255, so 127 maps to 1.0.
			vertexBuffer.setPositions(positions, 2 / max, new float[] { 1 / max, 1 / max, 1 / max });
			vertexBuffer.setNormals(normals);
			vertexBuffer.setTexCoords(0, textures, 1 / max, null);

			// Create vertex-index array.
			String stripVertex="/models/tunnel/strip.dat";
			// Strip lengths only, with implicit indices starting at vertex 0.
			stripArray = new TriangleStripArray(0, ResourceLoader.readInts(stripVertex,8));

			// Create textures.
			appearances = new Appearance[textureNames.length];
			for (int iTex = 0; iTex < textureNames.length; ++iTex) {
				String fileName = textureNames[iTex];
				Image image=null;
				Image2D image2D=null;
				Texture2D texture=null;
				String url="/_1"+fileName;
				image = Image.createImage(url);
				System.out.println(url);
				// RGB drops any alpha in the image, and no compositing mode is set.
				image2D = new Image2D(Image2D.RGB, image);

				texture = new Texture2D(image2D);
				texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
				texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
				// With FUNC_REPLACE on an RGB texture, the texel colour replaces the lit fragment
				// colour.
				texture.setBlending(Texture2D.FUNC_REPLACE);

				Appearance appearance = new Appearance();
				appearance.setTexture(0, texture);

				Material material = new Material();
				material.setColor(Material.AMBIENT, 0xffffffff);
				material.setColor(Material.EMISSIVE, 0x00000000);
				material.setColor(Material.DIFFUSE, 0xFFA4A4A4);
				material.setColor(Material.SPECULAR, 0x00808080);
				material.setShininess(96.07843f);
				appearance.setMaterial(material);

				PolygonMode polygonMode = new PolygonMode();
				polygonMode.setCulling(PolygonMode.CULL_BACK);
				appearance.setPolygonMode(polygonMode);

				appearances[iTex] = appearance;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private short[] loadTexCoords() {
    	// 48 values form 24 (u, v) pairs in the range 0 to 255; the literal builds a new array on
    	// every call, so the in-place flip below never alters a later call's data.
    	short[] textureCoords = {
    	  42,   5, 1, 255, 1, 5, 42, 5, 42, 255, 1, 255, 255, 5,   8,  255,   8,   5, 255,   5,
    	  255, 255, 8, 255,   3, 3, 253, 255, 253,  3, 3, 3, 3, 255, 253,  255,  39,   7,   0,  255,
    	  39, 255, 39,  7,   0, 7, 0, 255          	
    	};
    	// Flip texture V coordinate.
		for (int iTex = 1; iTex < textureCoords.length; iTex += 2) {
			// Maps v to 255 - v: 5 becomes 250, 3 becomes 252 and 255 becomes 0.
			textureCoords[iTex] = (short) ((1 << 8) - textureCoords[iTex] - 1);
		}
		 

		return textureCoords;
	}

    public final short[] getTexCoords() {
    	// Each call builds and flips a new array, so callers may change the result without
    	// affecting the model.
    	return loadTexCoords();
    }
}
