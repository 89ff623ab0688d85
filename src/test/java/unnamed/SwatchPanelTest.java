/*
 * Builds a SwatchPanel with a null context and checks its layout: four components, a shape split
 * button at index 1 with three items, and a color swatch at index 3. It also checks that the main
 * button and the third action set the current PaintTool.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class SwatchPanelTest {
    @Test
    void paletteGroupsToolsAndChoosingOneMakesItCurrent() {
        SwatchPanel p = new SwatchPanel(new EditorContext(null, null, (MainView) null), 16);
        assertEquals(4, p.getComponentCount());
        SplitMenuButton shapes = (SplitMenuButton) p.getComponent(1);
        assertEquals(3, shapes.items.size());
        // The main button starts as the first shape, so clicking it makes a LineTool current.
        shapes.getMainButton().doClick();
        assertInstanceOf(LineTool.class, PaintTool.getCurrent());
        // Firing the third action directly makes an EllipseTool current without opening the popup.
        shapes.actions.get(2).actionPerformed(new ActionEvent(this, 0, null));
        assertInstanceOf(EllipseTool.class, PaintTool.getCurrent());
        assertInstanceOf(ColorSwatchButton.class, p.getComponent(3));
    }
}
