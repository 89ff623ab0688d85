package unnamed;

/** Ties controls to settings: apply shows the settings in the controls, save stores the controls' values. */
public class Binding {
    private final Runnable load, store;

    public Binding(Runnable load, Runnable store) {
        this.load = load;
        this.store = store;
    }

    public void apply() {
        load.run();
    }

    public void save() {
        store.run();
    }
}
