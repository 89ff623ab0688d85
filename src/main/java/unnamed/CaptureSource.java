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
}
