package unnamed;

import java.util.List;
import java.util.Locale;

/** The kinds of library files, by file name extension. */
public enum MediaType {
    IMAGE("png", "jpg", "jpeg", "gif", "bmp", "tif", "tiff"), DOCUMENT("pdf", "txt", "csv", "xml", "html"),
    MODEL("obj", "stl", "ply", "xyz", "las", "e57");

    private final List<String> suffixes;

    MediaType(String... suffixes) {
        this.suffixes = List.of(suffixes);
    }

    /** The type of a file of that name, or null for none. */
    static MediaType of(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (MediaType t : values()) {
            if (t.suffixes.contains(ext)) {
                return t;
            }
        }
        return null;
    }
}
