/*
 * Checks that UnitPanel shows a measurement's code, length unit and check state. The change
 * handler should fire only on user actions, not on programmatic updates.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UnitPanelTest {
    int changes;

    @Test
    void showsAMeasurementAndTellsOnlyUserChanges() {
        UnitPanel panel = new UnitPanel(new ChangeHandler() {
            @Override
            public void settingsChanged() {
                changes++;
            }
        });
        // Filling the panel from a measurement must not call settingsChanged.
        panel.updateFromMeasurement(new Measurement("Wall", "north", new Record(), 2, true, LengthUnit.MILLIMETER));
        assertEquals(0, changes);
        assertEquals(2, panel.getSelectedCode());
        assertEquals(LengthUnit.MILLIMETER, panel.getSelectedLengthUnit());
        assertTrue(panel.isCheckBoxSelected());
        // an unknown code shows the default unit
        panel.updateFromMeasurement(new Measurement("Wall", null, new Record(), 9, false, LengthUnit.METRE));
        assertEquals(0, panel.getSelectedCode());
        assertEquals(0, changes);
        // Clicking the check box is a user action and should give exactly one change.
        for (java.awt.Component c : panel.getComponents())
            if (c instanceof javax.swing.JCheckBox box)
                box.doClick();
        assertEquals(1, changes);
        panel.setSuppressEvents(true);
        // With events suppressed, a null measurement resets the selected code to 0.
        panel.updateFromMeasurement(null);
        assertEquals(0, panel.getSelectedCode());
    }
}
