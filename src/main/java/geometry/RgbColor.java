/*
 * A Color3f built from 0..1 floats or an AWT colour.
 */
package geometry;

import org.jogamp.vecmath.Color3f;

/** An RGB colour, components 0..1. */
public class RgbColor extends Color3f {

    public RgbColor() {
    }

    public RgbColor(float r, float g, float b) {
        super(r, g, b);
    }

    /**
     * Scales each 0..255 channel by 1/255, e.g. 51 to 0.2; alpha is dropped.
     */
    public RgbColor(java.awt.Color c) {
        super(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f);
    }
}
