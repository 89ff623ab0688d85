/*
 * Edits the settings dialog's folder and session fields and saves through its default button. The
 * settings home is pointed at a temporary folder for the test and restored afterwards. Fields are
 * reached through reflection and edited by setting their text and firing key-released events. The
 * dialog checks its fields on key release, so a folder that does not exist disables the default
 * button until a real one is typed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsDialog2Test {
    @TempDir
    Path dir;

    static JTextField field(SettingsDialog2 d, String name) throws Exception {
        Field f = SettingsDialog2.class.getDeclaredField(name);
        f.setAccessible(true);
        return (JTextField) f.get(d);
    }

    static void type(JTextField field, String text) {
        field.setText(text);
        // setText fires no key events, so each key listener gets a key release by hand to make the
        // dialog recheck the field.
        for (KeyListener l : field.getKeyListeners())
            l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
    }

    @Test
    void editedFoldersAndSessionAreSavedAndAWrongFolderStopsSaving() throws Exception {
        Settings4 settings = Settings4.getInstance();
        Path home = settings.getHome();
        // Redirects the settings home so the saved file goes to the temporary folder. The finally
        // block restores it for later tests.
        settings.setHome(dir.resolve("settings").toString());
        try {
            saveThroughTheDialog(settings);
        } finally {
            settings.setHome(home.toString());
        }
    }

    void saveThroughTheDialog(Settings4 settings) throws Exception {
        new AppContext2(new FileSuffix(dir));
        Application.setDocumentServices(new DocumentServices(dir.toString(), null));
        JFrame frame = new JFrame();
        new MainWindow(frame);
        SettingsDialog2 d = new SettingsDialog2(frame, new EditorContext(new AppBase(), frame, null));
        assertEquals(settings.getTempDir().toString(), field(d, "tempDirField").getText());

        // The dialog refuses a folder that does not exist by disabling its default button.
        type(field(d, "tempDirField"), "/proc/no/such/folder");
        assertFalse(d.getRootPane().getDefaultButton().isEnabled());
        Path temp = Files.createDirectories(dir.resolve("temp"));
        type(field(d, "tempDirField"), temp.toString());
        type(field(d, "sessionField"), "team");
        assertTrue(d.getRootPane().getDefaultButton().isEnabled());

        d.getRootPane().getDefaultButton().doClick();
        assertEquals(temp, settings.getTempDir());
        assertEquals("team", settings.getSessionName());
        // Saving writes the settings file under the redirected home.
        assertTrue(Files.exists(dir.resolve("settings").resolve(Settings4.FILE_NAME)));
        // Once saved, the dialog is disposed, not just hidden.
        assertFalse(d.isDisplayable());
    }
}
