/*
 * Wraps another border and draws a title component over its top edge. getBorderInsets leaves room
 * for the title. paintBorder draws the wrapped border shifted down by half the title's height,
 * then paints the title over a background-filled patch 8 pixels in.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/** A border around a panel with a component (e.g. a label) as its title, drawn over its top edge. */
public class TitledBorderPanel extends AbstractBorder {
    private final JComponent title;
    private final Border border;

    public TitledBorderPanel(JComponent title, JComponent panel, Border border) {
        this.title = title;
        this.border = border;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        Insets b = border.getBorderInsets(c);
        Dimension t = title.getPreferredSize();
        // The top is the larger of the border's top and the title's height, plus a 2-pixel margin;
        // for example, a border top of 1 and a title of 16 give 18.
        insets.set(Math.max(b.top, t.height) + 2, b.left + 2, b.bottom + 2, b.right + 2);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Dimension t = title.getPreferredSize();
        border.paintBorder(c, g, x, y + t.height / 2, width, height - t.height / 2);
        title.setSize(t);
        // A child graphics clipped to the title's box, so the fill hides the border line only
        // behind the title.
        Graphics tg = g.create(x + 8, y, t.width, t.height);
        tg.setColor(c.getBackground());
        tg.fillRect(0, 0, t.width, t.height);
        title.paint(tg);
        tg.dispose();
    }
}
