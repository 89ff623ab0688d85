package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hides the message window when its button is pressed. */
class HideWindowAction implements ActionListener {

	private final MessageFrame frame;

	HideWindowAction(MessageFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.setVisible(false);
	}
}
