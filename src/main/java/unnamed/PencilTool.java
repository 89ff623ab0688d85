package unnamed;

/** The pencil tool of the paint palette. */
public class PencilTool extends PaintTool {
    public PencilTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("pencil", iconSize, tools);
    }
}
