package unnamed;

/** The colours a document maps its values to. */
public class ColorTable {
    private final ColorMode mode;

    public ColorTable(ColorMode mode) {
        this.mode = mode;
    }

    public ColorMode getMode() {
        return mode;
    }
}
