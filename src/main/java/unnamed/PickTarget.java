package unnamed;

/** What a picked direction is for (e.g. the object it orients). */
public interface PickTarget {
}
