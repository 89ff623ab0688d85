package unnamed;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix;
import geometry.Point3;

/** The coordinate frame of a document: maps its coordinates to output coordinates. */
public class FileSuffix {

    private final Matrix matrix;

    public FileSuffix(Matrix matrix) {
        this.matrix = matrix;
    }

    /** A copy of the frame's matrix, or of its inverse. */
    public Matrix getMatrix(boolean inverse) {
        Matrix m = new Matrix(matrix);
        if (inverse) {
            m.invert();
        }
        return m;
    }

    /** p mapped by the frame: as a point, or as a direction (without translation). */
    public Point3 transform(Point3 p, boolean asPoint) {
        if (asPoint) {
            return RequestBuilder.transform(p, matrix);
        }
        Vector3d v = new Vector3d(p);
        new Matrix4d(matrix).transform(v);
        return new Point3(v);
    }
}
