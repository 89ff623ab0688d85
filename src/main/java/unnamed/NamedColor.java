/*
 * Maps each scene colour name to a fixed AWT colour; vector() converts it to an RGB vector on
 * demand.
 */
package unnamed;

import java.awt.Color;

import geometry.RgbColor;

/** The named scene colours, as AWT colour and as RGB vector. */
public enum NamedColor {
    COLOR_WHITE(Color.white), COLOR_RED(Color.red), COLOR_GREEN(Color.green), COLOR_BLUE(Color.blue),
    COLOR_YELLOW(Color.yellow), COLOR_LIGHT_GRAY(Color.lightGray), COLOR_DARK_GRAY(Color.darkGray),
    COLOR_BLACK(Color.black);

    private final Color color;

    NamedColor(Color color) {
        this.color = color;
    }

    public Color color() {
        return color;
    }

    /**
     * Builds a new RgbColor from the AWT colour on each call; nothing is cached.
     */
    public RgbColor vector() {
        return new RgbColor(color);
    }
}
