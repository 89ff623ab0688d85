package unnamed;

/** The centre of a feature. */
public enum CenterKey implements FeatureProperty {
    CENTER_X, CENTER_Y, CENTER_Z
}
