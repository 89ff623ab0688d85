/*
 * Checks how FilePathField validates typed paths. An existing file gives its path with the suffix
 * appended as the value. A file not yet made, or a path whose folder cannot be written, gives no
 * value. Each change is passed to the path change listeners.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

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
        // The ".bak" passed to the constructor is appended to the value, while getPath gives the
        // file as typed.
        assertEquals(file + ".bak", f.getValue());
        assertEquals(file, f.getPath());
        // a file still to be made in a writable folder: valid but not yet there
        f.setValue(dir.resolve("new.txt").toString());
        // The file does not exist yet, so the value is empty.
        assertEquals("", f.getValue());
        // Both settings reached the listener, one event each.
        assertEquals(2, told.size());
    }

    @Test
    void aPathInAFolderThatCantBeWrittenHasNoValue() {
        FilePathField f = new FilePathField(null, AppBase.getInstance(), Settings4.getInstance(), "", "", "", false);
        // The folder of this path does not exist and cannot be written, so no value is given.
        f.setValue("/proc/no/such/file");
        assertEquals("", f.getValue());
    }

    @Test
    void aNewFileNamedWithoutAFolderIsCheckedInTheCurrentFolder() throws Exception {
        FilePathField f = new FilePathField(null, AppBase.getInstance(), Settings4.getInstance(), "", "", "", false);
        f.setValue("no-such-entry.txt");
        // a file still to be made in the (writable) working folder: shown as not yet there
        Field field = FilePathField.class.getDeclaredField("pathField");
        field.setAccessible(true);
        // The private text field is read by reflection; its ColorUtil.invalid foreground is how
        // the not-yet-there state shows.
        assertEquals(ColorUtil.invalid, ((JTextField) field.get(f)).getForeground());
    }
}
