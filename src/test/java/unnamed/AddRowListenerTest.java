/*
 * Checks that the launcher's add button puts a new settings row on top. The row is empty when no
 * document context exists. After a context is made, it lists the files of the home folder sorted
 * by name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddRowListenerTest {

    @Test
    void addsASettingsRowOnTop(@TempDir Path home) throws Exception {
        LauncherPanel panel = new LauncherPanel(null);
        panel.addButton.doClick(); // no document open: a row without settings
        assertEquals(0, ((TitledListPanel) panel.rowsPanel.getComponent(0)).list.getModel().getSize());
        Files.createFile(home.resolve("b.txt"));
        Files.createFile(home.resolve("a.txt"));
        Settings4.getInstance().setHome(home.toString());
        // A context created after the home is set makes the next row list that folder's files.
        new AppContext2(null);
        panel.addButton.doClick();
        assertEquals(2, panel.rowsPanel.getComponentCount());
        TitledListPanel top = (TitledListPanel) panel.rowsPanel.getComponent(0);
        // a.txt was created second but lists first, and the new row sits at index 0 above the
        // earlier one.
        assertEquals("a.txt", top.list.getModel().getElementAt(0));
        assertEquals(2, top.list.getModel().getSize());
    }
}
