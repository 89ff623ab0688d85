/*
 * Builds one panel from the child items, either stacked (mode 0) or in a single row, and adds
 * their info lines one level deeper than its own title. If an expanded flag was given, the panel
 * sits under a toggle button that shows the title. The flag is read when the component is built
 * and written on each toggle, so anything else sharing the same AtomicBoolean sees the open state.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

/** A group of items: mode 0 puts them one under another, others in one row (unless layout says). */
public class ItemGroup extends PanelItem {
    private final int mode;
    private final PanelItem[] items;
    private AtomicBoolean expanded;

    public ItemGroup(Messages title, int mode, LayoutSpec layout, PanelItem... items) {
        super(title, layout);
        this.mode = mode;
        this.items = items;
    }

    public ItemGroup(Messages title, int mode, PanelItem[] items) {
        this(title, mode, null, items);
    }

    public ItemGroup(Messages title, PanelItem[] items) {
        this(title, 0, null, items);
    }

    public ItemGroup(Messages title, List<PanelItem> items) {
        this(title, items.toArray(new PanelItem[0]));
    }

    /** Makes the group foldable under its title; flag holds (and shares) whether it is open. */
    public ItemGroup withExpanded(AtomicBoolean flag) {
        expanded = flag;
        return this;
    }

    @Override
    public void appendInfo(List<String> info, int depth) {
        // An empty title adds no line, but the children are still indented one level.
        if (!text().isEmpty())
            info.add(indent(depth) + text());
        for (PanelItem i : items)
            i.appendInfo(info, depth + 1);
    }

    @Override
    public JComponent createComponent() {
        JPanel p = panel(mode == 0 ? "insets 0, wrap 1" : "insets 0");
        for (PanelItem i : items)
            p.add(i.createComponent(), i.constraints());
        if (expanded == null)
            return p;
        JPanel box = new JPanel(new MigLayout("insets 0, wrap 1"));
        JToggleButton head = new JToggleButton(text(), expanded.get());
        // Starts hidden when the flag is false, so the panel matches the button's initial
        // selection.
        p.setVisible(expanded.get());
        head.addActionListener(e -> {
            expanded.set(head.isSelected());
            p.setVisible(head.isSelected());
            // Lets the box resize as the panel is hidden or shown.
            box.revalidate();
        });
        box.add(head);
        box.add(p);
        return box;
    }
}
