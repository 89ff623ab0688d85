package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks a path again after each key typed in its field. */
class PathKeyListener extends KeyAdapter {
    private final Runnable onKey;

    /** In the settings dialog: the settings changed. */
    PathKeyListener(SettingsDialog2 dialog) {
        this.onKey = () -> {
            dialog.changed = true;
            dialog.refreshState();
        };
    }

    PathKeyListener(FilePathField field) {
        this.onKey = field::refreshState;
    }

    PathKeyListener(Runnable onKey) {
        this.onKey = onKey;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        onKey.run();
    }

    /** In the import dialog: the OK button follows the path. */
    PathKeyListener(ImportFilesDialog dialog) {
        this(dialog::updateOkButton);
    }
}
