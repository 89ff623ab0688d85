package geometry;

import unnamed.Checks;

/** Holds the checks that gate geometry work. */
public final class Guard {

    private static Checks[] checks;

    private Guard() {
    }

    public static void setChecks(Checks[] c) {
        checks = c;
    }
}
