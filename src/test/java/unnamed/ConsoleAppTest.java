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

    /** The destination is read from the console; an empty answer lists the pages and takes one by number. */
    @Test
    void destinationIsReadFromTheConsole() throws Exception {
        InputStream in = System.in;
        try {
            SiteProfile profile = new SiteProfile("site", "app");
            BuildStep page = new BuildStep("p", null);
            page.setLocation(dir.resolve("listed"));
            profile.addPage(page);
            Path typed = dir.resolve("typed");
            System.setIn(new ByteArrayInputStream((typed + "\n").getBytes()));
            assertEquals(typed, new ConsoleApp().selectPath(null, profile, null).getSourcePath());
            assertTrue(Files.isDirectory(typed));
            System.setIn(new ByteArrayInputStream("\n1\n".getBytes()));
            assertEquals(dir.resolve("listed"), new ConsoleApp().selectPath(null, profile, null).getSourcePath());
            System.setIn(new ByteArrayInputStream(new byte[0]));
            assertNull(new ConsoleApp().selectPath(null, profile, null));
        } finally {
            System.setIn(in);
        }
    }
}
