package unnamed;

import java.io.IOException;

import geometry.Matrix4;
import org.jogamp.java3d.BranchGroup;

/** Writes 3D geometry to a file format. */
public interface Exporter {

    void export(BranchGroup group, Matrix4 transform) throws IOException;
}
