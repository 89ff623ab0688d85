package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import geometry.Matrix4;
import geometry.Point3;
import org.jogamp.vecmath.AxisAngle4d;

/**
 * A scan record, read from its key=value file: name, position ("x y z"), heading and pitch (radians), and its image
 * layer: color and depth (files beside the record) and downsampling.
 */
public class DbRecord {

    private final ConfigMap values = new ConfigMap();
    private final Path dir;

    /** The record in file; an empty one (no layer) if the file can't be read. defaults fill keys it lacks. */
    public DbRecord(Path file, ConfigMap defaults) {
        if (defaults != null)
            values.putAll(defaults);
        try {
            values.load(Files.readString(file));
        } catch (IOException | RuntimeException e) {
            Log.logger.error(Log.format(e));
        }
        dir = file.toAbsolutePath().getParent();
    }

    public String getName() {
        return values.getString("name", "");
    }

    public double getHeading() {
        return values.getDouble("heading", 0);
    }

    public double getPitch() {
        return values.getDouble("pitch", 0);
    }

    public Point3 getPosition() {
        String[] p = values.getString("position", "0 0 0").trim().split("\\s+");
        return new Point3(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]));
    }

    /** The placement of the scan: turned by heading about +y, moved to its position. */
    public Matrix4 getMatrix() {
        Matrix4 m = new Matrix4();
        m.set(new AxisAngle4d(0, 1, 0, getHeading()));
        m.setTranslation(new org.jogamp.vecmath.Vector3d(getPosition()));
        return m;
    }

    /** The image layer; null if the record names no colour image. */
    public Layer getLayer() {
        String color = values.getString("color", null);
        return color == null ? null : new Layer(dir.resolve(color), dir.resolve(values.getString("depth", color)),
                values.getInt("downsampling", 1));
    }
}
