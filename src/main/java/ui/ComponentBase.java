package ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import unnamed.EventKind;
import unnamed.EventType;
import unnamed.InteractiveElement;
import unnamed.Marker;
import unnamed.UiEvent;

/** A component of the overlay drawn over a view: a filled box that may take mouse input. */
public abstract class ComponentBase {
    private static Marker[] markers;
    protected ActionHandler handler;
    protected Paint fill = Color.GRAY, pressedFill, highlight;
    protected Rectangle2D bounds = new Rectangle2D.Double();
    private boolean hovered, pressedHere;

    public static Marker[] getMarkers() {
        return markers;
    }

    public static void setMarkers(Marker[] m) {
        markers = m;
    }

    protected boolean isHoverable() {
        return false;
    }

    Paint getFillPaint() {
        return hovered && isHoverable() && highlight != null ? highlight : fill;
    }

    Paint getPressedFillPaint() {
        return pressedFill != null ? pressedFill : fill;
    }

    protected int getEventMask() {
        return 0;
    }

    protected void clearClickState() {
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public boolean canDrag(boolean allowOutside) {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    boolean isClicked() {
        return false;
    }

    /** Where the component goes in a box of that size: its own size at the top left. */
    public Rectangle2D computeBounds(Dimension box) {
        return new Rectangle2D.Double(0, 0, getWidth(), getHeight());
    }

    public void setBounds(Rectangle2D b) {
        bounds = b;
    }

    public void paint(Graphics2D g) {
        Graphics2D c = (Graphics2D) g.create();
        c.translate(bounds.getX(), bounds.getY());
        c.setPaint(getFillPaint());
        c.fillRect(0, 0, getWidth(), getHeight());
        if (handler != null) handler.paintFrame(c, getWidth(), getHeight());
        c.dispose();
    }

    /**
     * Gives a mouse press or release at p to this component if it takes input of that type there; a release
     * where it was pressed is also a click, which runs its action. True when a listener handled it.
     */
    public boolean mouse(EventKind kind, Point2D p) {
        boolean press = kind == EventKind.MOUSE_PRESSED;
        if (press) {
            clearClickState();
            pressedHere = false;
        }
        hovered = bounds.contains(p);
        EventType type = press ? EventType.EVT_TYPE_MOUSE_PRESSED : EventType.EVT_TYPE_MOUSE_RELEASED;
        if (!hovered || !(this instanceof InteractiveElement el) || !isEnabled() || (getEventMask() & type.bit()) == 0)
            return false;
        boolean done = el.handleEvent(new UiEvent(kind));
        if (press) {
            pressedHere = true;
        } else if (pressedHere) {
            pressedHere = false;
            done |= el.handleEvent(new UiEvent(EventKind.MOUSE_CLICKED));
            if (handler != null) handler.run();
        }
        return done;
    }
}
