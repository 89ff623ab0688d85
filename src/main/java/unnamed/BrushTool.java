package unnamed;

/** The brush tool of the paint palette. */
public class BrushTool extends PaintTool {
    public BrushTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("brush", iconSize, tools);
    }
}
