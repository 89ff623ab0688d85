/*
 * Builds a frame with a name field, a start-time spinner and a duration spinner in minutes, each
 * filled from the entry; pressing OK writes all three back to the entry, tells its parent it
 * changed and hides the frame.
 */
package unnamed;

import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/** Edits an entry: its name, start and duration (minutes); OK stores them. */
public class EditDialog extends JFrame {
    final JTextField nameField;
    final JSpinner startSpinner, durationSpinner;
    final JButton okButton = new JButton("OK");

    public EditDialog(String title, MainFrame frame, Context2 entry) {
        super(title);
        setLayout(new MigLayout("wrap 1"));
        nameField = new JTextField(entry.getName(), 20);
        // The spinner has no lower or upper date, and its arrows step the minute field.
        startSpinner = new JSpinner(new SpinnerDateModel(entry.getStartTime().getTime(), null, null,
                java.util.Calendar.MINUTE));
        // The entry keeps its duration in milliseconds and the spinner shows minutes: 90000 ms
        // shows as 1.5, within 0 to 1e9 in steps of 1.
        durationSpinner = new JSpinner(new SpinnerNumberModel(entry.getDuration() / 60000.0, 0.0, 1e9, 1.0));
        okButton.addActionListener(e -> {
            entry.setName(nameField.getText());
            entry.getStartTime().setTime((Date) startSpinner.getValue());
            // Back to milliseconds, rounded: 1.5 minutes gives 90000, 0.0001 minutes gives 6.
            entry.setDuration(Math.round((Double) durationSpinner.getValue() * 60000));
            entry.getParent().notifyChanged();
            setVisible(false);
        });
        add(nameField);
        add(startSpinner);
        add(durationSpinner);
        add(okButton);
    }
}
