package app.resource;

/** Quality of a trace or render. */
public enum QualityLevel {
    STANDARD
}
