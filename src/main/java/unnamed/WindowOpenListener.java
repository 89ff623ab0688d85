package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Brings the import preview up to date when its window opens. */
class WindowOpenListener extends WindowAdapter {
	private final EditorSession session;

	WindowOpenListener(EditorSession session) {
		this.session = session;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		session.runImport();
	}
}
