package unnamed;

/** A file type given by its suffix. */
public class BasicFileType implements FileType {

    private final String suffix;

    public BasicFileType(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }
}
