package unnamed;

import geometry.Point3;

/** Finds the profile placed at a position. */
public final class ProfileLocator {
    private ProfileLocator() {
    }

    /** Flag helper: profiles carry no position in this project, so none is found (the dialog keeps its choice). */
    public static FieldSettings find(Point3 position) {
        return null;
    }
}
