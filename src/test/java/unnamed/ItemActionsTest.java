/*
 * Checks that each item action calls its ItemController method, with reset setting isolation to
 * NONE, that ChangeRelay updates the host's state before its display, and that
 * ClearSelectionAction empties a profile's selection.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ItemActionsTest {

    @Test
    void actionsAndRelaysCallTheirHandlers() {
        List<String> calls = new ArrayList<>();
        ItemController c = new ItemController() {
            public void activate(Item i) { calls.add("on"); }
            public void deactivate(Item i) { calls.add("off"); }
            public void setIsolation(Isolation s, Item i) { calls.add(s.name()); }
        };
        // Null events and sources are enough here; the calls list records the order in which the
        // handlers run.
        new ActivateItemAction(null, "a", c, null).actionPerformed(null);
        new DeactivateItemAction(null, "d", c, null).actionPerformed(null);
        new ResetItemAction(null, "r", c, null).actionPerformed(null);
        new ChangeRelay(new Host() {
            public void updateState() { calls.add("state"); }
            public void updateDisplay() { calls.add("display"); }
        }).onChange();
        assertEquals(List.of("on", "off", "NONE", "state", "display"), calls);
        DialogLauncher.ItemProfile node = new DialogLauncher.ItemProfile();
        node.setSelection(new Selectable() { });
        new ClearSelectionAction(null, "c", node).actionPerformed(null);
        assertNull(node.selection);
    }
}
