/*
 * Drives the preset combo and the size and level sliders through private fields. Choosing MEDIUM
 * sets opacity 0.75, brush size 15 and a config scale of 0.5. Moving the size slider sets the
 * brush size and switches the combo to a custom preset, and raising the level to 100 at size 40
 * selects POWERFUL.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

class SettingsPanel2Test {

    /**
     * Reads a private field of SettingsPanel2 by name. A renamed field fails here at run time.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = SettingsPanel2.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void presetsAndSlidersSetTheBrushAndTheComboFollows() throws Exception {
        AppBase app = new AppBase();
        SettingsPanel2 panel = new SettingsPanel2(new EditorContext(app, null, null));
        JComboBox<?> combo = (JComboBox<?>) get(panel, "presetCombo");
        // Four presets are offered, and the size slider starts at 10.
        assertEquals(4, combo.getItemCount());
        assertEquals(10, ((JSlider) get(panel, "sizeSlider")).getValue());

        combo.setSelectedItem(StandardPresets.MEDIUM);
        assertEquals(0.75f, app.getOpacity(), 1e-6);
        assertEquals(15, app.getBrushSize());
        assertEquals(0.5, app.getConfig().get("scale"));

        ((JSlider) get(panel, "sizeSlider")).setValue(40);
        assertEquals(40, app.getBrushSize());
        assertTrue(combo.getSelectedItem() instanceof CustomPreset); // level 75 with size 40 is no standard preset
        ((JSlider) get(panel, "levelSlider")).setValue(100);
        // Level 100 with size 40 matches a standard preset, so the combo switches back from the
        // custom one.
        assertSame(StandardPresets.POWERFUL, combo.getSelectedItem());
    }
}
