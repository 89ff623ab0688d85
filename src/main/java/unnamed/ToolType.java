package unnamed;

/** The drawing tools of the annotation dialog, with the settings each one uses. */
public enum ToolType {
    ARROWS(true, false, false), RECTANGLES(true, false, false), CIRCLES(true, false, false),
    TEXTS(false, true, true), NOTHING(false, false, false);

    private final boolean lineWidth, fontSize, color2;

    ToolType(boolean lineWidth, boolean fontSize, boolean color2) {
        this.lineWidth = lineWidth;
        this.fontSize = fontSize;
        this.color2 = color2;
    }

    public boolean usesLineWidth() {
        return lineWidth;
    }

    public boolean usesFontSize() {
        return fontSize;
    }

    /** Every tool but NOTHING draws in the first colour. */
    public boolean usesColor1() {
        return this != NOTHING;
    }

    /** Texts have a background in the second colour. */
    public boolean usesColor2() {
        return color2;
    }

    /** No tool has a menu of its own. */
    public boolean usesMenu() {
        return false;
    }
}
