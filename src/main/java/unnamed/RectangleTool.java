package unnamed;

/** The rectangle tool of the paint palette. */
public class RectangleTool extends PaintTool {
    public RectangleTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("rectangle", iconSize, tools);
    }
}
