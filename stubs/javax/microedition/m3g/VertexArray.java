// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
// Holds count vertices of components values each, as bytes (bytes 1) or shorts (bytes 2).
package javax.microedition.m3g;

public class VertexArray {
    private final int components;
    private byte[] bytes;
    private short[] shorts;

    public VertexArray(int count, int components, int bytesPerValue) {
        this.components = components;
        // Treats any bytesPerValue but 1 as 2; JSR 184 throws.
        if (bytesPerValue == 1) {
            bytes = new byte[count * components];
        } else {
            shorts = new short[count * components];
        }
    }

    public void set(int first, int count, short[] values) {
        System.arraycopy(values, 0, shorts, first * components, count * components);
    }

    public void set(int first, int count, byte[] values) {
        System.arraycopy(values, 0, bytes, first * components, count * components);
    }
}
