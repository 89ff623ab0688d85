package unnamed;

import org.jogamp.vecmath.Matrix4d;

/** A coordinate system set up by the user (or another kind); base or matrix null: the document's own system. */
public class Settings extends CoordinateSystem {
    private final FormatKind kind;

    public Settings(CoordinateSystem base, Matrix4d matrix, FormatKind kind, String name, String description) {
        super(name, matrix != null ? matrix : base != null ? base.getMatrix() : null);
        this.kind = kind;
    }

    public FormatKind getKind() {
        return kind;
    }
}
