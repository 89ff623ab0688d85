package unnamed;

import java.util.List;

import javax.swing.JList;
import javax.swing.JToolBar;

/** A tool bar that lists amounts, each drawn in its colour. */
public class ToolbarOwner extends JToolBar {
    private static final long serialVersionUID = 1L;

    public ToolbarOwner(List<Amount> amounts) {
        JList<Amount> list = new JList<>(amounts.toArray(new Amount[0]));
        list.setCellRenderer(new MenuItemRenderer(this, true));
        add(list);
    }
}
