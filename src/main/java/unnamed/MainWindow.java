package unnamed;

import javax.swing.JFrame;

/** The program's main window; the one opened last is current. */
public class MainWindow {

    static MainWindow current;
    private final JFrame frame;

    public MainWindow(JFrame frame) {
        this.frame = frame;
        current = this;
    }

    public JFrame getFrame() {
        return frame;
    }
}
