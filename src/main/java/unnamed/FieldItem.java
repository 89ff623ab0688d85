/*
 * Shows one field of an entry as a labelled row, either as a report line through appendInfo or as
 * a Swing panel through createComponent. Both read the value from the entry at each call, so they
 * show its current state, with a null value shown as empty. A button is added only when a button
 * factory was given, and its action command is the action's name.
 */
package unnamed;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A text field with the entry's value of field, and the buttons of action (if any) beside it. */
public class FieldItem extends PanelItem {
    private final ItemField field;
    private final ItemAction action;
    private final Entry entry;
    private final FieldFactory fields;
    private final ButtonFactory buttons;

    public FieldItem(Messages label, ItemField field, ItemAction action, Entry entry, LayoutSpec layout,
            FieldFactory fields, ButtonFactory buttons) {
        super(label, layout);
        this.field = field;
        this.action = action;
        this.entry = entry;
        this.fields = fields;
        this.buttons = buttons;
    }

    public FieldItem(Messages label, ItemField field, Entry entry, FieldFactory fields, LayoutSpec layout) {
        // Without a button factory, createComponent adds no button and never reads the null
        // action.
        this(label, field, null, entry, layout, fields, null);
    }

    private String value() {
        Object v = entry.getField(field);
        return v == null ? "" : v.toString();
    }

    @Override
    public void appendInfo(List<String> info, int depth) {
        info.add(indent(depth) + text() + ": " + value());
    }

    @Override
    public JComponent createComponent() {
        JPanel p = panel("insets 0");
        p.add(new JLabel(text()));
        p.add(fields.create(value()), "growx");
        if (buttons != null) {
            AbstractButton b = buttons.createButton();
            b.setActionCommand(action.name());
            p.add(b);
        }
        return p;
    }
}
