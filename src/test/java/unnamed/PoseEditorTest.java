package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class PoseEditorTest {

    @Test
    void storesTranslationOffsetAndChannelsOfThePose() {
        Application.setDocumentServices(new DocumentServices("", null));
        Element2 target = new Element2("box");
        Category pose = new Category("p", target);
        pose.getContext2().a.value = 1.5;
        Context doc = new Context();
        PoseEditor ed = new PoseEditor(new MainFrame(doc), pose);
        List<JTextField> left = ScheduleEditorFrameTest.all(ed.leftPanel, JTextField.class);
        List<NumberField> right = ScheduleEditorFrameTest.all(ed.rightPanel, NumberField.class);
        assertEquals("1.5", right.get(0).getText());
        String[] values = { "1", "2", "3", "2", "4", "6" };
        for (int i = 0; i < 6; i++)
            left.get(i).setText(values[i]);
        right.get(0).setText("4");
        ed.setVisible(true);
        ScheduleEditorFrameTest.all(ed.buttonPanel, JButton.class).get(0).doClick();
        assertEquals(2, pose.getTransform().m13, 1e-6);
        assertEquals(new c.w(1, 2, 3), pose.getOffset());
        assertEquals(4, pose.getContext2().a.value);
        assertEquals(List.of(pose), doc.getPoses());
        assertFalse(ed.isVisible());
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
        ScheduleEditorFrameTest.all(ed.leftPanel, JButton.class).get(1).doClick();
        assertEquals(5, target.getMatrix().m03, 1e-6);
        assertEquals(-1, target.getMatrix().m13, 1e-6);
        ed.dispose();
    }

    @Test
    void aPoseWithoutTargetOpensEmpty() {
        PoseEditor ed = new PoseEditor(new MainFrame(new Context()), new Category("p", null));
        assertTrue(ScheduleEditorFrameTest.all(ed.leftPanel, JTextField.class).isEmpty());
        ed.dispose();
    }
}
