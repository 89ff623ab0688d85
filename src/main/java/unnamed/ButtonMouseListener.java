/*
 * Reveals the dialog's password field while the mouse is pressed, restoring its echo character on
 * release.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the password in clear while the button is pressed. */
class ButtonMouseListener extends MouseAdapter {
	private final PasswordDialog dialog;
	private char echo;

	ButtonMouseListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		echo = dialog.passwordField.getEchoChar();
		// Echo char 0 shows the text in clear.
		dialog.passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dialog.passwordField.setEchoChar(echo);
	}
}
