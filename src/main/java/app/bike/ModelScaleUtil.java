/*
 * Measures a model's bounding box from x, y, z short triples packed one after another. It returns
 * each axis's extent divided by 128, then shrinks x to 85% and y to 80%.
 */
package app.bike;

public final class ModelScaleUtil {
    public static float[] computeScale(short[] v) {
        float[] scale = new float[3];

        // v needs at least three values. The search starts from the first vertex and steps by 3 to
        // stay on one axis.
        short maxX = v[0];
        for (int i = 3; i < v.length; i += 3) {
            if (v[i] > maxX) {
                maxX = v[i];
            }
        }
        short minX = v[0];
        for (int i = 3; i < v.length; i += 3) {
            if (v[i] < minX) {
                minX = v[i];
            }
        }
        // The subtraction is done in int, so wide ranges do not wrap. For example, x from -64 to
        // 64 gives 128 / 128 = 1.0, later reduced to 0.85.
        scale[0] = (maxX - minX) / 128.0F;

        short maxY = v[1];
        for (int i = 4; i < v.length; i += 3) {
            if (v[i] > maxY) {
                maxY = v[i];
            }
        }
        short minY = v[1];
        for (int i = 4; i < v.length; i += 3) {
            if (v[i] < minY) {
                minY = v[i];
            }
        }
        scale[1] = (maxY - minY) / 128.0F;

        short maxZ = v[2];
        for (int i = 5; i < v.length; i += 3) {
            if (v[i] > maxZ) {
                maxZ = v[i];
            }
        }
        short minZ = v[2];
        for (int i = 5; i < v.length; i += 3) {
            if (v[i] < minZ) {
                minZ = v[i];
            }
        }
        scale[2] = (maxZ - minZ) / 128.0F;

        scale[0] *= 0.85F;
        // The double product is narrowed back to float by the compound assignment.
        scale[1] *= 0.8D;

        return scale;
    }
}
