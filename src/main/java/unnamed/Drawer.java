package unnamed;

import java.util.Map;

/** Writes config blocks as text. */
public final class Drawer {

    private Drawer() {
    }

    /** The block as key=value lines, in the form ConfigMap.load reads; "" for no block. */
    public static String render(ConfigMap block) {
        StringBuilder sb = new StringBuilder();
        if (block != null)
            for (Map.Entry<String, Object> e : block.entries())
                sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        return sb.toString();
    }

    /** Adds the closed polygon through pts to the group as a line strip. */
    public static void addPolygon(org.jogamp.java3d.BranchGroup group, java.util.List<geometry.ImperialUnitSource> pts,
            String partCode, String drawMode, boolean closed, boolean dashed, float offset, boolean edit, ShapeStyle style,
            boolean hidden, boolean wall, String text) {
        int n = pts.size() + (closed ? 1 : 0);
        org.jogamp.java3d.LineStripArray a = new org.jogamp.java3d.LineStripArray(n, org.jogamp.java3d.GeometryArray.COORDINATES, new int[] {n});
        for (int i = 0; i < n; i++)
            a.setCoordinate(i, pts.get(i % pts.size()));
        group.addChild(new org.jogamp.java3d.Shape3D(a, ColorPalette.newAppearance()));
    }
}
