package unnamed;

/** The airbrush tool of the paint palette. */
public class AirbrushTool extends PaintTool {
    public AirbrushTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("airbrush", iconSize, tools);
    }
}
