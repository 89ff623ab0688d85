/*
 * Each time the action fires, the field's current text becomes the table's regular-expression row
 * filter.
 */
package unnamed;

import java.awt.event.ActionEvent;

import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.sort.RowFilters;

/** Shows only the rows that match the field's regular expression (all rows when it is empty). */
class FilterAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final JTextField field;
    private final JXTable table;

    FilterAction(TableDemo demo, String name, JTextField field, JXTable table) {
        super(name);
        this.field = field;
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        String text = field.getText();
        try {
            // A null filter drops any filtering; a bad pattern throws here, before the table
            // changes.
            table.setRowFilter(text.isEmpty() ? null : RowFilters.regexFilter(text));
        } catch (PatternSyntaxException ex) {
            // The table then keeps its previous filter, and the dialog, placed over the field,
            // names the error.
            JOptionPane.showMessageDialog(field, ex.getDescription(), "Invalid pattern", JOptionPane.ERROR_MESSAGE);
        }
    }
}
