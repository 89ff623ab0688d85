/*
 * On a click, turns off the viewer's perspective, records the orthographic projection on the panel
 * and refreshes its buttons.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click gives the panel's viewer the orthographic projection. */
public class OrthographicMouseHandler extends MouseAdapter {
    private final ViewNavigationPanel panel;

    public OrthographicMouseHandler(ViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panel.viewer.setPerspective(false);
        panel.setProjection(Projection.ORTHOGRAPHIC);
        // Follows setProjection so the buttons see the new projection.
        panel.updateButtonStates();
    }
}
