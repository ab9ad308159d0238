// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
// It keeps the bound lcdui Graphics so clear(Background) paints there; the render calls draw nothing.
package javax.microedition.m3g;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
    public static final int ANTIALIAS = 2;
    public static final int DITHER = 4;
    public static final int TRUE_COLOR = 8;

    private static Graphics3D instance;

    private Graphics target;
    private boolean depthBuffer;
    private int hints;
    private final List<Light> lights = new ArrayList<Light>();
    private Camera camera;
    private Transform cameraTransform;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object graphics, boolean depthBuffer, int hints) {
        this.target = (Graphics) graphics;
        this.depthBuffer = depthBuffer;
        this.hints = hints;
    }

    public void releaseTarget() {
        target = null;
    }

    // Fills the target's clip with the background colour (black for null), or draws its image at 0,0.
    public void clear(Background background) {
        if (background != null && background.image != null && background.image.image != null) {
            target.drawImage(background.image.image, 0, 0, Graphics.TOP | Graphics.LEFT);
            return;
        }
        int colour = background == null ? 0 : background.color & 0xFFFFFF;
        int oldColour = target.getColor();
        target.setColor(colour);
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
        target.setColor(oldColour);
    }

    public int addLight(Light light, Transform transform) {
        lights.add(light);
        return lights.size() - 1;
    }

    public void resetLights() {
        lights.clear();
    }

    public void setCamera(Camera camera, Transform transform) {
        this.camera = camera;
        this.cameraTransform = transform;
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
    }

    public void render(Node node, Transform transform) {
    }
}
