package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the licence window closes it as its Close button does. */
class WindowCloseListener2 extends WindowAdapter {
	private final LicenseDialog dialog;

	WindowCloseListener2(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.close();
	}
}
