package unnamed;

/** The eraser tool of the paint palette. */
public class EraserTool extends PaintTool {
    public EraserTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("eraser", iconSize, tools);
    }
}
