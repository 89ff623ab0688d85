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

    /** The frame the view is in, or null. */
    public java.awt.Frame getWindow() {
        return component instanceof java.awt.Frame f ? f
                : (java.awt.Frame) javax.swing.SwingUtilities.getAncestorOfClass(java.awt.Frame.class, component);
    }
}
