package unnamed;

import java.util.function.Function;

import javax.swing.JFrame;

/** The main window of the program; the one made last is the current one. */
public class WindowManager {
    private static WindowManager instance;
    private final JFrame frame;

    public WindowManager(JFrame frame) {
        this.frame = frame;
        instance = this;
    }

    /** The current one, or null before the main window opens. */
    public static WindowManager getInstance() {
        return instance;
    }

    /** f of the current one, or def if there is none. */
    public static <T> T withInstance(Function<WindowManager, ? extends T> f, T def) {
        return instance == null ? def : f.apply(instance);
    }

    public JFrame getFrame() {
        return frame;
    }
}
