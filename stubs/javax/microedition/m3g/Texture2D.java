// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

/**
 * The constructor takes any image, even null, unlike JSR 184, which throws for a null image or a
 * side that is not a power of two.
 */
public class Texture2D {
    public static final int FILTER_BASE_LEVEL = 208;
    public static final int FILTER_NEAREST = 210;
    public static final int WRAP_CLAMP = 240;
    public static final int FUNC_REPLACE = 228;

    private final Image2D image;
    private int levelFilter, imageFilter;
    private int wrapS, wrapT;
    private int blending;

    public Texture2D(Image2D image) {
        this.image = image;
    }

    public void setFiltering(int levelFilter, int imageFilter) {
        this.levelFilter = levelFilter;
        this.imageFilter = imageFilter;
    }

    public void setWrapping(int wrapS, int wrapT) {
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }

    public void setBlending(int func) {
        blending = func;
    }
}
