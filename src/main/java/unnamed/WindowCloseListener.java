package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window cancels the key entry, or closes the import session. */
class WindowCloseListener extends WindowAdapter {
	private final Runnable onClose;

	WindowCloseListener(KeyEntryDialog dialog) {
		onClose = dialog::cancel;
	}

	WindowCloseListener(EditorSession session) {
		onClose = session::close;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		onClose.run();
	}
}
