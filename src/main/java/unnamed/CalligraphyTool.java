package unnamed;

/** The calligraphy tool of the paint palette. */
public class CalligraphyTool extends PaintTool {
    public CalligraphyTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("calligraphy", iconSize, tools);
    }
}
