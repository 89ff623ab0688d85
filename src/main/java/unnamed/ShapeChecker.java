package unnamed;

import java.util.List;

/** Checks measured shapes against their nominal size. */
public final class ShapeChecker {

    private ShapeChecker() {
    }

    /** Whether edges a and b match width and height (either way round) within tol; a mismatch is noted in problems. */
    public static boolean fits(double width, double height, double a, double b, double tol, List<String> problems) {
        boolean ok = Math.abs(width - a) <= tol && Math.abs(height - b) <= tol
                || Math.abs(width - b) <= tol && Math.abs(height - a) <= tol;
        if (!ok && problems != null)
            problems.add(width + " x " + height + " != " + a + " x " + b);
        return ok;
    }
}
