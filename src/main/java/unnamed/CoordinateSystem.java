package unnamed;

import org.jogamp.vecmath.Matrix4d;

import geometry.Matrix4;

/** A coordinate system files can be in: its name and the matrix from it to the document's (z up). */
public class CoordinateSystem implements ListEntry {
    private final String name;
    private final Matrix4 matrix = new Matrix4();

    /** matrix null: the document's own system. */
    public CoordinateSystem(String name, Matrix4d matrix) {
        this.name = name;
        if (matrix == null) this.matrix.setIdentity();
        else this.matrix.set(matrix);
    }

    /** A copy of the matrix from this system to the document's. */
    public Matrix4 getMatrix() {
        Matrix4 m = new Matrix4();
        m.set(matrix);
        return m;
    }

    @Override
    public String toString() {
        return name;
    }
}
