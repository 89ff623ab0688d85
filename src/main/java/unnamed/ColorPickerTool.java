package unnamed;

/** The color-picker tool of the paint palette. */
public class ColorPickerTool extends PaintTool {
    public ColorPickerTool(int iconSize, java.util.List<ButtonFactory> tools) {
        super("color-picker", iconSize, tools);
    }
}
