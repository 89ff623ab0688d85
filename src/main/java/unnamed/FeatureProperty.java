package unnamed;

/** A property a feature shows and edits. */
public interface FeatureProperty {

    /** This property as the given kind, or null if it is not one. */
    default <T> T as(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }
}
