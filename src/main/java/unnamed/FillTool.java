package unnamed;

/** The fill tool of the paint palette. */
public class FillTool extends PaintTool {
    public FillTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("fill", iconSize, tools);
    }
}
