/*
 * Tests the schedule editor frame by finding its buttons, spinners and panels in the Swing tree
 * instead of through accessors. Rows are added by filling the name field, setting the start and
 * end spinners in the two date dialogs, and pressing the add button. The tests then check the
 * table, the entries kept on the edited object, and the start time and duration written back on
 * save. Other tests cover opening without a group, hiding the time pickers through the selected
 * checkbox, and pressing help twice.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class ScheduleEditorFrameTest {

    /**
     * Collects every component of the given type, depth first. It does not descend into combo
     * boxes, scroll bars or spinners, so their built-in arrow buttons never show up in button
     * lists and shift the indices used below.
     */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                out.add(type.cast(k));
            if (k instanceof Container sub && !(k instanceof JComboBox || k instanceof JScrollBar || k instanceof JSpinner))
                out.addAll(all(sub, type));
        }
        return out;
    }

    static void pick(DateTimeDialog d, long time) {
        // Each date dialog is expected to hold a single spinner, which takes the time as a Date.
        all(d.getContentPane(), JSpinner.class).get(0).setValue(new Date(time));
    }

    @Test
    void addsRowsWithStartAndEndAndSavesTheEntry() {
        Group g = new Group("G", new Group("", null));
        Context2 e = new Context2("1", "old", g);
        ScheduleEditorFrame f = new ScheduleEditorFrame("", new MainFrame(new Context()), e);
        f.buildLayout();
        // Only the button whose direct parent is the right panel counts as the add button; buttons
        // in nested panels are skipped.
        JButton add = (JButton) all(f.rightPanel, JButton.class).stream().filter(b -> b.getParent() == f.rightPanel)
                .findFirst().get();
        // Row 0 spans 3,600,000 ms and row 1 spans 4,000,000 ms.
        long[][] spans = { { 1_000_000, 4_600_000 }, { 5_000_000, 9_000_000 } };
        for (int i = 0; i < 2; i++) {
            f.entryNameInput.setText("row" + i);
            pick(f.startPicker, spans[i][0]);
            pick(f.endPicker, spans[i][1]);
            add.doClick();
        }
        assertEquals(2, f.tableModel.getRowCount());
        // The first column shows a 1-based row number, so the second row reads "2".
        assertEquals("2", f.tableModel.getValueAt(1, 0));
        assertEquals("row1", e.getEntries().get(1).getName());
        assertEquals(4_000_000, e.getEntries().get(1).getEnd() - e.getEntries().get(1).getStart());
        f.setVisible(true);
        f.nameField.setText("new");
        // The first button of the button panel saves the entry and hides the frame.
        all(f.buttonPanel, JButton.class).get(0).doClick();
        assertEquals("new", e.getName());
        // Saving takes the earliest start, 1,000,000. The duration runs to the latest end:
        // 9,000,000 - 1,000,000 = 8,000,000.
        assertEquals(1_000_000, e.getStartTime().getTimeInMillis());
        assertEquals(8_000_000, e.getDuration());
        assertFalse(f.isVisible());
        f.dispose();
    }

    @Test
    void opensWithoutAGroup() {
        ScheduleEditorFrame f = new ScheduleEditorFrame("", new MainFrame(new Context()), null);
        f.buildLayout();
        assertEquals(0, f.tableModel.getRowCount());
        assertEquals("", f.nameField.getText());
        f.dispose();
    }

    @Test
    void theStartAndEndPickersShowWhileTheEntryIsSelected() {
        Context2 e = new Context2("1", "e", new Group("G", null));
        ScheduleEditorFrame f = new ScheduleEditorFrame("", new MainFrame(new Context()), e);
        f.buildLayout();
        // The panel holding the time pickers is found as the parent of the right panel's first
        // button.
        JPanel times = (JPanel) all(f.rightPanel, JButton.class).get(0).getParent();
        assertSame(f.rightPanel, times.getParent());
        f.selectedCheckBox.doClick();
        assertFalse(times.isVisible());
        f.selectedCheckBox.doClick();
        assertTrue(times.isVisible());
        f.dispose();
    }

    /** The help button shows the help text on every press. */
    @Test
    void helpShowsOnEveryPress() throws Exception {
        ScheduleEditorFrame f = new ScheduleEditorFrame("", new MainFrame(new Context()), new Context2("1", "e", new Group("G", null)));
        f.buildLayout();
        // Index 2 is the help button, given the order in the button panel.
        JButton help = all(f.buttonPanel, JButton.class).get(2);
        for (int i = 0; i < 2; i++) {
            // The press is queued on the event thread, so the message it opens can be answered
            // from this thread. Each press needs its own answer.
            java.awt.EventQueue.invokeLater(help::doClick);
            PublishDialogTest.answer(javax.swing.JOptionPane.class, p -> p.setValue(javax.swing.JOptionPane.OK_OPTION));
        }
        f.dispose();
    }
}
