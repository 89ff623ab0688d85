package unnamed;

import java.io.File;
import java.util.Locale;

/** The kinds of file the import reads, known by their extension. */
public enum ImportFileType implements FileInfo {
    /** Model archive (no reader: the format is not described in the project). */
    MSZ,
    /** Wavefront OBJ: text with vertices (v) and faces (f) or lines (l); y up. */
    OBJ,
    /** Plant review model (no reader: the format is not described in the project). */
    RVM;

    public String getExtension() {
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean matches(File file) {
        return file.getName().toLowerCase(Locale.ROOT).endsWith("." + getExtension());
    }

    /** The type of file, or null if the import does not know it. */
    public static ImportFileType of(File file) {
        for (ImportFileType t : values())
            if (t.matches(file))
                return t;
        return null;
    }

    @Override
    public boolean supportsRecursion() {
        return this != OBJ;
    }

    @Override
    public boolean supportsCoordinateSystem(File file) {
        return this == OBJ;
    }

    @Override
    public boolean supportsAssembly() {
        return true;
    }

    @Override
    public boolean supportsCopy() {
        return true;
    }
}
