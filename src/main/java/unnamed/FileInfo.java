package unnamed;

import java.io.File;

/** What the import can do with a kind of file. */
public interface FileInfo {
    /** Whether the parts such a file refers to can be imported with it. */
    boolean supportsRecursion();

    /** Whether file can be in a coordinate system other than the document's. */
    boolean supportsCoordinateSystem(File file);

    /** Whether unit and coordinate system can be chosen for it. */
    boolean supportsAssembly();

    /** Whether the file can be copied into the project. */
    boolean supportsCopy();
}
