/*
 * A panel item that reads the entry's field under key and shows it as text, both in the info lines
 * and as a label beside the item's label. A null field shows as empty.
 */
package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Shows the value of an entry under a key, after its label; key Entry.DEFAULT shows nothing. */
public class ValueItem extends PanelItem {
    protected final Object key;
    protected final Entry entry;

    public ValueItem(Messages label, Object key, Entry entry, LayoutSpec layout) {
        super(label, layout);
        this.key = key;
        this.entry = entry;
    }

    String value() {
        Object v = entry.getField(key);
        return v == null ? "" : v.toString();
    }

    @Override
    public void appendInfo(List<String> info, int depth) {
        // Compared by identity, so only the Entry.DEFAULT object itself is skipped.
        if (key != Entry.DEFAULT)
            info.add(indent(depth) + text() + ": " + value());
    }

    @Override
    public JComponent createComponent() {
        JPanel p = panel("insets 0");
        if (key != Entry.DEFAULT) {
            p.add(new JLabel(text()));
            p.add(control());
        }
        return p;
    }

    /**
     * Package-private, so subclasses in the package can supply another control for the value.
     */
    JComponent control() {
        return new JLabel(value());
    }
}
