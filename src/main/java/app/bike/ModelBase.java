package app.bike;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * What every model builds: its texture names, per-axis scale, vertex data, strips and one
 * appearance per texture.
 */
public abstract class ModelBase {
	String[] textureNames;
	float[] scale;
	VertexBuffer vertexBuffer;
	TriangleStripArray stripArray;
	/**
	 * One per texture name; a drawn part's frame indexes it.
	 */
	Appearance[] appearances;
}
