/*
 * Sets up table columns as the base factory does, then right-aligns the text of the numeric
 * columns of a DemoTableModel.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.StringValues;
import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

/** The table demo's column factory: numeric string columns are right-aligned. */
class DemoColumnFactory extends ColumnFactory {
    @Override
    public void configureTableColumn(TableModel model, TableColumnExt column) {
        super.configureTableColumn(model, column);
        // Tests the column's model index, so a column moved in the view keeps its renderer.
        if (model instanceof DemoTableModel m && m.isNumeric(column.getModelIndex()))
            column.setCellRenderer(new DefaultTableRenderer(StringValues.TO_STRING, SwingConstants.RIGHT));
    }
}
