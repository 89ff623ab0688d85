package unnamed;

/** A kind of file, known by its name suffix. */
public interface FileType {
    String getSuffix();
}
