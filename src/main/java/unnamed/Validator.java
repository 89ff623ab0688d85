package unnamed;

import java.awt.Window;

import javax.swing.JOptionPane;

/** Asks the user to confirm a mode. */
public final class Validator {
    private Validator() {
    }

    /** Whether the user confirms the mode (as a warning when warn). */
    public static boolean showModal(Window owner, Mode mode, boolean warn) {
        return JOptionPane.showConfirmDialog(owner, mode.getLabel(), mode.getLabel(), JOptionPane.OK_CANCEL_OPTION,
                warn ? JOptionPane.WARNING_MESSAGE : JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
    }
}
