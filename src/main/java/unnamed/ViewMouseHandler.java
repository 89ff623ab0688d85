/*
 * On a mouse click, turns the navigation panel's viewer to the direction fixed at construction,
 * whatever the button or click count.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click turns the panel's viewer to look from direction. */
public class ViewMouseHandler extends MouseAdapter {
    private final ViewNavigationPanel panel;
    private final ViewDirection direction;

    public ViewMouseHandler(ViewNavigationPanel panel, ViewDirection direction) {
        this.panel = panel;
        this.direction = direction;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panel.viewer.setViewDirection(direction);
    }
}
