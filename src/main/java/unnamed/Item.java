package unnamed;

import java.awt.Color;
import java.util.List;

import geometry.Matrix;

/** An item of the document tree (an element of the scene). */
public abstract class Item extends Element2 {

    public abstract String getLabel();

    /** Appends the item's report line, its label indented by depth. */
    public void appendReportLines(List<String> lines, int depth, Item root, Matrix transform, String unit,
            boolean showTotals, boolean compact) {
        lines.add("\t".repeat(depth) + getLabel());
    }

    /** Appends the item's line of a coloured report, its label indented by depth. */
    public void appendColoredLines(List<String> lines, int depth, Item root, List<Color> colors, Matrix transform) {
        lines.add("\t".repeat(depth) + getLabel());
    }

    /** The item's name: its label. */
    public String getName() {
        return getLabel();
    }

    /** Whether a transform tool in mode may change the item: any mode but DEFAULT that the filter (if any) allows. */
    public boolean canTransform(TransformMode mode, TransformFilter filter) {
        return mode != TransformMode.DEFAULT && (filter == null || filter.accept(this));
    }

    /** Whether other is this item. */
    public boolean matches(Item other) {
        return other == this;
    }
}
