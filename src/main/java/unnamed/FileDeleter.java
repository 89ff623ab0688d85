package unnamed;

/** A file reference; reports write it through its text. */
public class FileDeleter {
}
