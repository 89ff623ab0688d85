package unnamed;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A panel of controls laid out along one axis, that shows its model again on refresh. */
public class PopupPanel extends JPanel {
    private final Runnable onRefresh;

    public PopupPanel(Component owner, int axis, Runnable onRefresh) {
        setLayout(new BoxLayout(this, axis));
        this.onRefresh = onRefresh;
    }

    public void refresh() {
        onRefresh.run();
    }

    /** The font of the panel's menu items. */
    public java.awt.Font font = getFont();
}
