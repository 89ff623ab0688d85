/*
 * A label beside a spinner over whole numbers from min to max, stepping by 1; change listeners are
 * attached straight to the spinner.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/** A labelled whole-number field with a range. */
public class ValueField extends JPanel {
    private static final long serialVersionUID = 1L;

    final JSpinner spinner;

    public ValueField(String label, int min, int max, int value) {
        add(new JLabel(label));
        // The value is not clamped, so it must lie within min and max, or the model's constructor
        // throws.
        add(spinner = new JSpinner(new SpinnerNumberModel(value, min, max, 1)));
    }

    public int getValue() {
        return (Integer) spinner.getValue();
    }

    public void addChangeListener(ChangeListener l) {
        spinner.addChangeListener(l);
    }
}
