// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

/**
 * Keeps its textures, material and modes with no getters, unlike JSR 184's Appearance, which has
 * them.
 */
public class Appearance {
    private final Texture2D[] textures = new Texture2D[2];
    private Material material;
    private PolygonMode polygonMode;
    private CompositingMode compositingMode;

    public Appearance() {
    }

    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }

    public void setCompositingMode(CompositingMode compositingMode) {
        this.compositingMode = compositingMode;
    }
}
