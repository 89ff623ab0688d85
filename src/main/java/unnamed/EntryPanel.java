/*
 * Wraps a single read-only text field that fills the panel and shows the given string, or empty
 * text for null.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** Shows one entry's text, read-only. */
public class EntryPanel extends JPanel {

    final JTextField field;

    public EntryPanel(String entry) {
        super(new BorderLayout());
        field = new JTextField(entry == null ? "" : entry);
        field.setEditable(false);
        add(field, BorderLayout.CENTER);
    }
}
