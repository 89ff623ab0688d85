/*
 * Counts EntryPanel components in a dialog's content pane to check that EntryListDialog builds one
 * panel per name passed, whether or not the licence holds an entry for it, and none when no names
 * are given, even at session depth 1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import org.junit.jupiter.api.Test;

class EntryListDialogTest {

    static int panels(Container c) {
        int n = 0;
        for (Component k : c.getComponents()) {
            // Recurses only into containers that are not panels, so a panel's own children are not
            // searched.
            n += k instanceof EntryPanel ? 1 : k instanceof Container sub ? panels(sub) : 0;
        }
        return n;
    }

    @Test
    void showsOnePanelPerEntry() {
        FeatureFlags2 licence = new FeatureFlags2(null, (String) null);
        licence.entries.put("a", "first");
        EntryListDialog d = new EntryListDialog(null, licence, "a", "b");
        assertEquals(2, panels(d.getContentPane()));
        // Building the dialog leaves the shared session depth at 0.
        assertEquals(0, SessionState.getDepth());
        assertEquals(0, panels(new EntryListDialog(null, licence).getContentPane()));
    }

    @Test
    void aNestedDialogWithoutEntriesShowsNoPanel() {
        SessionState.setDepth(1);
        try {
            assertEquals(0, panels(new EntryListDialog(null, new FeatureFlags2(null, (String) null)).getContentPane()));
        } finally {
            SessionState.setDepth(0);
        }
    }
}
