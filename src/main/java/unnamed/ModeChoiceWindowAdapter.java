package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Selects the current mode and shows its report when the mode window opens; closing it cancels. */
class ModeChoiceWindowAdapter extends WindowAdapter {
	private final ModeChoiceDialog dialog;
	private final Edition mode;

	ModeChoiceWindowAdapter(ModeChoiceDialog dialog, Edition mode) {
		this.dialog = dialog;
		this.mode = mode;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		(mode == Edition.EDFAVANCEE ? dialog.advancedButton : dialog.standardButton).setSelected(true);
		dialog.fillReport();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
