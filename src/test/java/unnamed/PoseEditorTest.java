/*
 * Drives PoseEditor through its left, right, button and scroll panels, picking fields and buttons
 * by position. It checks what apply and the left buttons write into the pose, its target and the
 * document. Document services and test mode are static, so most tests set them first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.jogamp.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

class PoseEditorTest {

    @Test
    void storesTranslationOffsetAndChannelsOfThePose() {
        // Installs plain services so that a stub from another test, such as the doubling one
        // below, does not carry over.
        Application.setDocumentServices(new DocumentServices("", null));
        Element2 target = new Element2("box");
        Category pose = new Category("p", target);
        pose.getContext2().a.value = 1.5;
        Context doc = new Context();
        PoseEditor ed = new PoseEditor(new MainFrame(doc), pose);
        List<JTextField> left = ScheduleEditorFrameTest.all(ed.leftPanel, JTextField.class);
        List<NumberField> right = ScheduleEditorFrameTest.all(ed.rightPanel, NumberField.class);
        // The value set on the pose's context must appear in the first right field before any
        // edit.
        assertEquals("1.5", right.get(0).getText());
        String[] values = { "1", "2", "3", "2", "4", "6" };
        for (int i = 0; i < 6; i++)
            left.get(i).setText(values[i]);
        right.get(0).setText("4");
        // Shown first so the test can check that apply hides the editor.
        ed.setVisible(true);
        ScheduleEditorFrameTest.all(ed.buttonPanel, JButton.class).get(0).doClick();
        assertEquals(2, pose.getTransform().m13, 1e-6);
        assertEquals(new Vector3d(1, 2, 3), pose.getOffset());
        assertEquals(4, pose.getContext2().a.value);
        assertEquals(List.of(pose), doc.getPoses());
        assertFalse(ed.isVisible());
        ed.dispose();
    }

    @Test
    void applyStoresThePointAndOffsetInDocumentUnits() {
        Application.setDocumentServices(new DocumentServices("", null) {
            @Override
            public Vector3d fromPoint(float x, float y, float z, boolean inverse) {
                // Doubles every coordinate, so values that pass through fromPoint can be told
                // apart from the raw field text.
                return new Vector3d(2 * x, 2 * y, 2 * z);
            }
        });
        Category pose = new Category("p", new Element2("box"));
        PoseEditor ed = new PoseEditor(new MainFrame(new Context()), pose);
        List<JTextField> left = ScheduleEditorFrameTest.all(ed.leftPanel, JTextField.class);
        String[] values = { "1", "2", "3", "2", "4", "6" };
        for (int i = 0; i < 6; i++)
            left.get(i).setText(values[i]);
        ScheduleEditorFrameTest.all(ed.buttonPanel, JButton.class).get(0).doClick();
        // With the doubling stub, m13 becomes 4 instead of 2 and the offset (2,4,6) instead of
        // (1,2,3), so both pass through fromPoint.
        assertEquals(4, pose.getTransform().m13, 1e-6);
        assertEquals(new Vector3d(2, 4, 6), pose.getOffset());
        ed.dispose();
    }

    @Test
    void theButtonsApplyNothingWhileThePoseWithoutTransformLeavesTheMatrixFieldsEmpty() {
        Application.setDocumentServices(new DocumentServices("", null));
        Context doc = new Context();
        Category pose = new Category("p", new Element2("box"));
        PoseEditor ed = new PoseEditor(new MainFrame(doc), pose);
        // The second left button and apply both run with every field empty, and neither may rename
        // the pose or add it to the document.
        ScheduleEditorFrameTest.all(ed.leftPanel, JButton.class).get(1).doClick();
        ScheduleEditorFrameTest.all(ed.buttonPanel, JButton.class).get(0).doClick();
        assertEquals("p", pose.getName());
        assertTrue(doc.getPoses().isEmpty());
        ed.dispose();
    }

    @Test
    void theMatrixButtonPlacesTheTargetAtTheEnteredPoint() {
        Application.setDocumentServices(new DocumentServices("", null));
        Element2 target = new Element2("box");
        PoseEditor ed = new PoseEditor(new MainFrame(new Context()), new Category("p", target));
        List<JTextField> left = ScheduleEditorFrameTest.all(ed.leftPanel, JTextField.class);
        left.get(0).setText("5");
        left.get(1).setText("-1");
        left.get(2).setText("2");
        // The second left button places the target at the first fields: 5 goes into m03 and -1
        // into m13.
        ScheduleEditorFrameTest.all(ed.leftPanel, JButton.class).get(1).doClick();
        assertEquals(5, target.getMatrix().m03, 1e-6);
        assertEquals(-1, target.getMatrix().m13, 1e-6);
        ed.dispose();
    }

    @Test
    void applyingATreeNodeWithoutASelectionKeepsItInTheTree() {
        Application.setDocumentServices(new DocumentServices("", null));
        Context doc = new Context();
        CompositeNode node = new DialogLauncher.ItemProfile(), parent = new DialogLauncher.ItemProfile();
        doc.getTree().insert(node, parent, null);
        PoseEditor ed = new PoseEditor(new MainFrame(doc), new Category("p", node));
        // The first left button applies with nothing selected, and the node must stay under its
        // parent.
        ScheduleEditorFrameTest.all(ed.leftPanel, JButton.class).get(0).doClick();
        assertSame(parent, doc.getTree().getParent(node));
        ed.dispose();
    }

    @Test
    void thePresetButtonOpensTheChosenLayersPointTable() {
        Context doc = new Context();
        Layer a = new Layer(doc, 1, "A"), b = new Layer(doc, 2, "B");
        doc.addLayer(a);
        doc.addLayer(b);
        PoseEditor ed = new PoseEditor(new MainFrame(doc), new Category("p", new Element2("box")));
        // Ticks the first check box, picks layer B in the first combo, then clicks the last
        // scroll-panel button.
        ScheduleEditorFrameTest.all(ed.scrollPanel, JCheckBox.class).get(0).doClick();
        ScheduleEditorFrameTest.all(ed.scrollPanel, JComboBox.class).get(0).setSelectedItem("B");
        List<JButton> buttons = ScheduleEditorFrameTest.all(ed.scrollPanel, JButton.class);
        buttons.get(buttons.size() - 1).doClick();
        Checks2 shown = null;
        for (Window w : Window.getWindows())
            if (w instanceof Checks2 c && c.isShowing()) shown = c;
        // The table opened for the preset must belong to B, the chosen layer, not to A.
        assertSame(b, shown.layer);
        shown.dispose();
        ed.dispose();
    }

    @Test
    void opensOutsideLiveModeForADocumentWithoutLayers() {
        // The finally block turns the shared flag off even when an assertion fails, so other tests
        // run outside test mode.
        ScheduleEditorFrame.setTestMode(true);
        try {
            PoseEditor ed = new PoseEditor(new MainFrame(new Context()), new Category("p", new Element2("box")));
            assertEquals(0, ScheduleEditorFrameTest.all(ed.scrollPanel, JComboBox.class).get(0).getItemCount());
            ed.dispose();
        } finally {
            ScheduleEditorFrame.setTestMode(false);
        }
    }

    @Test
    void listsTheLayersAsPresetsOutsideLiveMode() {
        Application.setDocumentServices(new DocumentServices("", null));
        Context doc = new Context();
        doc.addLayer(new Layer(doc, 1, "A"));
        ScheduleEditorFrame.setTestMode(true);
        try {
            PoseEditor ed = new PoseEditor(new MainFrame(doc), new Category("p", new Element2("box")));
            // The single layer A becomes the single preset item.
            assertEquals(1, ScheduleEditorFrameTest.all(ed.scrollPanel, JComboBox.class).get(0).getItemCount());
            ed.dispose();
        } finally {
            ScheduleEditorFrame.setTestMode(false);
        }
    }

    @Test
    void aPoseWithoutTargetOpensEmpty() {
        PoseEditor ed = new PoseEditor(new MainFrame(new Context()), new Category("p", null));
        assertTrue(ScheduleEditorFrameTest.all(ed.leftPanel, JTextField.class).isEmpty());
        ed.dispose();
    }
}
