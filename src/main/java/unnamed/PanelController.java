package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;

/** Keeps the notification cards shown in a container; a card's main button dismisses it. */
public class PanelController {
    private final Container host;

    public PanelController(Container host) {
        this.host = host;
    }

    public ActionListener createListener(ActionCommand card) {
        return e -> remove(card);
    }

    public void refresh() {
        host.revalidate();
        host.repaint();
    }

    public void remove(ActionCommand card) {
        host.remove((Component) card);
        refresh();
    }
}
