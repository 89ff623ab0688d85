/*
 * Tests the sequence editor window as a user would, opened through the rename action on a group
 * that belongs to a small document with two elements and two layers. Helpers run each user step on
 * the event thread and rethrow its exception on the test thread. Another helper answers a
 * confirmation from a background thread by polling for the dialog and pressing one of its buttons.
 * The tests add and delete items through the table and item panel, toggle the position fields, and
 * check what the main button applies in different states.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import org.jogamp.vecmath.Matrix4f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SequenceEditPanelTest {
    Context doc = new Context();
    Element2 drill = new Element2("drill"), saw = new Element2("saw");
    Layer top = new Layer(doc, 1, "top"), bottom = new Layer(doc, 2, "bottom");
    MainFrame frame = new MainFrame(doc);
    /**
     * seq is the group every test edits; its parent is a root group with a blank name.
     */
    Group root = new Group("", null), seq = new Group("S", root);

    /**
     * The elements and layers must be in the document before any editor opens, so the editor's
     * lists can offer them.
     */
    SequenceEditPanelTest() {
        doc.getElements().addAll(List.of(drill, saw));
        doc.getLayers().addAll(List.of(top, bottom));
    }

    @AfterEach
    void close() {
        // Disposes every window after each test so dialogs left open cannot be found by the next
        // test's window searches.
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /** An item of seq: element at offset x from the sequence, in layer. */
    Context2 item(String id, Element2 element, Layer layer, float x) {
        Context2 c = new Context2(seq, doc);
        c.setId(id);
        c.setName(element.getName());
        c.setElement(element);
        c.setLayer(layer);
        c.setTransform(new Matrix4f());
        c.getTransform().setIdentity();
        // m03 is the x translation of the 4 by 4 matrix, so the item sits x units from the
        // sequence along x.
        c.getTransform().m03 = x;
        return c;
    }

    /**
     * Unlike a search that skips composite widgets, this one descends into every container.
     */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                out.add(type.cast(k));
            if (k instanceof Container sub)
                out.addAll(all(sub, type));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Runs r on another thread and presses button n of the message it opens. */
    static void answer(Runnable r, int n) throws Exception {
        Thread t = new Thread(r);
        t.start();
        // Polls every 50 ms, up to 1200 times (about 60 seconds), for a showing dialog that
        // contains an option pane. The sleep runs after each pass.
        for (int i = 0; i < 1200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog d && d.isShowing() && !all(d, JOptionPane.class).isEmpty()) {
                    all(d, JButton.class).get(n).doClick();
                    // Waits up to 5 seconds for the action that opened the message to finish after
                    // the answer.
                    t.join(5000);
                    return;
                }
        fail("no message");
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the event thread, as the user's actions run. */
    static void edt(Step step) throws Exception {
        Exception[] thrown = {null};
        // invokeAndWait cannot pass a checked exception out of the lambda, so it is kept in the
        // array and rethrown here.
        EventQueue.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        if (thrown[0] != null)
            throw thrown[0];
    }

    SequenceEditPanel open() throws Exception {
        edt(() -> TreeActions.showRenameDialog(frame, seq));
        // The editor is found as the one showing SequenceEditPanel window, not returned by the
        // action.
        for (Window w : Window.getWindows())
            if (w instanceof SequenceEditPanel p && p.isShowing())
                return p;
        throw new AssertionError("no editor");
    }

    static void rightClick(SequenceEditPanel p, int row, int column) {
        // Selects the cell first, so the right-click press that follows applies to that row and
        // column.
        p.table.changeSelection(row, column, false, false);
        p.table.dispatchEvent(new MouseEvent(p.table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
    }

    @Test
    void editsTheItemsOfASequence() throws Exception {
        Context2 first = item("1", drill, top, 1);
        first.setName("saw"); // two items of one name: rows are found by their id
        seq.addItems(new ArrayList<>(List.of(first, item("2", saw, null, 2))));
        SequenceEditPanel p = open();
        assertEquals(2, p.tableModel.getRowCount());
        // The second item has no layer, so its layer column is blank.
        assertEquals("", p.tableModel.getValueAt(1, 3));
        // configure a new item in the item panel and add it
        ObjectPropertiesPanel panel = p.sequenceItemPanel;
        edt(() -> {
            ((JComboBox<?>) field(panel, "itemCombo")).setSelectedItem("saw");
            ((JComboBox<?>) field(panel, "groupCombo")).setSelectedItem("top");
            ((JTextField) field(panel, "valueField")).setText("2");
            ((JComboBox<?>) field(panel, "unitCombo")).setSelectedItem(DurationUnit.MINUTES);
            ((JTextField) field(panel, "nameField")).setText("");
            // The add button is the first button whose direct parent is the item panel's parent.
            all(panel.getParent(), JButton.class).stream().filter(b -> b.getParent() == panel.getParent()).findFirst()
                    .get().doClick();
        });
        // The new row takes the next id, "3". Its duration reads "2 MINUTES" from the value and
        // unit chosen above.
        assertArrayEquals(new Object[] {"3", "saw", "saw", "top", "0", "2 MINUTES", "0.0 0.0 0.0", ""},
                ((java.util.Vector<?>) p.tableModel.getDataVector().get(2)).toArray());
        // delete the second item: asked first, No keeps it
        answer(() -> rightClick(p, 1, 0), 1);
        assertEquals(3, p.tableModel.getRowCount());
        answer(() -> rightClick(p, 1, 0), 0);
        assertEquals(2, p.tableModel.getRowCount());
        // The deletion also removes the item from the group, not only from the table.
        assertEquals(List.of(first), seq.getItems());
        // the element column's menu names the element
        edt(() -> rightClick(p, 1, 2));
        assertTrue(List.of(Window.getWindows()).stream().flatMap(w -> all(w, JMenuItem.class).stream())
                .anyMatch(m -> m.isShowing() && m.getText().equals("saw")));
    }

    @Test
    void togglesThePositionFieldsAndFollowsThemInTheItemPanel() throws Exception {
        SequenceEditPanel p = open();
        // The position toggle is told apart from other checkboxes by its TogglePanelListener.
        JCheckBox choose = all(p.getContentPane(), JCheckBox.class).stream()
                .filter(b -> List.of(b.getActionListeners()).stream().anyMatch(l -> l instanceof TogglePanelListener)).findFirst().get();
        edt(choose::doClick);
        assertTrue(p.sequencePanel.isShowing());
        List<JTextField> fields = all(p.sequencePanel, JTextField.class);
        edt(() -> fields.get(0).getDocument().insertString(0, "7", null));
        // Typing 7 at the front of the sequence field gives "70" in the item panel's x field,
        // which follows it.
        assertEquals("70", ((JTextField) field(p.sequenceItemPanel, "xField")).getText());
        edt(choose::doClick);
        assertFalse(p.sequencePanel.isShowing());
    }

    @Test
    void okPlacesTheItemsAtTheSequenceUntilTheBlankTypeNameStopsIt() throws Exception {
        Context2 a = item("1", drill, top, 1);
        seq.addItems(new ArrayList<>(List.of(a)));
        SequenceEditPanel p = open();
        List<JTextField> fields = all(p.sequencePanel, JTextField.class);
        edt(() -> fields.get(0).getDocument().insertString(0, "5", null));
        // the type names are hidden strings: SequenceType.valueOf("") throws (README known limits)
        assertThrows(IllegalArgumentException.class, () -> edt(p.mainButton::doClick));
        // The typed 5 becomes 50 on the sequence. The drill sits at 50 plus its item offset of 1,
        // so 51.
        assertEquals(50, seq.getTransform().m03);
        assertEquals(51, drill.getPosition().x);
        // The exception leaves the editor open even though the position was already applied.
        assertTrue(p.isShowing());
    }

    @Test
    void okWithAnEmptyPositionFieldBeepsAndAppliesNothing() throws Exception {
        seq.addItems(new ArrayList<>(List.of(item("1", drill, top, 1))));
        SequenceEditPanel p = open();
        edt(() -> {
            ((JTextField) field(p, "nameField")).setText("T");
            all(p.sequencePanel, JTextField.class).get(0).setText("");
        });
        edt(p.mainButton::doClick);
        // With the position field empty, the typed name "T" is not applied either.
        assertEquals("S", seq.getName());
        assertTrue(p.isShowing());
    }

    @Test
    void okOnAnEmptySequenceAsksFirst() throws Exception {
        SequenceEditPanel p = open();
        // Answering button 1 leaves the editor open and does not add the empty sequence to the
        // document's groups.
        answer(p.mainButton::doClick, 1);
        assertTrue(p.isShowing());
        assertFalse(doc.getGroups().contains(seq));
        // The second button of the button panel also asks first; answering button 0 closes the
        // editor.
        answer(() -> all(p.buttonPanel, JButton.class).get(1).doClick(), 0);
        assertFalse(p.isShowing());
    }
}
