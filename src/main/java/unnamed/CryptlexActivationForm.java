package unnamed;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The activation form of Cryptlex licences. Cryptlex is a sign-in service that is not part of this build: the
 * form refuses every request.
 */
public class CryptlexActivationForm extends MailDialog {
	private static final long serialVersionUID = 1L;

	public CryptlexActivationForm(JDialog parent, boolean general, String logs, String message, FeatureFlags2 flags) {
		super(parent, general, logs, message, flags);
	}

	@Override
	protected void sendMail(boolean general, String logs, FeatureFlags2 flags) {
		JOptionPane.showMessageDialog(this, "Cryptlex activation is not available in this build.", getTitle(),
				JOptionPane.ERROR_MESSAGE);
	}

	@Override
	protected void copyAndOpen(java.net.URL url, String shortUrl) {
		sendMail(false, null, null);
	}
}
