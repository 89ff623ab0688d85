package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the password window closes it as its buttons do. */
class WindowCloseAdapter extends WindowAdapter {
	private final PasswordDialog dialog;

	WindowCloseAdapter(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.close();
	}
}
