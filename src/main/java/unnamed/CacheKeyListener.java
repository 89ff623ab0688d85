package unnamed;

/** Marks the settings dialog's cache folder as edited. */
class CacheKeyListener extends PathKeyListener {
    CacheKeyListener(SettingsDialog2 d) {
        super(() -> {
            d.changed = d.cacheDirDirty = true;
            d.refreshState();
        });
    }
}
