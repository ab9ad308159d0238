// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

/**
 * Keeps its image, crop and appearance with no getters, unlike JSR 184's Sprite3D, which has them.
 */
public class Sprite3D extends Node {
    private final boolean scaled;
    private Image2D image;
    private final Appearance appearance;
    private int cropX, cropY, cropWidth, cropHeight;

    public Sprite3D(boolean scaled, Image2D image, Appearance appearance) {
        this.scaled = scaled;
        this.appearance = appearance;
        setImage(image);
    }

    public void setImage(Image2D image) {
        this.image = image;
        setCrop(0, 0, image.getWidth(), image.getHeight());
    }

    public void setCrop(int x, int y, int width, int height) {
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
    }
}
