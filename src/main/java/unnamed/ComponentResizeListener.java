package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the licence window out again when its size changes. */
class ComponentResizeListener extends ComponentAdapter {
	private final LicenseDialog dialog;

	ComponentResizeListener(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		dialog.validate();
	}
}
