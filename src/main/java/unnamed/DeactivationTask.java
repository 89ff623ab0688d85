package unnamed;

/** Gives the activation of the licence back, then shows the licence window's new state. */
class DeactivationTask extends ActivationTask {
	DeactivationTask(LicenseDialog dialog) {
		super(dialog);
	}

	@Override
	protected Void doInBackground() {
		LicenseParser.release(dialog.manager.getLicense().getLicense(), true);
		return null;
	}
}
