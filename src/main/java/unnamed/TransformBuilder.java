package unnamed;

import java.nio.file.Path;

import geometry.Matrix4;

/** Builds the transform that brings a file's coordinates into the document. */
public final class TransformBuilder {
    private TransformBuilder() {
    }

    /**
     * The file's units scaled to metres by unitFactor, then taken from system (if the file's type has coordinate
     * systems) to the document's; project is the document imported into.
     */
    public static Matrix4 build(FileInfo info, Path file, CoordinateSystem system, double unitFactor, FileSuffix project) {
        boolean useSystem = system != null && (info == null || info.supportsCoordinateSystem(file.toFile()));
        Matrix4 m = useSystem ? system.getMatrix() : new Matrix4();
        if (!useSystem) m.setIdentity();
        Matrix4 scale = new Matrix4();
        scale.set(unitFactor);
        m.mul(scale);
        return m;
    }
}
