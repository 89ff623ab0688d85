package unnamed;

/** The marker tool of the paint palette. */
public class MarkerTool extends PaintTool {
    public MarkerTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("marker", iconSize, tools);
    }
}
