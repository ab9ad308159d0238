// Stand-in for the Mobile 3D Graphics API (JSR 184) renderer, which MicroEmulator lacks.
package javax.microedition.m3g;

public class Material {
    public static final int AMBIENT = 1024;
    public static final int DIFFUSE = 2048;
    public static final int EMISSIVE = 4096;
    public static final int SPECULAR = 8192;

    private int ambient, diffuse, emissive, specular;
    private float shininess;

    public Material() {
    }

    // target may combine several of the four colour bits.
    public void setColor(int target, int argb) {
        if ((target & AMBIENT) != 0) {
            ambient = argb;
        }
        if ((target & DIFFUSE) != 0) {
            diffuse = argb;
        }
        if ((target & EMISSIVE) != 0) {
            emissive = argb;
        }
        if ((target & SPECULAR) != 0) {
            specular = argb;
        }
    }

    public void setShininess(float shininess) {
        this.shininess = shininess;
    }
}
