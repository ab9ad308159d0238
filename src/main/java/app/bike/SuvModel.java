/*
 * Builds the SUV mesh for M3G from model resources, in the same way as the other vehicle models: a
 * scale from ModelScaleUtil, a VertexBuffer of 16-bit positions, 8-bit normals and flipped texture
 * coordinates, a TriangleStripArray of strip lengths, and one Appearance per texture name.
 * Textures are copied from Bitmap pixel data into RGB images without alpha. Exceptions are printed
 * and swallowed, so a failed load leaves later fields unset.
 */
package app.bike;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import app.bike.com.renderedideas.game.Bitmap;
import app.bike.com.renderedideas.game.ResourceLoader;

public final class SuvModel extends ModelBase {
    public SuvModel(String[] aTextures) {
		// Get model data.
		textureNames = aTextures;
		try {
			{
				// This read serves only the scale computation; the vertices are read again for the
				// position array.
				short[] vertices=loadVertices();
			    this.scale = ModelScaleUtil.computeScale(vertices);
			}

			// Create vertex array.
			VertexArray positions;
			{
				short[] vertices=loadVertices();
				// Three two-byte components per vertex; the count is the array length divided by
				// three.
				positions = new VertexArray(vertices.length / 3, 3, 2);
				positions.set(0, vertices.length / 3, vertices);
			}

			VertexArray normals;
			{
				String normalsPath="/models/suv2/normals.dat";
			    byte[] normalArray=ResourceLoader.readBytes(normalsPath,1368);

			    // Normals are one signed byte per component, three per vertex.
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
			// Each position component becomes p * 2/255 + 1/255; 127 maps to 1.0 and -128 to -1.0.
			vertexBuffer.setPositions(positions, 2 / max, new float[] { 1 / max, 1 / max, 1 / max });
			vertexBuffer.setNormals(normals);
			// Texture coordinates are scaled by 1/255 with no bias.
			vertexBuffer.setTexCoords(0, textures, 1 / max, null);

			// Create vertex-index array.
			String stripsPath="/models/suv2/strip.dat";

			// Only strip lengths are read; indices are implicit, starting at vertex 0.
			stripArray = new TriangleStripArray(0, ResourceLoader.readInts(stripsPath,152));

			// Create textures.
			appearances = new Appearance[textureNames.length];
			for (int iTex = 0; iTex < textureNames.length; ++iTex) {
				String fileName = textureNames[iTex];
				Bitmap bitmap = new Bitmap(fileName);

				Image2D image2D = new Image2D(Image2D.RGB, bitmap.getWidth(), bitmap.getHeight());
				// The Image2D is sized from the Bitmap, and set fills that whole area, so the
				// pixel data must hold three bytes per pixel.
				image2D.set(0, 0, bitmap.getWidth(), bitmap.getHeight(), Bitmap.getPixels(bitmap));

				Texture2D texture = new Texture2D(image2D);
				texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
				texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
				// FUNC_REPLACE on an RGB texture replaces the lit colour with the texel colour.
				texture.setBlending(Texture2D.FUNC_REPLACE);

				Appearance appearance = new Appearance();
				appearance.setTexture(0, texture);

				Material material = new Material();
				material.setColor(Material.AMBIENT, 0xffffffff);
				material.setColor(Material.EMISSIVE, 0x00000000);
				material.setColor(Material.DIFFUSE, 0xFFA4A4A4);
				material.setColor(Material.SPECULAR, 0x00000000);

				material.setShininess(1);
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
		String path="/models/suv2/texture.dat";
		short[] textureCoords = ResourceLoader.readShorts(path,912);
		// Flip texture V coordinate.
		for (int iTex = 1; iTex < textureCoords.length; iTex += 2) {
			// Maps v to 255 - v, so 5 becomes 250.
			textureCoords[iTex] = (short) ((1 << 8) - textureCoords[iTex] - 1);
		}
		return textureCoords;
	}
	/**
	 * Static because it uses no instance state.
	 */
	private static short[] loadVertices(){
		 String path="/models/suv2/vertices.dat";
		 return ResourceLoader.readShorts(path,1368);
	 }
}
