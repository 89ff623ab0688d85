/*
 * Runs SiteProfile's page steps against a temporary project of two files in two folders. The page
 * is created once, found again by its lower-cased name, returned unchanged on a second request,
 * and built to list the files and their total size.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SiteProfileTest {

    @TempDir
    Path dir;

    /** The launcher's workspace step: the user's page is made once, found again, and built from the project. */
    @Test
    void pageIsMadeFoundAndBuilt() throws Exception {
        // Two files of 2 and 3 bytes, one in a subfolder, so the built size is 5.
        Files.writeString(dir.resolve("a.txt"), "12");
        Files.createDirectory(dir.resolve("sub"));
        Files.writeString(dir.resolve("sub/b.txt"), "345");
        FileEntry entry = FileEntry.of(dir, false);
        SiteProfile profile = new SiteProfile("site", "app");
        BuildStep page = profile.getOrCreatePage(Settings4.getInstance(), entry);
        // Lookup by the lower-cased page name returns the same page instance.
        assertSame(page, profile.findPage(Settings4.getInstance().getPageName().toLowerCase(), entry));
        assertSame(page, profile.getOrCreatePage(Settings4.getInstance(), entry));
        page.setTarget(entry.getSourcePath());
        page.build();
        // The output lists files only, in folder order, with the subfolder's file after the
        // top-level one.
        assertEquals(List.of(dir.resolve("a.txt"), dir.resolve("sub/b.txt")), page.getOutput());
        assertEquals(5, page.getSize());
    }
}
