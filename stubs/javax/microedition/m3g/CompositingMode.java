// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

public class CompositingMode {
    public static final int ALPHA = 64;
    public static final int REPLACE = 68;

    private int blending = REPLACE;
    private float alphaThreshold;

    public CompositingMode() {
    }

    public void setBlending(int mode) {
        blending = mode;
    }

    public void setAlphaThreshold(float threshold) {
        alphaThreshold = threshold;
    }
}
