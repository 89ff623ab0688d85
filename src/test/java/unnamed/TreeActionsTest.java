/*
 * Drives TreeActions against a real MainFrame and a Context that holds a root group, a child group
 * G and two entries a and b in G. Several actions open modal dialogs or choosers that block the
 * calling thread. Those actions run on a separate thread while the test thread polls the open
 * windows, finds the dialog and presses a button. close disposes every window still showing after
 * each test, so a later test cannot find a stale dialog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeActionsTest {
    Context doc = new Context();
    MainFrame frame = new MainFrame(doc);
    Group root = new Group("", null), g = new Group("G", root);
    Context2 a = new Context2("1", "a", g), b = new Context2("2", "b", g);

    @AfterEach
    void close() {
        for (Window w : Window.getWindows())
            if (w.isShowing())
                w.dispose();
    }

    /**
     * Makes up to 1200 passes over the open windows, sleeping 50 ms after each pass that finds
     * nothing, which gives about 60 seconds. It returns the first showing window of the type that
     * passes the test and throws AssertionError on timeout.
     */
    static <T extends Window> T window(Class<T> type, Predicate<T> test) throws InterruptedException {
        for (int i = 0; i < 1200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w)))
                    return type.cast(w);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs r while pressing button n of the dialog it opens. */
    static void answer(Runnable r, int n) throws Exception {
        Thread t = new Thread(r);
        t.start();
        // The dialog chosen is the first showing JDialog in which a JOptionPane is found, so a
        // different open dialog is not pressed by mistake.
        JDialog d = window(JDialog.class, w -> !ScheduleEditorFrameTest.all(w, javax.swing.JOptionPane.class).isEmpty());
        ScheduleEditorFrameTest.all(d.getContentPane(), JButton.class).get(n).doClick();
        // The 5 second cap keeps a blocked action from hanging the test.
        t.join(5000);
    }

    @Test
    void assignsTheGroupToTheClickedSubsection() throws Exception {
        ScheduleSection s = new ScheduleSection("S", true);
        Subsection from = new Subsection("from", true), to = new Subsection("to", true), off = new Subsection("off", false);
        s.getSubsections().addAll(List.of(from, to, off));
        doc.getSections().add(s);
        from.getGroups().add(g);
        TreeActions.pickNode(frame, g);
        JXTreeTable table = window(TreeTableDialog.class, w -> true).getTable();
        // The "off" subsection is inactive, so the rows are the section, "from" and "to".
        assertEquals(3, table.getRowCount(), "the section and its active subsections");
        assertEquals(Boolean.TRUE, table.getValueAt(1, 1), "where the group is");
        Rectangle cell = table.getCellRect(2, 0, true);
        // Clicking 2 pixels inside the "to" cell should move g out of "from" and into "to".
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
        assertEquals(List.of(g), to.getGroups());
        assertTrue(from.getGroups().isEmpty());
    }

    @Test
    void duplicatesDeletesAndRefusesTheRoot() throws Exception {
        doc.getGroups().add(g);
        // The copy is appended after g and becomes the selected group, and its children keep their
        // order, so b is still at index 1.
        TreeActions.duplicateFolder(doc, g);
        Group copy = doc.getSelectedGroup();
        assertNotSame(g, copy);
        assertEquals(List.of(g, copy), doc.getGroups());
        assertEquals("b", ((Context2) copy.getChildren().get(1)).getName());
        // Both deletions are confirmed with the first button, but afterwards only g is gone from
        // the list.
        answer(() -> TreeActions.deleteFolder(frame, root), 0);
        answer(() -> TreeActions.deleteFolder(frame, g), 0);
        assertEquals(List.of(copy), doc.getGroups());
    }

    @Test
    void hidesAndShowsAGroupWithItsEntries() throws Exception {
        // Hiding disables the group, hides both entries and registers g with the frame's clock.
        TreeActions.setNodeVisible(frame, g, false);
        assertFalse(g.isEnabled() || a.isVisible() || b.isVisible());
        assertTrue(frame.getClock().holds(g));
        // The entries have no element and no field yet, so showing the group opens a dialog, and a
        // stays hidden.
        answer(() -> TreeActions.setNodeVisible(frame, g, true), 0);
        assertFalse(a.isVisible(), "an entry without element and field can't be shown");
        a.setElement(new Element2("x"));
        b.setElement(new Element2("y"));
        a.setField("f");
        b.setField("f");
        // Once each entry has an element and a field, showing needs no dialog and the clock
        // releases g.
        TreeActions.setNodeVisible(frame, g, true);
        assertTrue(g.isEnabled() && a.isVisible() && b.isVisible());
        assertFalse(frame.getClock().holds(g));
    }

    @Test
    void exportsTheEntriesToTheChosenFile(@TempDir File dir) throws Exception {
        a.setDuration(60_000);
        File out = new File(dir, "g.txt");
        // The export blocks on a modal file chooser, so it runs off the test thread.
        Thread t = new Thread(() -> TreeActions.exportToFile(frame, g));
        t.start();
        JFileChooser chooser = ScheduleEditorFrameTest.all(window(JDialog.class, w -> true), JFileChooser.class).get(0);
        // The chooser is driven on the event thread, as Swing requires.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        t.join(5000);
        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(3, lines.size());
        assertTrue(lines.get(1).startsWith("1a"), "fields joined by the hidden separator");
    }

    @Test
    void opensTheEntryEditorsBuiltOnce() throws Exception {
        TreeActions.showPropertiesDialog(frame, a);
        assertEquals(5, window(ScheduleEditorFrame.class, w -> true).table.getColumnCount());
        // The shared context list is reset to hold only a before the settings dialog is opened.
        ClContext.getContexts().clear();
        ClContext.getContexts().add(a);
        TreeActions.showSettingsDialog(frame, a);
        assertEquals(3, ScheduleEditorFrameTest.all(window(ImportPanel.class, w -> true).buttonPanel, JButton.class).size());
        TreeActions.showEditDialog(frame, b);
        EditDialog edit = window(EditDialog.class, w -> true);
        edit.nameField.setText("renamed");
        // Pressing OK applies the name typed into the field to the entry.
        edit.okButton.doClick();
        assertEquals("renamed", b.getName());
        TreeActions.showInfoDialog(frame, b);
        assertEquals(1, window(HistoryPanel.class, w -> true).lines.size());
    }

    @Test
    void opensTheGroupEditors() throws Exception {
        TreeActions.showRenameDialog(frame, g);
        window(SequenceEditPanel.class, w -> true);
        TreeActions.openDetails(frame, g);
        window(EditFrame.class, w -> true);
    }

    @Test
    void applyingANodeWithoutASelectionKeepsItInTheTree() {
        CompositeNode node = new DialogLauncher.ItemProfile(), parent = new DialogLauncher.ItemProfile();
        // node is inserted under parent in the document tree, and a then refers to node.
        doc.getTree().insert(node, parent, null);
        a.setElement(node);
        TreeActions.applySelection(frame, a);
        // Applying with nothing selected must not move node to another parent.
        assertSame(parent, doc.getTree().getParent(node));
    }

    @Test
    void theTimelineRowsFollowTheStartTimes() {
        // b starts at 1000 ms and a at 5000 ms, so preparing the group should sort b before a, put
        // a in row 1 and make the view two rows tall.
        a.getStartTime().setTimeInMillis(5000);
        b.getStartTime().setTimeInMillis(1000);
        doc.prepareGroup(g);
        assertEquals(Arrays.asList(b, a), g.getChildren());
        assertEquals(1, a.getRowIndex());
        assertEquals(2 * ViewConstants.ROW_HEIGHT, new EntryView(frame, g).getHeightPx());
    }
}
