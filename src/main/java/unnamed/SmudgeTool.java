package unnamed;

/** The smudge tool of the paint palette. */
public class SmudgeTool extends PaintTool {
    public SmudgeTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("smudge", iconSize, tools);
    }
}
