package unnamed;

/** Image file formats. */
public enum ImageFormat {
    PNG, JPG;

    /** The file name ending, with its dot. */
    public String extension() {
        return "." + name().toLowerCase();
    }

    /** The format the file's name ends in (any case); PNG for other names. */
    public static ImageFormat fromFile(java.io.File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(JPG.extension()) || name.endsWith(".jpeg") ? JPG : PNG;
    }

    /** A file chooser filter for files of this format. */
    public javax.swing.filechooser.FileNameExtensionFilter getFileFilter() {
        return new javax.swing.filechooser.FileNameExtensionFilter(name(), extension().substring(1));
    }
}
