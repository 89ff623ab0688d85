package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** The OK, Cancel and help buttons of an editor window; the bits of buttons (1, 2, 4) pick those shown. */
public class ButtonPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    final JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    final JButton helpButton = new JButton("?");

    public ButtonPanel(EditorFrame frame, byte buttons) {
        JButton[] all = {okButton, cancelButton, helpButton};
        for (int i = 0; i < all.length; i++)
            if ((buttons & 1 << i) != 0)
                add(all[i]);
    }
}
