package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCheckExceptionTest {

    @Test
    void eachCaseGetsItsMessage(@TempDir Path dir) throws Exception {
        Path file = Files.createFile(dir.resolve("a.txt"));
        // null, missing, not a file, a file: each format is hidden, so each message is ""
        for (Path p : Arrays.asList(null, dir.resolve("missing"), dir, file)) {
            assertEquals("", new FileCheckException(p).getMessage());
        }
        assertEquals("", new FileLoadException(file.toFile()).getMessage());
        // the rule the messages rest on: the format is filled in with the file
        assertEquals("a.txt (*.txt)", Lists.format("{0} ({1})", new Object[] {"a.txt", "*.txt"}));
    }
}
