/*
 * Opens the LicenseDialog with a fresh product licence, lets a Swing timer type a key into the key
 * dialog that starting activation opens, and checks that activation reports done while the feature
 * flags stay invalid, with one plain JDialog closed along the way.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseDialogTest {

    /**
     * Holds the single polling timer; answer stops any earlier one so that two never act on the
     * same windows.
     */
    static Timer running;

    /**
     * Types the key into a key dialog and confirms it, answers yes where asked, closes other dialogs;
     * returns the names of the dialogs it closed or answered.
     */
    static List<String> answer(String key) {
        List<String> closed = new ArrayList<>();
        if (running != null) running.stop();
        running = new Timer(300, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof KeyEntryDialog k && k.isShowing()) {
                    // OK must be disabled while the field is still empty, which is checked before
                    // the key is typed.
                    assertFalse(k.okButton.isEnabled());
                    k.keyField.setText(key);
                    k.okButton.doClick();
                } else if (w instanceof JDialog d && d.isShowing() && !(d instanceof LicenseDialog || d instanceof EditorSession)) {
                    closed.add(d.getClass().getSimpleName());
                    JButton yes = yes(d);
                    if (yes != null) yes.doClick();
                    else d.setVisible(false);
                }
        });
        running.start();
        return closed;
    }

    /**
     * Finds a button labelled with the look and feel's yes text, depth first, and returns null if
     * there is none.
     */
    static JButton yes(Container c) {
        for (Component k : c.getComponents()) {
            JButton b = k instanceof JButton y && y.getText().equals(UIManager.getString("OptionPane.yesButtonText")) ? y
                    : k instanceof Container in ? yes(in) : null;
            if (b != null) return b;
        }
        return null;
    }

    @Test
    void anEnteredKeyIsRefused(@TempDir Path home) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Settings4 s = Settings4.getInstance();
        // Settings use a temporary home folder for this test.
        s.setHome(home.toString());
        s.setLicence(new FeatureFlags2(s, SurveyProduct.MYSURVEYAPPLICATION));
        List<String> closed = answer("AAAA-BBBB");
        // The dialogs opened by the start click are answered by the timer, which lets this call
        // return.
        SwingUtilities.invokeAndWait(() -> {
            LicenseDialog d = new LicenseDialog(null, s);
            d.refresh();
            d.startButton.doClick();
            assertTrue(LicenseDialog.isActivated());
            assertFalse(s.getFeatureFlags().isValid());
        });
        // Besides the key dialog, exactly one dialog appears, a plain JDialog.
        assertEquals(List.of("JDialog"), closed);
    }
}
