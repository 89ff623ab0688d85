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
