package unnamed;

/** A view that follows its model: its state first, then its display. */
public interface Host {

    void updateState();

    void updateDisplay();
}
