/*
 * Lists a folder through NameFilter and checks that all three entries, two files and a subfolder,
 * pass it. Also checks that the lister's enabled flag, set to false beforehand, is still false
 * afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryListerTest {

    @Test
    void filterKeepsTheFolderEntriesAndTheListerFlag(@TempDir Path dir) throws IOException {
        Files.createFile(dir.resolve("a.txt"));
        Files.createFile(dir.resolve("b.csv"));
        Files.createDirectory(dir.resolve("sub"));
        DirectoryLister.setEnabled(false);

        // listFiles calls the filter once for each entry in the folder.
        File[] files = dir.toFile().listFiles(new NameFilter());

        // the suffix the filter asks for is a hidden string (""), which every name ends with
        assertEquals(3, files.length);
        assertEquals(false, DirectoryLister.isEnabled());
    }
}
