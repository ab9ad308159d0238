/*
 * Builds the bike shadow mesh for M3G from model resources: a scale from ModelScaleUtil, a
 * VertexBuffer of 16-bit positions, 8-bit normals and flipped texture coordinates, a
 * TriangleStripArray of strip lengths, and one Appearance per texture name. Its textures keep
 * alpha and are alpha-blended, so the shadow can be partly see-through. Any exception while
 * loading is only printed, so fields not yet assigned stay unset.
 */
package app.bike;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import app.bike.com.renderedideas.game.ResourceLoader;

public final class BikeShadowModel extends ModelBase {
	
	public BikeShadowModel(String[] aTextures) {
		textureNames = aTextures;
		try {
			{
				short[] vertices = loadVertices();
				this.scale = ModelScaleUtil.computeScale(vertices);
			}

			// Create vertex array.
			VertexArray positions;
			{
				// The vertex file is read a second time here, after the scale pass above.
				short[] vertices = loadVertices();
				// Three components of two bytes each; the vertex count is the array length divided
				// by three.
				positions = new VertexArray(vertices.length / 3, 3, 2);
				positions.set(0, vertices.length / 3, vertices);
			}

			VertexArray normals;
			{
				String normalsPath="/models/bikeshadow/normals.dat";
			    byte[] normalArray=ResourceLoader.readBytes(normalsPath,243);

				// Normals use one signed byte per component, three per vertex.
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
			// Each position component becomes p * 2/255 + 1/255, so a stored 127 maps to 1.0 and
			// -128 to -1.0.
			vertexBuffer.setPositions(positions, 2 / max, new float[] { 1 / max, 1 / max, 1 / max });
			vertexBuffer.setNormals(normals);
			// Coordinates are scaled by 1/255 with no bias, so a stored 255 lands on 1.0.
			vertexBuffer.setTexCoords(0, textures, 1 / max, null);

			// Create vertex-index array.
			String stripsPath="/models/bikeshadow/strip.dat";

			// Only strip lengths are given, with implicit indices starting at vertex 0, so strips
			// use vertices in file order.
			stripArray = new TriangleStripArray(0, ResourceLoader.readInts(stripsPath,27));

			appearances = new Appearance[textureNames.length];
			for (int iTex = 0; iTex < textureNames.length; ++iTex) {
				String fileName = textureNames[iTex];
				Image image=null;
				Image2D image2D=null;
				Texture2D texture=null;
	            // The resource path is the texture name prefixed with "/_1".
	            String path="/_1"+fileName;
				image = Image.createImage(path);
	            System.out.println(path);
				// RGBA keeps the image's alpha, which the compositing mode below blends with.
				image2D = new Image2D(Image2D.RGBA, image);

				texture = new Texture2D(image2D);
				texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
				texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
				texture.setBlending(Texture2D.FUNC_REPLACE);

				Appearance appearance = new Appearance();
				appearance.setTexture(0, texture);

				Material material = new Material();
				material.setColor(Material.AMBIENT, 0x00000000);
				material.setColor(Material.EMISSIVE, 0x00000000);
				material.setColor(Material.DIFFUSE, 0xFFA4A4A4);
				material.setColor(Material.SPECULAR, 0x00808080);
				material.setShininess(96.07843f);
				appearance.setMaterial(material);

				CompositingMode compositingMode = new CompositingMode();
				compositingMode.setBlending(CompositingMode.ALPHA);
				// Fragments with alpha below 0.1 are discarded instead of blended.
				compositingMode.setAlphaThreshold(0.1f);
				appearance.setCompositingMode(compositingMode);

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
       String path="/models/bikeshadow/texture.dat";
		short[] textureCoords = ResourceLoader.readShorts(path,162);

		// Flip texture V coordinate.
		for (int iTex = 1; iTex < textureCoords.length; iTex += 2) {
			// Maps v to 255 - v, so 5 becomes 250 and 255 becomes 0.
			textureCoords[iTex] = (short) ((1 << 8) - textureCoords[iTex] - 1);
		}

		return textureCoords;
	}

	/**
	 * Static because it uses no instance state; the constructor calls it twice.
	 */
	private static short[] loadVertices(){
		 String path="/models/bikeshadow/vertices.dat";
		 return ResourceLoader.readShorts(path,243);
	 }
}
