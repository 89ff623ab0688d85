package unnamed;

import javax.swing.JPanel;

/** A view that shows the data; while locked it keeps its picture. */
public class CaptureSource extends JPanel {
    private ViewItem renderer;
    private boolean locked;

    public CaptureSource() {
    }

    public CaptureSource(ViewItem renderer) {
        this.renderer = renderer;
    }

    /** The display mode of that name, DEFAULT if none has it. */
    public static DisplayMode parseMode(String name) {
        for (DisplayMode m : DisplayMode.values())
            if (m.name().equals(name))
                return m;
        return DisplayMode.DEFAULT;
    }

    private ViewMode viewMode = ViewMode.VIEW3D;
    private boolean perspective = true;
    private ViewDirection viewDirection = ViewDirection.FRONT;
    /** Where the camera is, in view coordinates. */
    protected final geometry.Vector3 cameraPosition = new geometry.Vector3();

    /** A token of the view's state; never null (the normal path). */
    public static String getStateToken() {
        return CaptureSource.class.getName();
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode mode) {
        viewMode = mode;
        repaint();
    }

    public boolean isPerspective() {
        return perspective;
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
        repaint();
    }

    public ViewDirection getViewDirection() {
        return viewDirection;
    }

    /** Looks at the scene from direction. */
    public void setViewDirection(ViewDirection direction) {
        viewDirection = direction;
        repaint();
    }

    /** Moves the camera one step. */
    public void move(MoveDirection direction) {
        cameraPosition.add(direction.step);
        repaint();
    }

    /** The colour of the frame around the view's panels. */
    public java.awt.Color getBorderColor() {
        return java.awt.Color.GRAY;
    }

    /** Locks or unlocks the picture; unlocked, it is drawn again. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (!locked)
            repaint();
    }

    /** What draws this source, or null. */
    public ViewItem getRenderer() {
        return renderer;
    }

    /** A picture of the view as it shows now (at least 1 x 1 pixel). */
    public Capture getCapture() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()),
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        paint(g);
        g.dispose();
        return new Capture(image);
    }
}
