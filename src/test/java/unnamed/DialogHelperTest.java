/*
 * Drives the dialog helper against a real main frame. It checks that the shot editor is refused
 * while an object is being moved in the station, and opens once the move is committed. It also
 * checks export to a file picked in a chooser, deletion after a confirmation, and direct removal.
 * Option panes are answered by threads from ShotEditorFrameTest.answer, and the chooser is found
 * with ShotEditorFrameTest.all.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DialogHelperTest {

    /**
     * True when any shot editor window is currently showing.
     */
    static boolean editorOpen() {
        for (Window w : Window.getWindows())
            if (w instanceof ShotEditorFrame && w.isShowing()) return true;
        return false;
    }

    @Test
    void opensTheEditorUnlessTheStationIsInUse() throws Exception {
        Context doc = new Context();
        Layer s = new Layer(doc, 1, "S");
        doc.addLayer(s);
        Amount m = new Amount() {
            public Key getKey() { return new Key("m"); }
            public String getLabel() { return "m"; }
        };
        doc.getElements().add(m);
        MainFrame frame = new MainFrame(doc);
        // Starts a transform of m inside the station, so the station counts as in use.
        s.beginTransform(m, TransformMode.DEFAULT, 0);
        // A thread that answers the next option pane with OK; joining it waits until the pane has
        // been answered.
        Thread a = ShotEditorFrameTest.answer(JOptionPane.OK_OPTION);
        DialogHelper.showEditor(frame, s);
        a.join();
        assertFalse(editorOpen(), "an object is being moved in the station");
        AppBase app = new AppBase();
        app.setActiveLayer(s);
        // Committing ends the move, so the next showEditor call may open the editor.
        Layer.commit(m, null, false);
        // Run on the event thread, and waited for, before checking for the window.
        SwingUtilities.invokeAndWait(() -> DialogHelper.showEditor(frame, s));
        assertTrue(editorOpen());
        // Disposed so no editor window is left showing for later tests.
        for (Window w : Window.getWindows()) if (w instanceof ShotEditorFrame) w.dispose();
    }

    @Test
    void exportsAndDeletesStations(@TempDir File dir) throws Exception {
        Context doc = new Context();
        Layer s1 = new Layer(doc, 1, "S1"), s2 = new Layer(doc, 2, "S2");
        s1.addEntry(new PointEntry(1, s1, 1, 2, 3, 0, "", 5, "a"));
        s1.addEntry(new PointEntry(2, s1, 4, 5, 6, 0, "", 7, "b"));
        doc.addLayer(s1);
        doc.addLayer(s2);
        MainFrame frame = new MainFrame(doc);
        File out = new File(dir, "s1");
        // Polls up to 1200 times at 50 ms, about a minute, for a showing dialog that holds a file
        // chooser.
        new Thread(() -> {
            for (int i = 0; i < 1200; i++) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog d && d.isShowing()) {
                        List<JFileChooser> c = ShotEditorFrameTest.all(d.getContentPane(), JFileChooser.class);
                        if (!c.isEmpty()) {
                            // The chooser is changed on the event thread; returning right after
                            // means it is answered only once.
                            SwingUtilities.invokeLater(() -> { c.get(0).setSelectedFile(out); c.get(0).approveSelection(); });
                            return;
                        }
                    }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        }).start();
        DialogHelper.exportFile(frame, s1);
        // title and separator are hidden strings (blank): the name line, then each point's values run together
        assertEquals(List.of("S1", "11.02.03.00.05a", "24.05.06.00.07b"), Files.readAllLines(out.toPath()));
        Thread a = ShotEditorFrameTest.answer(JOptionPane.YES_OPTION);
        // The YES answer lets S2 be deleted, leaving only S1.
        DialogHelper.confirmDelete(frame, s2);
        a.join();
        assertEquals(List.of(s1), doc.getLayers());
        // Removes S1 directly, with no confirmation step.
        DialogHelper.removeItem(doc, s1);
        assertTrue(doc.getLayers().isEmpty());
    }
}
