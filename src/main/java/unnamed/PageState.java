package unnamed;

/** The images of a scan layer: colour and depth. */
public enum PageState {
    COLOR, DEPTH
}
