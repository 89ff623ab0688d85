package unnamed;

/** The ellipse tool of the paint palette. */
public class EllipseTool extends PaintTool {
    public EllipseTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("ellipse", iconSize, tools);
    }
}
