// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

public class Background {
    Image2D image;

    public Background() {
    }

    public void setImage(Image2D image) {
        this.image = image;
    }
}
