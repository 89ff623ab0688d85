/*
 * Checks that the settings panel shows defaults of 5, and that save stores the edited values where
 * a fresh panel reads them back. Some values live in static stores (Pulse, Offset, Tilt) and the
 * limit goes into both the editor context and the app config. Two tests save with a language set,
 * which is cleared in a finally block. The last shows that option group changes stay pending and
 * counted until apply writes them to their items.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

import model.Item;

class SettingsPanel3Test {

    static Object get(Object o, String name) throws Exception {
        Field f = SettingsPanel3.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void showsTheDefaultsAndSavesTheEditedValues() throws Exception {
        AppBase app = new AppBase();
        EditorContext ctx = new EditorContext(app, null, null);
        SettingsPanel3 panel = new SettingsPanel3(ctx, null);
        assertEquals(5, ((JSpinner) get(panel, "valueSpinner")).getValue());
        assertEquals(5, ((JSpinner) get(panel, "limitSpinner")).getValue());

        ((JSpinner) get(panel, "valueSpinner")).setValue(7);
        ((JCheckBox) get(panel, "negateBox")).setSelected(true);
        ((JCheckBox) get(panel, "smoothBox")).setSelected(true);
        ((JSpinner) get(panel, "offsetSpinner")).setValue(3);
        ((JSpinner) get(panel, "limitSpinner")).setValue(12);
        assertTrue(panel.save());
        // Ticking negate stores the value 7 as -7.
        assertEquals(-7, Pulse.getValue());
        assertEquals(PulseMode.SMOOTH, Pulse.getMode());
        assertEquals(3, Offset.getValue()); // reversed (the default offset 5 is positive): stored positive
        // The limit is saved in both the editor context and the app config.
        assertEquals(12, ctx.limit);
        assertEquals(12, app.getConfig().get("limit"));

        // A new panel on the same context reloads the saved values. The reverse box comes back
        // ticked although this test never ticked it.
        SettingsPanel3 again = new SettingsPanel3(ctx, null);
        assertEquals(7, ((JSpinner) get(again, "valueSpinner")).getValue());
        assertTrue(((JCheckBox) get(again, "negateBox")).isSelected());
        assertTrue(((JCheckBox) get(again, "reverseBox")).isSelected());
        assertEquals(3, ((JSpinner) get(again, "offsetSpinner")).getValue());
        assertEquals(12, ((JSpinner) get(again, "limitSpinner")).getValue());
    }

    @Test
    void keepsTheReverseChoiceWithALanguageSet() throws Exception {
        // The language is set to a blank value and reset to null in finally, so later tests run
        // without it.
        OptionsDialog2.setLanguage("");
        try {
            EditorContext ctx = new EditorContext(new AppBase(), null, null);
            SettingsPanel3 panel = new SettingsPanel3(ctx, null);
            ((JCheckBox) get(panel, "reverseBox")).setSelected(true);
            ((JSpinner) get(panel, "offsetSpinner")).setValue(3);
            assertTrue(panel.save());
            assertEquals(3, Offset.getValue());
            assertTrue(((JCheckBox) get(new SettingsPanel3(ctx, null), "reverseBox")).isSelected());
        } finally {
            OptionsDialog2.setLanguage(null);
        }
    }

    @Test
    void keepsTheSmoothChoiceWithALanguageSet() throws Exception {
        OptionsDialog2.setLanguage("");
        try {
            SettingsPanel3 panel = new SettingsPanel3(new EditorContext(new AppBase(), null, null), null);
            ((JCheckBox) get(panel, "smoothBox")).setSelected(true);
            assertTrue(panel.save());
            assertEquals(PulseMode.SMOOTH, Pulse.getMode());
        } finally {
            OptionsDialog2.setLanguage(null);
        }
    }

    @Test
    void optionChangesArePendingUntilApplied() {
        Item item = new Item("a", false);
        // The item is added to the static Tilt list only for this test and removed in finally.
        Tilt.getItems().add(item);
        try {
            int[] changes = {0};
            SettingsPanel3 panel = new SettingsPanel3(new EditorContext(new AppBase(), null, null), () -> changes[0]++);
            // Index 2 is taken to be the tilt group.
            OptionGroup tilt = panel.groups.get(2);
            int before = changes[0];
            ((JCheckBox) tilt.getComponent(0)).doClick();
            // One click fires the change callback once and leaves one pending change.
            assertEquals(before + 1, changes[0]);
            assertEquals(1, panel.totalCount());
            // Apply writes the pending value to the item and clears the count.
            assertTrue(panel.apply());
            assertTrue(item.getValue());
            assertEquals(0, panel.totalCount());
        } finally {
            Tilt.getItems().remove(item);
        }
    }
}
