package unnamed;

/** What a property panel shows: a typed thing with values under keys. */
public interface Entry {

    /** The key of an item that shows nothing (stands in for a hidden control). */
    Object DEFAULT = new Object();

    String getTypeName();

    /** The value under key, or null. */
    Object getField(Object key);
}
