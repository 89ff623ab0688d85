/*
 * The icon paints the current colour on every draw, so setColor only stores it and repaints. A
 * click opens a chooser seeded with that colour, and a confirmed choice sets it and then notifies
 * the colour listeners.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/** A button that shows a colour and lets the user choose another; its listeners hear of each choice. */
public class ColorButton extends JButton {
    private static final long serialVersionUID = 1L;
    /**
     * Kept apart from JButton's own action listeners, so they hear only confirmed choices, not
     * every click.
     */
    private final List<ActionListener> listeners = new ArrayList<>();
    private Color color = Color.BLACK;

    public ColorButton() {
        setFocusable(false);
        setIcon(new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(color);
                g.fillRect(x, y, 16, 16);
                g.setColor(Color.GRAY);
                // The border uses 15 because drawRect covers width plus one pixel, which keeps it
                // inside the 16-pixel icon.
                g.drawRect(x, y, 15, 15);
            }

            @Override
            public int getIconWidth() {
                return 16;
            }

            @Override
            public int getIconHeight() {
                return 16;
            }
        });
        addActionListener(e -> {
            Color chosen = JColorChooser.showDialog(this, null, color);
            // Null means the chooser was cancelled, so the colour and the listeners are left
            // untouched.
            if (chosen != null) {
                setColor(chosen);
                listeners.forEach(l -> l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null)));
            }
        });
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    public Color getColor() {
        return color;
    }

    public void addColorListener(ActionListener listener) {
        listeners.add(listener);
    }
}
