package unnamed;

import geometry.Matrix4;

/** Fixed transforms. */
public final class Transforms {
    private Transforms() {
    }

    /** From y up (as OBJ files are) to the document's z up: 90 degrees about x. */
    public static final Matrix4 IMPORT_ROTATION = new Matrix4();

    static {
        IMPORT_ROTATION.rotX(Math.PI / 2);
    }
}
