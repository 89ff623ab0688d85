package unnamed;

/** How a page's channel is shown: in colour or in grey. */
public enum ColorType {
    COLOR, GRAY
}
