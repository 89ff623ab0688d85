/*
 * Opens an ItemEditDialog on a profile holding one built-in, non-editable item and one user item,
 * adds a row and saves, then sorts the table by name and checks that the remove button is disabled
 * on the built-in row and removes a user row.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ItemEditDialogTest {

    /**
     * Only components whose class is exactly JButton are collected, so subclasses are skipped.
     */
    static void buttons(Container c, List<JButton> out) {
        for (Component k : c.getComponents()) {
            if (k.getClass() == JButton.class) out.add((JButton) k);
            if (k instanceof Container sub) buttons(sub, out);
        }
    }

    @Test
    void editsAndSavesTheProfileItems() {
        DialogLauncher.ItemProfile p = new DialogLauncher.ItemProfile();
        Item2 fixed = new Item2();
        fixed.name = "base";
        fixed.editable = false;
        fixed.type = ItemType.BUILT_IN;
        Item2 own = new Item2();
        own.name = "mine";
        p.items.add(fixed);
        p.items.add(own);
        p.settings.put("C", 123);
        ItemEditDialog d = new ItemEditDialog(p, null);
        List<JButton> bs = new ArrayList<>();
        buttons(d.getContentPane(), bs);
        assertEquals(4, bs.size(), "the constructor ran to its end");
        JButton remove = bs.get(0), add = bs.get(1);
        add.doClick();
        d.save();
        assertTrue(d.isConfirmed());
        // After the add, the table holds two user items, and save counts both.
        assertEquals(2, p.userDefinedCount);
        assertEquals(1, p.entries.size());
        // Saving clears the modified flag.
        assertFalse(p.modified);
        ItemTableModel t = (ItemTableModel) ((javax.swing.JTable) find(d.getContentPane())).getModel();
        // The cell editor left open by the add is cancelled first so that the sort and selection
        // below act on the table's rows.
        t.getTableView().getCellEditor().cancelCellEditing();
        t.getTableView().setSortOrder(t.getTableView().convertColumnIndexToView(Columns.nameColumn.getIndex()), javax.swing.SortOrder.ASCENDING);
        t.getTableView().setRowSelectionInterval(1, 1);
        assertFalse(remove.isEnabled(), "view row 1 is the built-in item after sorting");
        t.getTableView().setRowSelectionInterval(2, 2);
        remove.doClick();
        // After removing view row 2, the built-in item comes first and one user row remains, and
        // own is the one that was removed.
        assertEquals(List.of(fixed, t.getItem(1)), t.getItems());
        assertFalse(t.getItems().contains(own));
    }

    /**
     * Returns the first JTable found depth first; a matching sub-container is searched twice, once
     * to test it and once to return the result.
     */
    static Component find(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JTable) return k;
            if (k instanceof Container sub && find(sub) != null) return find(sub);
        }
        return null;
    }
}
