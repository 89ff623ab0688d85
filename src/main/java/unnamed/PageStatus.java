package unnamed;

/** How far a page scan has come: its image not yet made, made (raw) or published. */
public enum PageStatus {
    INCOMPLETE, RAW, PUBLISHED
}
