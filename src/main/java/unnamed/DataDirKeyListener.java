package unnamed;

/** Marks the settings dialog's data folder as edited. */
class DataDirKeyListener extends PathKeyListener {
    DataDirKeyListener(SettingsDialog2 d) {
        super(() -> {
            d.changed = d.dataDirDirty = true;
            d.refreshState();
        });
    }
}
