package unnamed;

import geometry.Matrix;

/** The pose of a segment: its transform. */
public class Profile {

    final Matrix matrix;

    public Profile() {
        this(new Matrix());
    }

    public Profile(Matrix matrix) {
        this.matrix = matrix;
    }

    /** The folder a user publishes to: the user's home (none other is set). */
    public java.nio.file.Path getHomePath() {
        return getDefaultHomePath();
    }

    public java.nio.file.Path getDefaultHomePath() {
        return java.nio.file.Path.of(System.getProperty("user.home"));
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
