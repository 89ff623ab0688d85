package app.resource;

/** Kinds of image resources. */
public enum ImageType {
    GENERIC
}
