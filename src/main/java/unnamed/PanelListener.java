package unnamed;

import javax.swing.JPanel;

/** The owner of side panels (the viewer): takes the panels in and says how features are shown. */
public interface PanelListener {

    void addPanel(JPanel panel);

    /** The display mode of the view (2: the second display set). */
    int getDisplayMode();
}
