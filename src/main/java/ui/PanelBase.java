/*
 * Lays out overlay children in one column. The width is the widest child plus GAP on each side,
 * and the height adds GAP after every child plus one at the top. setBounds places the children
 * top-down inside that box. Painting draws the panel first and then the children over it, and
 * mouse input goes to the children before the panel itself.
 */
package ui;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import unnamed.EventKind;
import unnamed.ScreenManager;
import unnamed.StreamUtils;

/** An overlay panel that stacks its children from the top, GAP pixels apart. */
public abstract class PanelBase extends ComponentBase {
    static final int GAP = 5;
    protected final List<ComponentBase> children = new ArrayList<>();
    protected final ScreenManager container;

    public PanelBase(ScreenManager container) {
        this.container = container;
    }

    public void add(ComponentBase c) {
        children.add(c);
    }

    @Override
    public int getWidth() {
        return StreamUtils.max(children, ComponentBase::getWidth, 0) + 2 * GAP;
    }

    @Override
    public int getHeight() {
        // For children 20 and 30 high this gives (25 + 35) + 5 = 65; with no children it gives 5.
        return children.stream().mapToInt(c -> c.getHeight() + GAP).sum() + GAP;
    }

    @Override
    public void setBounds(Rectangle2D b) {
        super.setBounds(b);
        // Starts GAP below the top, so a 20-pixel first child sits at y+5 and the next at y+30.
        double y = b.getY() + GAP;
        for (ComponentBase c : children) {
            c.setBounds(new Rectangle2D.Double(b.getX() + GAP, y, c.getWidth(), c.getHeight()));
            y += c.getHeight() + GAP;
        }
    }

    @Override
    public void paint(Graphics2D g) {
        super.paint(g);
        children.forEach(c -> c.paint(g));
    }

    @Override
    public boolean mouse(EventKind kind, Point2D p) {
        // The first child that handles the event wins, and the panel sees it only if none did.
        for (ComponentBase c : children) if (c.mouse(kind, p)) return true;
        return super.mouse(kind, p);
    }
}
