package unnamed;

import javax.swing.DefaultListCellRenderer;

/** Shows the entries of the entry list dialog by their names. */
public class ItemCellRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;
}
