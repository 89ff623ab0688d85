package unnamed;

import javax.swing.JWindow;

/** Shows the progress panels of the program's long tasks, each in a small window of its own. */
public class MenuOwner {

    public void showProgress(ProgressPanel panel) {
        panel.window = new JWindow();
        panel.window.add(panel);
        panel.window.pack();
        panel.window.setLocationRelativeTo(null);
        panel.window.setVisible(true);
    }

    public void hideProgress(ProgressPanel panel) {
        if (panel.window != null) {
            panel.window.dispose();
            panel.window = null;
        }
    }
}
