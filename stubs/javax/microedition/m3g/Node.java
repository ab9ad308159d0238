// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
// The common base of the things Graphics3D.render(Node, Transform) takes.
package javax.microedition.m3g;

public abstract class Node {
}
