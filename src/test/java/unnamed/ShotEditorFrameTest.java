/*
 * Drives ShotEditorFrame through its widgets. It refuses to close empty until the user confirms,
 * adds typed shots as numbered table rows, and writes a named Layer of PointEntry values into the
 * Context on OK. It also refuses non-numeric fields and, after a confirmed delete, renumbers the
 * remaining shots from 1. Confirmation dialogs are modal, so a helper thread watches for the
 * option pane and answers it while the event thread is blocked.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ShotEditorFrameTest {

    static <T> List<T> all(Container c, Class<T> t) {
        List<T> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            // For JButton the class must match exactly, so subclasses such as the arrow buttons
            // inside combo boxes are skipped and the indices refer to the frame's own buttons.
            if (t.isInstance(k) && (t != JButton.class || k.getClass() == JButton.class)) out.add(t.cast(k));
            // Nested matches are appended right after their parent's position, keeping tree order.
            if (k instanceof Container s) out.addAll(all(s, t));
        }
        return out;
    }

    /** Answers the next option dialog with option, from another thread; the returned thread ends when it has. */
    static Thread answer(int option) {
        Thread t = new Thread(() -> {
            // Polls up to 1200 times at 50 ms, about a minute, before giving up without answering.
            for (int i = 0; i < 1200; i++) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog d && d.isShowing() && !all(d.getContentPane(), JOptionPane.class).isEmpty()) {
                        JOptionPane p = all(d.getContentPane(), JOptionPane.class).get(0);
                        // Setting the option pane's value on the event thread closes the dialog,
                        // and the blocked show call returns that option.
                        SwingUtilities.invokeLater(() -> p.setValue(option));
                        return;
                    }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        t.start();
        return t;
    }

    static void rightClick(javax.swing.JTable t, int row, int column) {
        // The row is selected first, so a handler that reads the selection sees the clicked shot.
        t.changeSelection(row, column, false, false);
        // A button-3 press at (1,1) with the popup-trigger flag set stands in for a real right
        // click on the cell.
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 1, 1, 1, true, MouseEvent.BUTTON3));
    }

    @Test
    void createsAStationWithItsShots() throws Exception {
        Context doc = new Context();
        ShotEditorFrame f = new ShotEditorFrame(doc, null);
        List<JTextField> tf = all(f.getContentPane(), JTextField.class);
        List<JButton> bs = all(f.getContentPane(), JButton.class);
        // The first two exact JButtons in tree order are the add and OK buttons.
        JButton add = bs.get(0), ok = bs.get(1);
        f.setVisible(true);
        // The answering thread starts before the click because OK with no shots opens a modal
        // confirmation that blocks doClick.
        Thread a = answer(JOptionPane.NO_OPTION);
        ok.doClick();
        // Joining waits until the answer was given, so the checks below see the state after the
        // dialog closed.
        a.join();
        assertTrue(f.isVisible(), "no shots: the user said no and goes on editing");
        assertTrue(doc.getLayers().isEmpty());
        String[][] shots = {{"1.5", "2", "-0.5", "90", "1.5"}, {"3", "4", "0", "45", "30"}};
        for (String[] s : shots) {
            // Text fields 1 to 5 take a shot's five numbers; field 0 is the station name and field
            // 6 the shot label.
            for (int j = 0; j < 5; j++) tf.get(1 + j).setText(s[j]);
            // The second combo box chooses the duration unit: minutes for the first shot, seconds
            // for the second.
            all(f.getContentPane(), JComboBox.class).get(1).setSelectedItem(s == shots[0] ? DurationUnit.MINUTES : DurationUnit.SECONDS);
            tf.get(6).setText("n" + s[0]);
            add.doClick();
        }
        // Column 6 shows the duration with its unit, so 1.5 minutes reads "1.5 MINUTES".
        assertEquals("1.5 MINUTES", f.tableModel.getValueAt(0, 6));
        // Column 0 holds the shot number, counting from 1.
        assertEquals(2, f.tableModel.getValueAt(1, 0));
        tf.get(0).setText("Entrance");
        ok.doClick();
        assertFalse(f.isVisible());
        Layer s = doc.getLayers().get(0);
        assertEquals("Entrance", s.getName());
        PointEntry e = s.getEntries().get(0);
        // 1.5 minutes is stored as 90000 milliseconds.
        assertEquals(90000, e.getDuration());
        // The fourth field of 90 is stored as π/2, i.e. converted from degrees to radians.
        assertEquals(Math.PI / 2, e.getAngle(), 1e-6);
        assertEquals(-0.5, e.getPosition().z, 1e-6);
        // 30 seconds is stored as 30000 milliseconds.
        assertEquals(30000, s.getEntries().get(1).getDuration());
        f.dispose();
    }

    @Test
    void addRefusesAFieldThatIsNoNumber() {
        ShotEditorFrame f = new ShotEditorFrame(new Context(), null);
        List<JTextField> tf = all(f.getContentPane(), JTextField.class);
        for (int j = 0; j < 5; j++) tf.get(1 + j).setText("1");
        // Field 4 gets a non-number; the add is then expected to change nothing and keep the bad
        // text for correction.
        tf.get(4).setText("x");
        all(f.getContentPane(), JButton.class).get(0).doClick();
        assertEquals(0, f.tableModel.getRowCount());
        assertEquals("x", tf.get(4).getText());
        f.dispose();
    }

    @Test
    void deletesAShotAndNumbersTheRestFromOne() throws Exception {
        Context doc = new Context();
        Layer s = new Layer(doc, 1, "S");
        // Three shots numbered 1 to 3 and labelled p1 to p3.
        for (int i = 1; i <= 3; i++) s.addEntry(new PointEntry(i, s, i, 0, 0, 0, "", 1000, "p" + i));
        ShotEditorFrame f = new ShotEditorFrame(doc, s);
        // Answers yes to the delete confirmation that the right click opens.
        Thread a = answer(JOptionPane.YES_OPTION);
        // the column keys are hidden strings (all blank): every key names the last column, which deletes
        SwingUtilities.invokeAndWait(() -> rightClick(f.table, 0, 7));
        a.join();
        assertEquals(List.of("p2", "p3"), s.getEntries().stream().map(PointEntry::getLabel).toList());
        // The two remaining shots are renumbered 1 and 2 in the layer and in the table.
        assertEquals(List.of(1, 2), s.getEntries().stream().map(PointEntry::getIndex).toList());
        assertEquals(1, f.tableModel.getValueAt(0, 0));
        assertEquals(2, f.tableModel.getValueAt(1, 0));
        f.dispose();
    }
}
