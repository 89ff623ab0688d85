package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilePathFieldTest {
    @TempDir
    Path dir;

    @Test
    void aTypedPathIsCheckedAndTold() throws Exception {
        Path file = Files.writeString(dir.resolve("a.txt"), "x");
        FilePathField f = new FilePathField(null, AppBase.getInstance(), Settings4.getInstance(), "", ".bak", "", false);
        List<ModelEvent2> told = new ArrayList<>();
        f.addPathChangeListener(told::add);

        f.setValue(file.toString());
        assertEquals(file + ".bak", f.getValue());
        assertEquals(file, f.getPath());
        // a file still to be made in a writable folder: valid but not yet there
        f.setValue(dir.resolve("new.txt").toString());
        assertEquals("", f.getValue());
        assertEquals(2, told.size());
    }

    @Test
    void aPathInAFolderThatCantBeWrittenHasNoValue() {
        FilePathField f = new FilePathField(null, AppBase.getInstance(), Settings4.getInstance(), "", "", "", false);
        f.setValue("/proc/no/such/file");
        assertEquals("", f.getValue());
    }
}
