/*
 * Exercises the import flow end to end: a Swing timer answers the file chooser and then the
 * ImportFilesDialog that ImportFilesDialog.show opens, the entries the dialog builds are run
 * through an ImportTask, and the resulting shapes and link report are checked. The second test
 * hands a malformed OBJ, a type with no reader and a pre-cancelled task straight to ImportTask,
 * with no window, and probes missing and empty files.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportFilesDialogTest {
    @TempDir
    Path dir;

    /**
     * Searches a container tree depth first for the first JFileChooser and returns null if there
     * is none.
     */
    static JFileChooser chooser(Container c) {
        for (Component k : c.getComponents()) {
            JFileChooser f = k instanceof JFileChooser j ? j : k instanceof Container in ? chooser(in) : null;
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Writes the text to a file in the temporary folder and wraps it in an ImportEntry that adds
     * to the scene with its own DocumentContent, so ImportTask can run it without the dialog.
     */
    ImportEntry entry(String name, String text) throws Exception {
        ImportEntry e = new ImportEntry(AppBase.getInstance(), Files.writeString(dir.resolve(name), text).toFile());
        e.setAddToScene(true);
        e.setContent(new DocumentContent("c", null));
        return e;
    }

    @Test
    void choosesFilesThenImportsThem() throws Exception {
        // A display is required because show opens real windows.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File a = Files.writeString(dir.resolve("a.obj"), "mtllib a.mtl\nv 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n").toFile();
        File b = Files.writeString(dir.resolve("b.obj"), "v 0 0 0\nv 0 0 2\nl 1 -1\n").toFile();
        JFrame frame = new JFrame();
        new AppContext2(new FileSuffix(dir));
        AppBase app = new AppBase() {
            @Override
            public JFrame getFrame() {
                return frame;
            }
        };
        DocumentContent content = new DocumentContent("c", null);
        List<ImportEntry> entries = new ArrayList<>();
        List<ImportFilesDialog> shown = new ArrayList<>();
        // Polls every 200 ms because show blocks inside invokeAndWait until the dialog closes. The
        // chooser is answered first with both files; the dialog is then handled only once, guarded
        // by shown being empty, and closed through its default button.
        Timer t = new Timer(200, e -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && chooser(w) != null) {
                    chooser(w).setSelectedFiles(new File[] {a, b});
                    chooser(w).approveSelection();
                } else if (w instanceof ImportFilesDialog d && w.isShowing() && shown.isEmpty()) {
                    shown.add(d);
                    for (File f : d.getSelectedFiles())
                        entries.add(d.importFile(null, new ArrayList<>(), true, content, f.getPath()));
                    d.getRootPane().getDefaultButton().doClick();
                }
        });
        t.start();
        SwingUtilities.invokeAndWait(() -> ImportFilesDialog.show(() -> frame, app, Settings4.getInstance()));
        // Stopping the timer once show returns keeps it from touching windows of later tests.
        t.stop();
        assertEquals(List.of(a, b), shown.get(0).getSelectedFiles());
        assertFalse(shown.get(0).isDisplayable());
        ImportTask task = new ImportTask(null, shown.get(0), null, new AtomicBoolean());
        task.getQueue().addAll(entries);
        // doInBackground is called directly, so the import runs on the test thread and its result
        // map can be read at once; both files count as imported.
        assertEquals(2, task.doInBackground().get("imported"));
        assertEquals(2, content.getContentRoot().shapes.size());
        // OBJ is y up: its (0, 1, 0) lands on the document's z axis; the face is closed
        List<geometry.Point3> face = content.getContentRoot().shapes.get(0).getPoints();
        assertEquals(1, face.get(2).z, 1e-9);
        assertEquals(face.get(0), face.get(3));
        // The mtllib line of a.obj appears in its report under LINKED.
        assertEquals(List.of("a.mtl"), entries.get(0).getReport().getMessages(Controller.LINKED));
    }

    @Test
    void badFilesAreReportedAndCancelStopsTheTask() throws Exception {
        // The face in bad.obj refers to vertices 2 and 3, which are never defined, so its import
        // fails; x.rvm has no reader.
        ImportEntry bad = entry("bad.obj", "v 0 0 0\nf 1 2 3\n"), rvm = entry("x.rvm", "data");
        ImportTask task = new ImportTask(null, null, null, new AtomicBoolean());
        task.getQueue().addAll(List.of(bad, rvm));
        task.doInBackground();
        assertTrue(bad.getReport().getText().contains("Failed"));
        assertTrue(rvm.getReport().getText().contains("No reader"));
        // The flag is already true, so the task reports cancelled in its result map.
        ImportTask cancelled = new ImportTask(null, null, null, new AtomicBoolean(true));
        cancelled.getQueue().add(entry("c.obj", "v 0 0 0\n"));
        assertEquals(true, cancelled.doInBackground().get("cancelled"));
        // A missing file makes the probe throw, while an empty existing file is just not
        // importable.
        assertThrows(java.io.IOException.class, () -> FileProbe.isImportable(dir.resolve("missing.obj").toString()));
        assertFalse(FileProbe.isImportable(Files.writeString(dir.resolve("e.obj"), "").toString()));
    }
}
