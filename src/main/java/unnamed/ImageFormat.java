package unnamed;

/** Image file formats. */
public enum ImageFormat {
    PNG;

    /** The file name ending, with its dot. */
    public String extension() {
        return "." + name().toLowerCase();
    }
}
