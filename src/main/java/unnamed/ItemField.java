package unnamed;

/** The fields of an entry that its property panel shows. */
public enum ItemField {
    NAME, CREATOR, DATE_CREATED, EXPORT
}
