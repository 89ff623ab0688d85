package unnamed;

import java.io.IOException;

import geometry.Matrix3;
import geometry.Point3;

import org.w3c.dom.Element;

/**
 * An entry of a data set: its samples (a section), the size of its scan grid ({@code width}, {@code height}) and its
 * pose: translation {@code tx ty tz} and rotation quaternion {@code qw qx qy qz}, attributes of the entry element.
 */
public class Series extends Section2 {
    public final String name, suffix;
    public final Point3 translation;
    public final Matrix3 rotation;
    public final String xKey = "x", yKey = "y", zKey = "z", intensityKey = "intensity", redKey = "red",
            greenKey = "green", blueKey = "blue", columnKey = "column", rowKey = "row";
    private final int width, height;

    public Series(DataSetLoader loader, Element section, Element entry, String name, String suffix) throws IOException {
        super(loader, section);
        this.name = name;
        this.suffix = suffix;
        width = DataSetLoader.parseInt(entry.getAttribute("width"), "width", false);
        height = DataSetLoader.parseInt(entry.getAttribute("height"), "height", false);
        translation = new Point3(number(entry, "tx"), number(entry, "ty"), number(entry, "tz"));
        rotation = entry.hasAttribute("qw") ? DataSetLoader.quaternionToMatrix((float) number(entry, "qw"),
                (float) number(entry, "qx"), (float) number(entry, "qy"), (float) number(entry, "qz")) : identity();
    }

    private static double number(Element e, String key) {
        return DataSetLoader.parseDouble(e.getAttribute(key), key, e.hasAttribute(key));
    }

    private static Matrix3 identity() {
        Matrix3 m = new Matrix3();
        m.setIdentity();
        return m;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Whether the samples lie on a grid (row and column fields) of a known size, so they make an image. */
    public boolean hasImageData() {
        return width > 0 && height > 0 && hasField(rowKey) && hasField(columnKey);
    }
}
