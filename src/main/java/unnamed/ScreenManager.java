package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import ui.ComponentBase;

/** A Swing component that shows overlay components and passes them the mouse presses and releases. */
public class ScreenManager extends JComponent {
    private static final long serialVersionUID = 1L;
    private final List<ComponentBase> roots = new ArrayList<>();

    public ScreenManager() {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                dispatch(EventKind.MOUSE_PRESSED, e);
            }

            public void mouseReleased(MouseEvent e) {
                dispatch(EventKind.MOUSE_RELEASED, e);
            }
        });
    }

    public void add(ComponentBase c) {
        roots.add(c);
        refresh();
    }

    /** Lays the overlay out again for the current size and repaints it. */
    public void refresh() {
        roots.forEach(c -> c.setBounds(c.computeBounds(getSize())));
        repaint();
    }

    private void dispatch(EventKind kind, MouseEvent e) {
        refresh();
        for (int i = roots.size() - 1; i >= 0 && !roots.get(i).mouse(kind, e.getPoint()); i--) {
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        roots.forEach(c -> c.paint((Graphics2D) g));
    }
}
