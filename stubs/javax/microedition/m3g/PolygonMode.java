// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

public class PolygonMode {
    public static final int CULL_BACK = 160;

    private int culling = CULL_BACK;

    public PolygonMode() {
    }

    public void setCulling(int mode) {
        culling = mode;
    }
}
