package unnamed;

import geometry.Matrix;

/** The pose of a segment: its transform. */
public class Profile {

    final Matrix matrix;

    public Profile(Matrix matrix) {
        this.matrix = matrix;
    }
}
