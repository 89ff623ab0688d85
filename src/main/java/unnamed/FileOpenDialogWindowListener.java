package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the project dialog's window closes it as Cancel does. */
class FileOpenDialogWindowListener extends WindowAdapter {
    final FileOpenDialog owner;

    FileOpenDialogWindowListener(FileOpenDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.closeWithPrompt();
    }
}
