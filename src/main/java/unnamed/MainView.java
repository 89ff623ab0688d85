package unnamed;

import java.awt.Component;

/** The main view of an editor window. */
public class MainView {
    final Component component;

    public MainView(Component component) {
        this.component = component;
    }

    /** Lays the view out and paints it again (after its texts changed). */
    public void refresh() {
        component.revalidate();
        component.repaint();
    }
}
