/*
 * Checks that a PopupRunnableItem takes its panel's font, and that a click passes the wrapped
 * action a ForwardedActionEvent whose source is its origin.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;

import org.junit.jupiter.api.Test;

class PopupRunnableItemTest {
    @Test
    void itemRunsItsActionAsAForwardedEvent() {
        List<ActionEvent> got = new ArrayList<>();
        NoOpAction action = got::add;
        PopupPanel panel = new PopupPanel(null, BoxLayout.Y_AXIS, () -> {});
        PopupRunnableItem item = new PopupRunnableItem(panel, "Run", null, new ActionRunnable(action), null);
        assertSame(panel.font, item.getFont());
        item.doClick();
        // An item without a runnable is clicked too, yet adds nothing, so exactly one event
        // remains.
        new PopupRunnableItem(panel, "None", null, null, null).doClick();
        assertEquals(1, got.size());
        assertSame(((ForwardedActionEvent) got.get(0)).origin, got.get(0).getSource());
    }
}
