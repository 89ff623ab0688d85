/*
 * Builds an ImportPanel for a group context and checks its table of children, the profile combo
 * listing the other contexts, the uncheck and check-all buttons, the recursive switch that hides
 * the load and browse buttons, and loading child names from a text file. The second test builds
 * the panel in test mode with no contexts registered.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportPanelTest {

    @Test
    void listsChildrenOffersOtherProfilesAndLoadsChildrenFromAFile(@TempDir Path dir) throws Exception {
        Context2 group = new Context2("1", "G", new Group("", null)), other = new Context2("9", "P", null);
        group.getChildren().add(new Context2("2", "a", null));
        group.getChildren().add(new Context2("3", "b", null));
        // ClContext keeps a static list shared by all tests, so it is cleared before being filled.
        ClContext.getContexts().clear();
        ClContext.getContexts().addAll(List.of(group, other));
        ImportPanel p = new ImportPanel("", new MainFrame(new Context()), group);
        assertEquals(2, p.tableModel.getRowCount());
        assertEquals("b", p.tableModel.getValueAt(1, 1));
        assertEquals(1, p.profileCombo.getItemCount(), "its own group is no profile");
        assertEquals("P", p.profileCombo.getItemAt(0));
        List<JButton> bs = ScheduleEditorFrameTest.all(p.buttonPanel, JButton.class);
        assertEquals(3, bs.size(), "built once: uncheck, check all, help");
        // Index 1 selects every row and index 0 clears the selection.
        bs.get(1).doClick();
        assertEquals(2, p.table.getSelectedRowCount());
        bs.get(0).doClick();
        assertEquals(0, p.table.getSelectedRowCount());
        assertEquals(2, ScheduleEditorFrameTest.all(p.mainPanel2, JButton.class).size(), "load and browse at start");
        // Turning recursion on removes the load and browse buttons; the second click brings them
        // back for the file load below.
        p.recursiveCheck.doClick();
        assertTrue(ScheduleEditorFrameTest.all(p.mainPanel2, JButton.class).isEmpty());
        p.recursiveCheck.doClick();
        // The blank middle line adds no child, so only c and d are appended, taking the rows from
        // 2 to 4.
        Path file = Files.writeString(dir.resolve("children.txt"), "c\n\nd\n");
        p.pathField.setText(file.toString());
        JButton load = ScheduleEditorFrameTest.all(p.mainPanel2, JButton.class).get(0);
        load.doClick();
        assertEquals(4, p.tableModel.getRowCount());
        assertEquals("d", p.tableModel.getValueAt(3, 1));
        p.dispose();
    }

    @Test
    void buildsInTestModeWithNoContexts() {
        ClContext.getContexts().clear();
        // Test mode is static state, so the finally block resets it even if building the panel
        // fails.
        ScheduleEditorFrame.setTestMode(true);
        try {
            ImportPanel p = new ImportPanel("", new MainFrame(new Context()), new Context2("1", "G", new Group("", null)));
            assertEquals(0, p.profileCombo.getItemCount());
            p.dispose();
        } finally {
            ScheduleEditorFrame.setTestMode(false);
        }
    }
}
