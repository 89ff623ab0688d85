package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Makes buttons for the title bars of dockables. */
public final class DockButtons {
    private DockButtons() {
    }

    /** Adds a button with the text (also its tooltip) and the icon of that name (from icons/) to source. */
    public static SimpleButtonAction addButton(DefaultDockActionSource source, String text, String icon, int size, ActionListener listener) {
        SimpleButtonAction button = new SimpleButtonAction();
        button.setText(text);
        button.setTooltip(text);
        button.setIcon(IconLoader.load("icons", icon, size));
        button.addActionListener(listener);
        source.add(button);
        return button;
    }
}
