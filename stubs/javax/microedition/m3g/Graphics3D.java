// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
// It keeps the bound lcdui Graphics so clear(Background) paints there; the render calls draw nothing.
package javax.microedition.m3g;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
    public static final int ANTIALIAS = 2;
    public static final int DITHER = 4;
    public static final int TRUE_COLOR = 8;

    private static Graphics3D instance;

    private Graphics target;
    private boolean depthBuffer;
    private int hints;
    private final Vector lights = new Vector();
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

    /**
     * A second bind replaces the first here; JSR 184 throws IllegalStateException while a target
     * is bound.
     */
    public void bindTarget(Object graphics, boolean depthBuffer, int hints) {
        this.target = (Graphics) graphics;
        this.depthBuffer = depthBuffer;
        this.hints = hints;
    }

    public void releaseTarget() {
        target = null;
    }

    // Fills the target's clip with black, the colour of a background without an image, or draws
    // the background's image at 0,0.
    public void clear(Background background) {
        if (background != null && background.image != null && background.image.image != null) {
            target.drawImage(background.image.image, 0, 0, Graphics.TOP | Graphics.LEFT);
            return;
        }
        int oldColour = target.getColor();
        target.setColor(0);
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
        target.setColor(oldColour);
    }

    public int addLight(Light light, Transform transform) {
        lights.addElement(light);
        return lights.size() - 1;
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
