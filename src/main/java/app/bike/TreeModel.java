/*
 * Builds an M3G tree mesh from packed resource files: positions, normals, texture coordinates and
 * a triangle strip, plus one textured, lit appearance per texture name. The constructor reads the
 * vertex file twice, once for the scale and once for the vertex buffer. Any exception is printed
 * and construction stops at that step, so fields assigned after it stay unset. createAppearance
 * and loadTextureCoords are called only from the constructor.
 */
package app.bike;

import app.bike.com.renderedideas.game.ResourceLoader;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class TreeModel extends ModelBase {
    public TreeModel(String[] textureNames) {
        this.textureNames = textureNames;
        try {
            // The scale is computed from the raw short coordinates before they are packed into the
            // buffer.
            this.scale = ModelScaleUtil.computeScale(loadVertices());

            short[] vertexData = loadVertices();
            // Each vertex uses three 2-byte components, so 936 shorts make 312 vertices.
            VertexArray vertices = new VertexArray(vertexData.length / 3, 3, 2);
            vertices.set(0, vertexData.length / 3, vertexData);

            byte[] normalData = ResourceLoader.readBytes("/models/tree/normals.dat", 936);

            // Normals use one signed byte per component. 936 bytes give 312 normals, one per
            // vertex.
            VertexArray normals = new VertexArray(normalData.length / 3, 3, 1);
            normals.set(0, normalData.length / 3, normalData);

            short[] textureCoordData = loadTextureCoords();
            VertexArray textureCoords = new VertexArray(textureCoordData.length / 2, 2, 2);
            textureCoords.set(0, textureCoordData.length / 2, textureCoordData);

            this.vertexBuffer = new VertexBuffer();

            float bias = 1.0F / 255.0F;
            // Each position is short × 2/255 + 1/255 on every axis, so 127 maps to 254/255 + 1/255
            // = 1.0.
            this.vertexBuffer.setPositions(vertices, 2.0F * bias, new float[] { bias, bias, bias });

            this.vertexBuffer.setNormals(normals);
            // The 1/255 scale maps the 0..255 texture range onto 0..1, and a null bias adds
            // nothing.
            this.vertexBuffer.setTexCoords(0, textureCoords, bias, null);

            // The strip lengths come from 104 ints in the strip file, indexing vertices from 0.
            this.stripArray = new TriangleStripArray(0, ResourceLoader.readInts("/models/tree/strip.dat", 104));

            // Appearance i belongs to textureNames[i].
            this.appearances = new Appearance[this.textureNames.length];
            for (int i = 0; i < this.textureNames.length; i++) {
                this.appearances[i] = createAppearance(this.textureNames[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Appearance createAppearance(String textureName) throws IOException {
        // Texture images are loaded from "/_1" followed by the given name.
        String path = "/_1" + textureName;
        Image image = Image.createImage(path);
        System.out.println(path);
        Image2D textureImage = new Image2D(Image2D.RGB, image);
        Texture2D texture = new Texture2D(textureImage);
        // Nearest-texel sampling of the base level only, with no mipmaps, and clamped at the
        // edges.
        texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
        texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
        // With REPLACE, the texel colour replaces the lit fragment colour.
        texture.setBlending(Texture2D.FUNC_REPLACE);
        Appearance appearance = new Appearance();
        appearance.setTexture(0, texture);
        Material material = new Material();
        material.setColor(Material.AMBIENT, 0xFFFFFFFF);
        material.setColor(Material.EMISSIVE, 0x00000000);
        material.setColor(Material.DIFFUSE, 0xFFA4A4A4);
        material.setColor(Material.SPECULAR, 0x00808080);
        material.setShininess(96.07843F);
        appearance.setMaterial(material);
        PolygonMode mode = new PolygonMode();
        // Back faces are culled, so only faces wound towards the camera are drawn.
        mode.setCulling(PolygonMode.CULL_BACK);
        appearance.setPolygonMode(mode);
        return appearance;
    }

    private short[] loadTextureCoords() {
        short[] textureCoords = ResourceLoader.readShorts("/models/tree/texture.dat", 624);
        // Odd indices hold the second coordinate of each pair. 255 - v flips it, so 0 becomes 255
        // and 255 becomes 0.
        for (int i = 1; i < textureCoords.length; i += 2) {
            textureCoords[i] = (short) (255 - textureCoords[i]);
        }
        return textureCoords;
    }

    private static short[] loadVertices() {
        return ResourceLoader.readShorts("/models/tree/vertices.dat", 936);
    }
}
