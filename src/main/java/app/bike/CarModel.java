/*
 * Builds the car mesh for M3G from model resources: a scale from ModelScaleUtil, a VertexBuffer of
 * 16-bit positions, 8-bit normals and flipped 16-bit texture coordinates, a TriangleStripArray of
 * strip lengths, and one back-face-culled Appearance per texture name. Texture pixels are copied
 * from Bitmap objects into RGB images, so no alpha channel is kept. An exception anywhere in the
 * constructor is printed and swallowed, leaving later fields unset.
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

public final class CarModel extends ModelBase {
  public CarModel(String[] aTextures) {
		textureNames = aTextures;
		try {
			{
				// The vertices are read here only for ModelScaleUtil.computeScale and read again to fill
				// the position array.
				short[] vertices = loadVertices();
				this.scale = ModelScaleUtil.computeScale(vertices);
			}

			// Create vertex array.
			VertexArray positions;
			{
				short[] vertices = loadVertices();
				// Three two-byte components per vertex; the vertex count is the array length
				// divided by three.
				positions = new VertexArray(vertices.length / 3, 3, 2);
				positions.set(0, vertices.length / 3, vertices);
			}

			VertexArray normals;
			{
				String Normals="/models/car/normals.dat";
			     byte[] normalArray=ResourceLoader.readBytes(Normals,1197);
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
			// Each position component becomes p * 2/255 + 1/255, so 127 maps to 1.0 and -128 to
			// -1.0.
			vertexBuffer.setPositions(positions, 2 / max, new float[] { 1 / max, 1 / max, 1 / max });
			vertexBuffer.setNormals(normals);
			// Texture coordinates are scaled by 1/255 with no bias, so 255 becomes 1.0.
			vertexBuffer.setTexCoords(0, textures, 1 / max, null);

			// Create vertex-index array.
			String StripRes="/models/car/strip.dat";
			// Strip lengths with implicit indices from vertex 0; the strips consume vertices in
			// file order.
			stripArray = new TriangleStripArray(0, ResourceLoader.readInts(StripRes,133));

			// Create textures.
			appearances = new Appearance[textureNames.length];
			for (int iTex = 0; iTex < textureNames.length; ++iTex) {
				String fileName = textureNames[iTex];
				Bitmap bitmap = new Bitmap(fileName);

				Image2D image2D = new Image2D(Image2D.RGB, bitmap.getWidth(), bitmap.getHeight());
				// The Image2D is sized from the Bitmap, and set fills its whole area from the
				// Bitmap's pixel data, which for RGB must hold three bytes per pixel.
				image2D.set(0, 0, bitmap.getWidth(), bitmap.getHeight(), Bitmap.getPixels(bitmap));

				Texture2D texture = new Texture2D(image2D);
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
				material.setColor(Material.SPECULAR, 0x00000000);
				material.setShininess(1);
				appearance.setMaterial(material);

				PolygonMode polygonMode = new PolygonMode();
				// Back faces are culled, so strip winding decides the visible side.
				polygonMode.setCulling(PolygonMode.CULL_BACK);
				appearance.setPolygonMode(polygonMode);

				appearances[iTex] = appearance;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private short[] loadTexCoords() {
		String texture="/models/car/texture.dat";
		short[] textureCoords = ResourceLoader.readShorts(texture,798);
		 
		// Flip texture V coordinate.
		for (int iTex = 1; iTex < textureCoords.length; iTex += 2) {
			// Maps v to 255 - v, so 5 becomes 250 and 0 becomes 255.
			textureCoords[iTex] = (short) ((1 << 8) - textureCoords[iTex] - 1);
		}

		return textureCoords;
	}
	/**
	 * Static because it uses no instance state.
	 */
	private static short[] loadVertices(){
		String path="/models/car/vertices.dat";
		return ResourceLoader.readShorts(path,1197);
	 }
}
