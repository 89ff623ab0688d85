package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/** A button of factory for the value of an entry under a key (selected when the value is true). */
public class ControlItem extends ValueItem {
    private final ButtonFactory factory;

    public ControlItem(Messages label, Object key, Entry entry, ButtonFactory factory, LayoutSpec layout) {
        super(label, key, entry, layout);
        this.factory = factory;
    }

    @Override
    JComponent control() {
        AbstractButton b = factory.createButton();
        b.putClientProperty(Entry.class, entry);
        b.setSelected(Boolean.TRUE.equals(entry.getField(key)));
        return b;
    }
}
