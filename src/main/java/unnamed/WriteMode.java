package unnamed;

/** How group files are written. */
public enum WriteMode {
    DEFAULT
}
