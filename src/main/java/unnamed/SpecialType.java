package unnamed;

/** A kind of output or input; the special kinds are bound to a file type of their own. */
public interface SpecialType {

    /** The ordinary kind, bound to no file type. */
    SpecialType STANDARD = filter -> false;

    /** Whether files of the given type are of this kind. */
    boolean matches(FileFilter2 filter);
}
