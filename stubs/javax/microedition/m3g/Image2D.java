// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
// Keeps the lcdui Image it is made from (Graphics3D.clear draws it), or the pixel bytes given to set.
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D {
    public static final int RGB = 99;
    public static final int RGBA = 100;

    private final int format;
    private final int width;
    private final int height;
    Image image;
    private byte[] pixels;

    public Image2D(int format, int width, int height) {
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public Image2D(int format, Object image) {
        this.format = format;
        this.image = (Image) image;
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }

    // Copies a w x h block of pixel bytes (3 a pixel for RGB, 4 for RGBA) to x, y.
    public void set(int x, int y, int w, int h, byte[] data) {
        // An image made from an Image takes the bytes here; JSR 184 throws IllegalStateException.
        int bpp = format == RGBA ? 4 : 3;
        if (pixels == null) {
            pixels = new byte[width * height * bpp];
        }
        for (int row = 0; row < h; row++) {
            System.arraycopy(data, row * w * bpp, pixels, ((y + row) * width + x) * bpp, w * bpp);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
