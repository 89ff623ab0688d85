package unnamed;

/** The line tool of the paint palette. */
public class LineTool extends PaintTool {
    public LineTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("line", iconSize, tools);
    }
}
