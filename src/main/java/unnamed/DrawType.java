package unnamed;

/** How an entry is drawn: its colour and where it shows. */
public enum DrawType {
    COLOR, DRAWN, DRAWN_IN_MAP, DRAWN_IN_3D
}
