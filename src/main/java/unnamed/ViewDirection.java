package unnamed;

/** A standard direction to look at the scene from. */
public enum ViewDirection {
    FRONT, RIGHT, UP
}
