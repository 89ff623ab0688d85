package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;

/** A view that is shown docked in a container of the main window or in a window of its own. */
public class DockableView {
    private final Component view;
    private final Container dock;
    private JFrame window;

    public DockableView(Component view, Container dock) {
        this.view = view;
        this.dock = dock;
    }

    /** The container it is docked in, or null while it is in its own window. */
    public Container getDockParent() {
        return view.getParent() == dock ? dock : null;
    }

    public void dock() {
        if (window != null)
            window.dispose();
        window = null;
        dock.add(view);
        dock.revalidate();
    }

    public void undock() {
        dock.remove(view);
        dock.revalidate();
        window = new JFrame();
        window.add(view);
        window.pack();
        window.setVisible(true);
    }
}
