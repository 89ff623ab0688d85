package unnamed;

/** Handles the changes of a model. */
public interface ChangeHandler {
}
