package unnamed;

/** What the transform tools do: nothing, move or rotate. */
public enum TransformMode {
    DEFAULT, TRANSLATE, ROTATE
}
