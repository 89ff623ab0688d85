package unnamed;

import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays its owner out again when its size changes. */
class ResizeListener extends ComponentAdapter {
	private final Container owner;

	ResizeListener(Container owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		owner.validate();
	}
}
