package unnamed;

/** Marks the settings dialog as changed when the session name is edited. */
class SessionKeyListener extends PathKeyListener {
    SessionKeyListener(SettingsDialog2 d) {
        super(d::markChanged);
    }
}
