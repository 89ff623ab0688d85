package unnamed;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Set;

import geometry.Point3;
import org.jogamp.java3d.Appearance;
import org.jogamp.vecmath.Tuple3d;

/**
 * The style a feature is drawn with: its flags, the view it is drawn in (a view frame seen along -z, scale pixels per
 * metre, the frame's origin at the screen's centre) and the edit preferences.
 */
public class ShapeStyle {

    private final Set<String> flags;
    private final FrameMatrix view;
    private final double scale;
    private final Point2D centre;
    private final Theme theme;
    /** 1: drags move corners and edges; 2: they move the whole feature. */
    public int dragOperation = 1, sectionDisplay, sectionType;
    /** Whether edits work in the feature's own frame. */
    public boolean localFrame = true;

    public ShapeStyle(String... flags) {
        this(new FrameMatrix(), 100, new Point2D.Double(), null, flags);
    }

    public ShapeStyle(FrameMatrix view, double scale, Point2D centre, Theme theme, String... flags) {
        this.flags = Set.of(flags);
        this.view = view;
        this.scale = scale;
        this.centre = centre;
        this.theme = theme;
    }

    public boolean hasFlag(String flag) {
        return flags.contains(flag);
    }

    /** Pixels per metre. */
    public double getScale() {
        return scale;
    }

    public Theme getTheme() {
        return theme;
    }

    /** Where world point p shows on the screen. */
    public Point2D toScreen(Tuple3d p) {
        Point3 l = view.toLocal(p);
        return new Point2D.Double(centre.getX() + l.x * scale, centre.getY() - l.y * scale);
    }

    /** The world point on the view plane under screen (x, y). */
    public Point3 fromScreen(double x, double y) {
        return view.toWorld((x - centre.getX()) / scale, (centre.getY() - y) / scale, 0);
    }

    /** The colour of a part in an item state (the appearance's colour if it has one). */
    public static Color colorFor(ItemState state, String className, String partCode, Appearance appearance, ShapeStyle style) {
        return ColorPalette.resolveSelectionColor(state, className + partCode, Color.yellow, appearance);
    }
}
