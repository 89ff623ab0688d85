package app.resource;

/** When an image's pixels are read: at once, or when first used. */
public enum LoadMode {
    PRELOAD
}
