package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/** Opens or closes the sidebar (the left side of the split pane) as its toggle says. */
class SidebarListener implements ItemListener {
    private final DividerToolbar toolbar;
    private final JSplitPane pane;
    private final JToggleButton toggle;

    SidebarListener(DividerToolbar toolbar, JSplitPane pane, String command, JToggleButton toggle, Messages label,
            Messages tip) {
        this.toolbar = toolbar;
        this.pane = pane;
        this.toggle = toggle;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        boolean open = toggle.isSelected();
        ConfigStore.setSidebarOpen(open);
        JSplitPane p = pane != null ? pane : toolbar.getSplitPane();
        if (p != null && p.getLeftComponent() != null) {
            p.getLeftComponent().setVisible(open);
            p.resetToPreferredSizes();
        }
    }
}
