/*
 * A spinner bounded by min and max or, from the second constructor, a combo box whose value is the
 * chosen index. A non-null combo tells getValue, setValue and setEnabled which control is in use.
 * Both controls pass each change to the ActionListeners added through addActionListener, as an
 * event whose source is this panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A labelled whole number between a minimum and a maximum; its listeners hear each change. */
public class ValueChooser extends JPanel {
    private final JSpinner spinner;

    public ValueChooser(String label, int min, int max, int value) {
        // The start value is clamped into range, since SpinnerNumberModel rejects a value outside
        // its bounds; for example, min 0, max 10 and value 15 start at 10.
        spinner = new JSpinner(new SpinnerNumberModel(Math.max(min, Math.min(max, value)), min, max, 1));
        add(new JLabel(label));
        add(spinner);
        spinner.addChangeListener(e -> {
            for (ActionListener l : listenerList.getListeners(ActionListener.class))
                l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        });
    }

    public int getValue() {
        if (combo != null)
            return combo.getSelectedIndex();
        return (Integer) spinner.getValue();
    }

    public void setValue(int value) {
        if (combo != null)
            combo.setSelectedIndex(value);
        else
            spinner.setValue(value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        (combo != null ? combo : spinner).setEnabled(enabled);
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /**
     * Stays null for the spinner form; only the item constructor sets it.
     */
    private javax.swing.JComboBox<String> combo;

    /** A labelled choice among items; its value is the index of the chosen one. */
    public ValueChooser(String label, String[] items, int selected) {
        spinner = null;
        combo = new javax.swing.JComboBox<>(items);
        combo.setSelectedIndex(selected);
        add(new JLabel(label));
        add(combo);
        combo.addActionListener(e -> {
            for (ActionListener l : listenerList.getListeners(ActionListener.class))
                l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        });
    }

    public void setMinimum(int min) {
        SpinnerNumberModel m = (SpinnerNumberModel) spinner.getModel();
        m.setMinimum(min);
        // A new minimum above the current value pulls the value up to it; a lower one leaves the
        // value as it is.
        if (getValue() < min)
            m.setValue(min);
    }

    public void setMaximum(int max) {
        SpinnerNumberModel m = (SpinnerNumberModel) spinner.getModel();
        m.setMaximum(max);
        if (getValue() > max)
            m.setValue(max);
    }
}
