package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Enables the key dialog's OK button once a key is typed. */
class KeyFieldListener implements DocumentListener {
	final KeyEntryDialog owner;

	KeyFieldListener(KeyEntryDialog owner) {
		this.owner = owner;
	}

	public void changedUpdate(DocumentEvent event) {
		owner.okButton.setEnabled(!owner.keyField.getText().isBlank());
	}

	public void insertUpdate(DocumentEvent event) {
		changedUpdate(event);
	}

	public void removeUpdate(DocumentEvent event) {
		changedUpdate(event);
	}
}
