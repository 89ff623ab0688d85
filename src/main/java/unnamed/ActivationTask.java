package unnamed;

import javax.swing.SwingWorker;

/** Activates the licence of the licence window online, then shows its new state. */
class ActivationTask extends SwingWorker<Void, Void> {
	final LicenseDialog dialog;

	ActivationTask(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground() {
		dialog.manager.getLicense().autoActivateLicense();
		return null;
	}

	@Override
	protected void done() {
		dialog.errorLabel.setText(dialog.manager.isValid() ? " " : dialog.manager.getErrorMessage());
		dialog.startButton.setEnabled(true);
		dialog.refresh();
	}
}
