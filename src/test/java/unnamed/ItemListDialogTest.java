/*
 * Opens an ItemListDialog over the registry of coordinate systems and checks that it starts on the
 * system in use, shows the selected system's matrix in a details table, and that opening a system
 * selects it and stores a saved copy in the document. It then right-clicks the saved copy, expects
 * a three-item context menu, and uses the third item to overwrite the copy with the system in use.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ItemListDialogTest {

    /**
     * Adds every component of the given type found in the tree, depth first, including matches
     * nested inside other matches.
     */
    static <T> void find(Container c, Class<T> type, List<T> out) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) out.add(type.cast(k));
            if (k instanceof Container sub) find(sub, type, out);
        }
    }

    @Test
    void opensSavesAndOverwritesCoordinateSystems() throws Exception {
        DocumentServices doc = new DocumentServices("doc", null);
        // The dialog stores its saved copy in these document services, which are read back below.
        Application.setDocumentServices(doc);
        Application registry = Application.getRegistry();
        ItemListDialog d = new ItemListDialog(null, "", false);
        assertSame(registry.getSelected(), d.itemList.getSelectedValue(), "opens on the system in use");
        // Element 1 is the y-up system; its matrix has -1 at row 1, column 2, which both the
        // details table and the saved copy show.
        CoordinateSystem yUp = d.itemList.getModel().getElementAt(1);
        d.itemList.setSelectedValue(yUp, false);
        List<JTable> details = new ArrayList<>();
        find(d.getContentPane(), JTable.class, details);
        assertEquals(-1.0, details.get(0).getValueAt(1, 2), "details: the matrix of the selected system");
        d.openItem(yUp);
        assertSame(yUp, registry.getSelected());
        assertNotNull(doc.getItem().getDefaultCategory().getContent().system, "a saved copy went into the document");
        // After refresh the saved copy is the last list element.
        d.refresh();
        int n = d.itemList.getModel().getSize();
        SavedItem saved = (SavedItem) d.itemList.getModel().getElementAt(n - 1);
        assertEquals(-1.0, saved.getData().getElement(1, 2));

        // the saved copy's context menu: open, remove, overwrite (with the system in use)
        registry.select(d.itemList.getModel().getElementAt(0));
        d.setVisible(true);
        d.itemList.setSelectedIndex(n - 1);
        java.awt.Rectangle r = d.itemList.getCellBounds(n - 1, n - 1);
        // A right-button press marked as a popup trigger opens the context menu over the saved
        // row.
        d.itemList.dispatchEvent(new MouseEvent(d.itemList, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
                r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
        List<ActionMenuItem> items = new ArrayList<>();
        // Every open window is searched for the menu items.
        for (Window w : Window.getWindows()) find(w, ActionMenuItem.class, items);
        assertEquals(3, items.size());
        items.get(2).dispatchEvent(new MouseEvent(items.get(2), MouseEvent.MOUSE_PRESSED, 0,
                MouseEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
        assertEquals(1.0, saved.getData().getElement(2, 2), "overwritten with the z-up system");
        d.dispose();
    }
}
