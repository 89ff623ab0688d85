package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Disposes its window when the user closes it. */
public class WindowCloser extends WindowAdapter {
	private final Window owner;

	public WindowCloser(Window owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.dispose();
	}
}
