package resource;

/** The resolutions a scan is made in: the height of the scan image in pixels. */
public enum ScanMode {
    _2K(2048);

    public final int height;

    ScanMode(int height) {
        this.height = height;
    }

    /** The mode's name as shown, e.g. "2K". */
    public String getLabel() {
        return name().substring(1);
    }

    public static String[] labels() {
        return java.util.Arrays.stream(values()).map(ScanMode::getLabel).toArray(String[]::new);
    }
}
