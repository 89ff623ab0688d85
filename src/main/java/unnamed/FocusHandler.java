package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Shows the model again when the options popup gains the focus and lets the views redraw when it loses it. */
class FocusHandler implements FocusListener, java.awt.event.WindowFocusListener {
    private Runnable unlockViews, refresh;

    FocusHandler(OptionsDialog2 dialog, Runnable unlockViews, Runnable refresh) {
        this.unlockViews = unlockViews;
        this.refresh = refresh;
    }

    /** The key field selects its text when it gains the focus, so that typing replaces it. */
    FocusHandler(KeyEntryDialog dialog) {
        this(null, () -> { }, dialog.keyField::selectAll);
    }

    @Override
    public void focusGained(FocusEvent e) {
        refresh.run();
    }

    @Override
    public void focusLost(FocusEvent e) {
        unlockViews.run();
    }

    /** The link picker is redrawn when its window gains the focus. */
    FocusHandler(LinkPickerFrame frame) {
        this(null, () -> { }, frame::repaint);
    }

    @Override
    public void windowGainedFocus(java.awt.event.WindowEvent e) {
        refresh.run();
    }

    @Override
    public void windowLostFocus(java.awt.event.WindowEvent e) {
        unlockViews.run();
    }
}
