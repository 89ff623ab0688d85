package trace;

/** How traced cells are aligned. */
public enum Alignment {
    STANDARD
}
