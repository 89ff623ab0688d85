package app.resource;

/** How an image is filtered when it is scaled. */
public enum Filter {
    DEFAULT
}
