package unnamed;

import javax.swing.JPanel;

/** The owner of side panels (the viewer): takes the panels in and says how features are shown. */
public interface PanelListener {

    void addPanel(JPanel panel);

    /** The display mode of the view (2: the second display set). */
    int getDisplayMode();

    boolean isWrapEnabled();

    /** The feature shown, or null. */
    BaseFeature getCurrentFeature();

    /** The layout of the view: mode 1 single (pane 1) or split (pane 2) view; mode 2 one pane (offset 2 left, 1 right). */
    int getMode();

    int getPane();

    int getOffset();

    void setViewLayout(int mode, int pane, int offset);

    /** Runs a command of the toolbar. */
    void execute(ViewCommand command);
}
