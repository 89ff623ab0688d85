package unnamed;

/** Keeps the brush preset chosen last. */
public class PresetSelector {
    private Preset selected;

    public void select(Preset preset) {
        selected = preset;
    }
}
