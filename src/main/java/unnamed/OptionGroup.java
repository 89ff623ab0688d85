package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import model.Item;

/** A titled box of options, one check box each; a change is pending until applied. */
public class OptionGroup extends JPanel {
    private final List<Item> items;
    private final List<JCheckBox> boxes = new ArrayList<>();

    public OptionGroup(List<Item> items, String title, Runnable onChange) {
        this.items = items;
        setBorder(new TitledBorder(title));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        for (Item item : items) {
            JCheckBox box = new JCheckBox(item.getLabel(), item.getValue());
            if (onChange != null)
                box.addActionListener(e -> onChange.run());
            boxes.add(box);
            add(box);
        }
    }

    /** How many boxes differ from their option. */
    public int getPendingCount() {
        int n = 0;
        for (int i = 0; i < items.size(); i++)
            if (boxes.get(i).isSelected() != items.get(i).getValue())
                n++;
        return n;
    }

    /** Sets the options as the boxes show them. */
    public boolean apply() {
        for (int i = 0; i < items.size(); i++)
            items.get(i).setValue(boxes.get(i).isSelected());
        return true;
    }

    public boolean save() {
        return apply();
    }
}
