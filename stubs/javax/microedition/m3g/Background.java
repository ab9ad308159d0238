// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

public class Background {
    int color;
    Image2D image;

    public Background() {
    }

    public void setColor(int argb) {
        color = argb;
    }

    public void setImage(Image2D image) {
        this.image = image;
    }
}
