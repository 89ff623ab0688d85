package unnamed;

import java.awt.Window;

import javax.swing.JOptionPane;

/** Common dialogs. */
public final class DialogUtil {
	private DialogUtil() {
	}

	/** Tells a user without a licence edition how to go on. */
	public static void showIntro(Window owner) {
		JOptionPane.showMessageDialog(owner, "The program runs with a licence: enter its key or load its file in the licence window.",
				"Licence", JOptionPane.INFORMATION_MESSAGE);
	}
}
