/*
 * Checks LibraryController's folder scan with and without subfolders, its summary and report
 * window, and the import of semicolon-separated record lines, which places only existing files of
 * a known type.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryControllerTest {
    @TempDir
    Path dir;

    @Test
    void scanFillsTableAndReportWindow() throws Exception {
        Files.createDirectories(dir.resolve("sub"));
        // Of the four files only a.png, b.jpg and sub/d.stl are taken; c.bin is of no known type,
        // and d.stl is reached only by the recursive scan.
        for (String f : new String[] {"a.png", "b.jpg", "c.bin", "sub/d.stl"}) Files.createFile(dir.resolve(f));
        LibraryController c = new LibraryController(null, null);
        // There is no result before any scan.
        assertNull(c.getResult());
        TagTable table = new TagTable();
        List<Float> progress = new ArrayList<>();
        c.scanFolder(dir.toFile(), table, false, progress::add);
        assertEquals(2, table.size());
        // The first scan reports progress once, with 1.
        assertEquals(List.of(1f), progress);
        c.scanFolder(dir.toFile(), table, true, progress::add);
        assertEquals(3, table.size());
        // 3 of the 4 files found were taken.
        assertEquals("3/4", c.getSummary());
        c.getResult().update(c.getEntries(), c.getGroups(), c.getSummary());
        ReportWindow w = new ReportWindow(null, c);
        JPanel list = (JPanel) ((JScrollPane) w.get().getContentPane().getComponent(1)).getViewport().getView();
        // The report list holds one panel per ItemCategory plus one more, and the first is a
        // CategoryPanel.
        assertEquals(ItemCategory.values().length + 1, list.getComponentCount());
        assertTrue(list.getComponent(0) instanceof CategoryPanel);
    }

    @Test
    void importPlacesOnlyKnownExistingFiles() throws Exception {
        Files.createFile(dir.resolve("a.png"));
        Files.createFile(dir.resolve("c.bin"));
        Path imp = Files.writeString(dir.resolve("in.txt"), "r1;a.png\nr2;gone.png\nno record\nr3;c.bin\n");
        List<ImportRecord> records = ImportRecord.readAll(imp);
        assertEquals(4, records.size());
        // A line without a semicolon gives a null record but keeps its place in the list.
        assertNull(records.get(2));
        LibraryController c = new LibraryController(null, null);
        Map<Object, Object> grouped = new HashMap<>();
        assertTrue(c.addRecord(records.get(0), null, grouped));
        // gone.png does not exist and c.bin is of no known type, so neither is added.
        assertFalse(c.addRecord(records.get(1), null, grouped));
        assertFalse(c.addRecord(records.get(3), null, grouped));
        TagTable table = new TagTable();
        // Only the image group holds a file, so the table ends up holding a.png alone.
        c.applyGroup(MediaType.MODEL, table, (List) grouped.get(MediaType.MODEL));
        c.applyGroup(MediaType.IMAGE, table, (List) grouped.get(MediaType.IMAGE));
        assertEquals(List.of(new File(dir.toFile(), "a.png")), table);
    }
}
