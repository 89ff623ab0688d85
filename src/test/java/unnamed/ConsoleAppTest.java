/*
 * Feeds prepared text through System.in to the console application. The first test picks a
 * destination either from a typed path or from a numbered list of pages. The second checks that
 * the command reader thread ends when the input runs out. System.in is saved first and put back
 * afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConsoleAppTest {

    @TempDir
    Path dir;

    /** The destination is read from the console; an empty answer lists the pages and takes one by number;
     * 0 picks none and falls back to the first page's folder. */
    @Test
    void destinationIsReadFromTheConsole() throws Exception {
        InputStream in = System.in;
        try {
            SiteProfile profile = new SiteProfile("site", "app");
            BuildStep page = new BuildStep("p", null);
            page.setLocation(dir.resolve("listed"));
            profile.addPage(page);
            Path typed = dir.resolve("typed");
            // A typed path answers the prompt directly; the next lines check that it becomes the
            // source path and that the folder is created.
            System.setIn(new ByteArrayInputStream((typed + "\n").getBytes()));
            assertEquals(typed, new ConsoleApp().selectPath(null, profile, null).getSourcePath());
            assertTrue(Files.isDirectory(typed));
            // An empty line asks for the list of pages, and 1 picks the first, which is the only
            // one.
            System.setIn(new ByteArrayInputStream("\n1\n".getBytes()));
            assertEquals(dir.resolve("listed"), new ConsoleApp().selectPath(null, profile, null).getSourcePath());
            System.setIn(new ByteArrayInputStream("\n0\n".getBytes()));
            assertEquals(dir.resolve("listed"), new ConsoleApp().selectPath(null, profile, null).getSourcePath());
            // With no input at all there is no answer, and selectPath gives null.
            System.setIn(new ByteArrayInputStream(new byte[0]));
            assertNull(new ConsoleApp().selectPath(null, profile, null));
        } finally {
            System.setIn(in);
        }
    }

    /** At the end of the input the command reader stops instead of reading on forever. */
    @Test
    void readerStopsAtEndOfInput() throws Exception {
        InputStream in = System.in;
        ConsoleApp app = new ConsoleApp();
        System.setIn(new ByteArrayInputStream(new byte[0]));
        // After APP_READY the reader runs as the first entry of the private workers array, read
        // below by reflection.
        app.onStateChanged(ActionType.APP_READY, null);
        java.lang.reflect.Field workers = ConsoleApp.class.getDeclaredField("workers");
        workers.setAccessible(true);
        Thread reader = ((Thread[]) workers.get(app))[0];
        // Waits up to five seconds, then records whether the reader ended by itself, before
        // stopWorkers can stop it.
        reader.join(5000);
        boolean ended = !reader.isAlive();
        app.stopWorkers();
        reader.join(5000);
        // Put back before the assertion, so a failing check still leaves System.in as it was.
        System.setIn(in);
        assertTrue(ended);
    }
}
