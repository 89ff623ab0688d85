package unnamed;

import javax.swing.DefaultListCellRenderer;

/** Shows list and combo entries by their text. */
public class ColorCellRenderer extends DefaultListCellRenderer {
}
