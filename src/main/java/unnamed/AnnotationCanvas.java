/*
 * Paints the dialog's drawing elements over an image and turns mouse press, drag and release into
 * start, drag and finish calls on the dialog's current tool. It shares state with the dialog: the
 * drawables list, the current tool, the editing flag and the transform, which each paint copies
 * into the dialog.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/** The image of the annotation dialog with its annotations; the mouse draws with the dialog's current tool. */
public class AnnotationCanvas extends ImagePanel {
    private static final long serialVersionUID = 1L;
    private final AnnotationDialog dialog;

    public AnnotationCanvas(AnnotationDialog dialog, BufferedImage image, String name, String toolTip) {
        super(image);
        this.dialog = dialog;
        setName(name);
        // An empty tool tip becomes null, which Swing treats as no tool tip.
        setToolTipText(toolTip.isEmpty() ? null : toolTip);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                DrawingElement d = dialog.currentTool;
                if (d == null)
                    return;
                // A finished tool, or one no longer among the drawables, is swapped for a fresh
                // one of the same type, so a press never restarts an element already drawn.
                if (d.isComplete() || !dialog.drawables.contains(d))
                    d = dialog.selectTool(d.getToolType());
                d.start(toImage(e.getPoint()));
                dialog.editing = true;
                repaint();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (dialog.editing && dialog.currentTool != null)
                    dialog.currentTool.drag(toImage(e.getPoint()));
                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // The release point is applied as a last drag before finishing, so the element
                // ends where the mouse was released.
                mouseDragged(e);
                if (dialog.editing && dialog.currentTool != null)
                    dialog.currentTool.finish();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        dialog.transform = transform;
        // Only the current tool is drawn as being edited, and only while editing is on.
        for (DrawingElement d : dialog.drawables)
            d.draw(g, transform, dialog.editing && d == dialog.currentTool);
    }
}
