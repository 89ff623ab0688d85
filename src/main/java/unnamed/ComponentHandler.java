package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;

/** Shows the model when the options popup appears; when it hides, keeps the field choice and lets the views redraw. */
class ComponentHandler extends ComponentAdapter {
    private final Runnable unlockViews, refresh;
    private final AbstractButton surface;
    private final StateHolder choice;

    ComponentHandler(OptionsDialog2 dialog, Runnable unlockViews, Runnable refresh, AbstractButton surface,
            AbstractButton depth, StateHolder choice) {
        this.unlockViews = unlockViews;
        this.refresh = refresh;
        this.surface = surface;
        this.choice = choice;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        refresh.run();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        choice.value = surface.isSelected();
        unlockViews.run();
    }
}
