/*
 * Checks that TransformPanel's step action moves or rotates the selected item in the active layer
 * by the spinner's value. It also checks that the action does nothing when there is no transform
 * mode, no selection or no numeric value. The panel helper sets shared singletons, so reset puts
 * the mode and the selection back after each test to keep later tests unaffected.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.jogamp.vecmath.Matrix4d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TransformPanelTest {
    final Item item = new Item() {
        @Override
        public String getLabel() {
            return "box";
        }
    };
    final Layer layer = new Layer(new FrameMatrix());

    /**
     * The active layer, selection and mode are set before the panel is built, and the spinner
     * value then sets the size of one step.
     */
    TransformPanel panel(TransformMode mode, double step) {
        AppBase app = AppBase.getInstance();
        app.setActiveLayer(layer);
        Application.setSelectedItem(item);
        ModeState.getInstance().transformMode = mode;
        TransformPanel p = new TransformPanel(app, null, "", TransformPanel.STEP_SMALL, 3);
        p.getSpinner().setValue(step);
        return p;
    }

    @AfterEach
    void reset() {
        ModeState.getInstance().transformMode = TransformMode.DEFAULT;
        Application.setSelectedItem(null);
    }

    @Test
    void stepsMoveTheSelectedItemAlongTheAxis() {
        TransformPanel p = panel(TransformMode.TRANSLATE, 2);
        // The net move is one step of size 2 (2 + 2 - 2 = 2), which shows up as -2 in the m03
        // translation entry.
        p.applyStep(1);
        p.applyStep(1);
        p.applyStep(-1);
        // the primary (x) axis is taken negated
        assertEquals(-2, layer.getPlacement(item).m03, 1e-9);
    }

    @Test
    void rotationStepsAreDegrees() {
        panel(TransformMode.ROTATE, 90).applyStep(1);
        Matrix4d m = layer.getPlacement(item);
        // A 90 degree quarter turn puts exactly -1 into m21; reading 90 as radians would give
        // sin(90), about 0.89, so the value must be taken as degrees.
        assertEquals(-1, m.m21, 1e-9);
    }

    @Test
    void nothingMovesWithoutModeSelectionOrNumber() {
        // This is the first case: with DEFAULT mode the step should change nothing.
        panel(TransformMode.DEFAULT, 2).applyStep(1);
        TransformPanel p = panel(TransformMode.TRANSLATE, 2);
        Application.setSelectedItem(null);
        p.applyStep(1);
        Application.setSelectedItem(item);
        ((javax.swing.JSpinner.DefaultEditor) p.getSpinner().getEditor()).getTextField().setText("abc");
        // With the editor text set to "abc" the spinner has no number, so this step should leave
        // the placement alone.
        p.applyStep(1);
        // An identity placement shows that none of the three guarded calls moved the item.
        assertEquals(new Matrix4d(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1), layer.getPlacement(item));
        assertNull(p.parseValue(TransformMode.DEFAULT));
    }
}
