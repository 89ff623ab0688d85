/*
 * Drives the capture dialog on the Swing event thread and records a small view into a zip of PNG
 * frames. The dialog's private fields are reached by reflection. The test registers a capture
 * source, points the output at a file that already exists, starts recording, and waits for a
 * second frame. It then finalises the recording and checks that the old file is untouched and that
 * a numbered zip was written beside it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptureDialogTest {
    @TempDir
    Path dir;

    /**
     * Reads a field declared by the object's own class, whatever its visibility; a field inherited
     * from a superclass is not found this way.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Runs the task on the event thread and waits for it to finish. A checked exception thrown
     * there is kept in the one-element array and rethrown on the test thread, so the test fails
     * with it.
     */
    static void edt(SwingTask t) throws Exception {
        Exception[] e = {null};
        SwingUtilities.invokeAndWait(() -> {
            try {
                t.run();
            } catch (Exception x) {
                e[0] = x;
            }
        });
        if (e[0] != null) throw e[0];
    }

    /**
     * Like Runnable, but allowed to throw checked exceptions, so reflective reads can run inside
     * edt().
     */
    interface SwingTask {
        void run() throws Exception;
    }

    @Test
    void recordsTheViewToANewFileBesideAnExistingOne() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        CaptureSource view = new CaptureSource();
        view.setSize(40, 30);
        view.setName("3D view");
        // The source is registered with the application before the dialog is built.
        AppBase.getInstance().getCaptureSources().add(view);
        CaptureDialog[] d = {null};
        // A one-element array, so the lambda can hand the new dialog back to the test thread.
        edt(() -> d[0] = new CaptureDialog(null));
        FilePathField out = (FilePathField) get(d[0], "outputField");
        AbstractButton record = (AbstractButton) get(d[0], "recordButton");

        // an existing file is kept: the recording gets a numbered name
        Path old = Files.writeString(dir.resolve("take"), "keep");
        edt(() -> {
            out.setValue(old.toString());
            record.doClick();
        });
        assertEquals(CaptureState.RECORDING, get(d[0], "state"));
        Object recorder = get(d[0], "recorder");
        // Polls up to 200 times at 100 ms, about 20 seconds, until the recorder's timer has taken
        // at least two frames.
        for (int i = 0; i < 200 && (int) get(recorder, "taken") < 2; i++) Thread.sleep(100); // a second frame, by the timer
        edt(() -> ((AbstractButton) get(d[0], "finalizeButton")).doClick());
        // Finalising finishes asynchronously, so the state is polled the same way until it returns
        // to READY.
        for (int i = 0; i < 200 && get(d[0], "state") != CaptureState.READY; i++) Thread.sleep(100);
        assertEquals(CaptureState.READY, get(d[0], "state"));
        assertEquals("keep", Files.readString(old));
        // The recording must land under the numbered name take1, since take already exists.
        try (ZipFile zip = new ZipFile(dir.resolve("take1").toFile())) {
            assertTrue(zip.size() >= 2);
            assertNotNull(zip.getEntry("frame-00000.png"));
        }
        edt(() -> d[0].dispose());
    }
}
