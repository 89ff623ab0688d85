/*
 * Opens an InfoPanel through a stub PanelListener that only records the panel it receives, gives
 * it a QuadPanel model and reads back every label text. It then checks that a STRUCTURE_MODIFIED
 * event sent straight to the panel leaves the shown set name unchanged, while a NAME_MODIFIED
 * event fired through AppBase brings the new name onto the panel.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The feature info panel, opened by its owner (a PanelListener) as the viewer would. */
class InfoPanelTest {

    /**
     * Adds the trimmed text of every JLabel in the tree, depth first, to out and returns that same
     * list.
     */
    static List<String> texts(Container c, List<String> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel l)
                out.add(l.getText().trim());
            if (k instanceof Container cc)
                texts(cc, out);
        }
        return out;
    }

    @Test
    void showsTheFeatureAndFollowsModelEvents() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        AppBase app = new AppBase();
        List<JPanel> panels = new ArrayList<>();
        InfoPanel info = new InfoPanel("Info", null, new PanelListener() {
            public void addPanel(JPanel panel) {
                panels.add(panel);
            }

            public int getDisplayMode() {
                return 1;
            }

            public boolean isWrapEnabled() { return false; }
            public BaseFeature getCurrentFeature() { return null; }
            public int getMode() { return 1; }
            public int getPane() { return 1; }
            public int getOffset() { return 0; }
            public void setViewLayout(int mode, int pane, int offset) { }
            public void execute(ViewCommand command) { }
        });
        // The constructor hands itself to its listener's addPanel exactly once.
        assertEquals(List.of(info), panels);
        QuadPanel panel = new QuadPanel();
        panel.attributes.put("", "");
        panel.id = "QP-7";
        panel.featureSetNames = new ArrayList<>(List.of("Roof south"));
        info.setModel(panel);
        assertTrue(texts(info, new ArrayList<>()).containsAll(List.of("QP-7", "Roof south")));

        // Changing the name in place alters nothing on screen until an event makes the panel
        // rebuild its labels.
        panel.featureSetNames.set(0, "Roof north");
        info.onModelEvent(new ModelEvent(ChangeType.STRUCTURE_MODIFIED, true));
        assertFalse(texts(info, new ArrayList<>()).contains("Roof north"));
        // This event reaches the panel only through AppBase, which shows that the panel is
        // registered there as a model listener.
        app.fireModelEvent(new ModelEvent(ChangeType.NAME_MODIFIED, false));
        assertTrue(texts(info, new ArrayList<>()).contains("Roof north"));
    }
}
