// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

public class Mesh extends Node {
    private final VertexBuffer vertices;
    private final IndexBuffer triangles;
    private final Appearance appearance;

    public Mesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance) {
        this.vertices = vertices;
        this.triangles = triangles;
        this.appearance = appearance;
    }
}
