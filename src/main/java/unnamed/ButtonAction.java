package unnamed;

/** What an overlay button does when clicked. */
@FunctionalInterface
public interface ButtonAction {
    void perform();
}
