package unnamed;

/** Marks the settings dialog's temporary folder as edited. */
class TempDirKeyListener extends PathKeyListener {
    TempDirKeyListener(SettingsDialog2 d) {
        super(() -> {
            d.changed = d.tempDirDirty = true;
            d.refreshState();
        });
    }
}
