/*
 * Holds the settings for one kind of text field and makes new instances of it. create builds the
 * component class by reflection, then applies the text, accessible name, tooltip and column count,
 * plus the editable and visible flags that follow from the state. DEFAULT_HANDLER is a shared
 * action that does nothing, for buttons that need a handler.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** Makes the text fields of a property panel; editable only in state ENABLED, hidden in HIDDEN. */
public class FieldFactory {

    /** The handler of buttons that need none: does nothing. */
    public static final Action DEFAULT_HANDLER = new AbstractAction() {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    };

    private final Messages label, toolTip;
    private final ButtonState state;
    private final Class<? extends JTextComponent> type;
    private final int columns;
    private final boolean editable;

    public FieldFactory(Messages label, Messages toolTip, ButtonState state, Class<? extends JTextComponent> type,
            int columns, boolean editable) {
        this.label = label;
        this.toolTip = toolTip;
        this.state = state;
        this.type = type;
        this.columns = columns;
        this.editable = editable;
    }

    public FieldFactory(Messages label, Messages toolTip, ButtonState state, Class<? extends JTextComponent> type) {
        this(label, toolTip, state, type, 0, true);
    }

    /** A new field holding text. */
    public JTextComponent create(String text) {
        try {
            // The component class needs an accessible no-argument constructor; any reflective
            // failure is rethrown as an IllegalStateException.
            JTextComponent t = type.getDeclaredConstructor().newInstance();
            t.setText(text);
            t.getAccessibleContext().setAccessibleName(label.toString());
            String tip = toolTip.toString();
            // An empty tooltip is set as null, which turns the tooltip off instead of showing an
            // empty tip.
            t.setToolTipText(tip.isEmpty() ? null : tip);
            if (t instanceof JTextField f)
                f.setColumns(columns);
            // Both the factory's editable flag and state ENABLED are needed; a DISABLED or HIDDEN
            // state makes the field read-only even when editable is true.
            t.setEditable(editable && state == ButtonState.ENABLED);
            t.setVisible(state != ButtonState.HIDDEN);
            return t;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
