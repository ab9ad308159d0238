// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

public class Light {
    public static final int AMBIENT = 128;

    private int mode;
    private int color = 0xFFFFFF;
    private float intensity = 1f;

    public Light() {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
