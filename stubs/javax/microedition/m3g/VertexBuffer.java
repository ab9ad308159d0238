// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

public class VertexBuffer {
    private VertexArray positions;
    private float positionScale;
    private float[] positionBias;
    private VertexArray normals;
    private final VertexArray[] texCoords = new VertexArray[2];
    private final float[] texCoordScale = new float[2];
    private final float[][] texCoordBias = new float[2][];

    public VertexBuffer() {
    }

    /**
     * Takes any array, unlike JSR 184, which throws IllegalArgumentException unless positions have
     * three components.
     */
    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        positionScale = scale;
        positionBias = bias;
    }

    public void setNormals(VertexArray normals) {
        this.normals = normals;
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        this.texCoords[index] = texCoords;
        texCoordScale[index] = scale;
        texCoordBias[index] = bias;
    }
}
