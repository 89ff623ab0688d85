/*
 * Drives an IntervalSettingsFrame through its value spinner and unit combo and checks the clock's
 * interval in milliseconds, the clamping of the value when the unit changes to hours, the spinner
 * refusing typed text outside its range, and the toolbar button that switches the clock off.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

class IntervalSettingsFrameTest {

    @Test
    void setsTheClockIntervalInTheChosenUnitWithinItsRange() {
        IntervalListener clock = new IntervalListener();
        IntervalSettingsFrame f = new IntervalSettingsFrame(clock, new MainFrame(new Context()), "");
        List<ValueChooser> vc = ScheduleEditorFrameTest.all(f.getContentPane(), ValueChooser.class);
        JSpinner value = ScheduleEditorFrameTest.all(vc.get(0), JSpinner.class).get(0);
        JComboBox<?> unit = ScheduleEditorFrameTest.all(vc.get(1), JComboBox.class).get(0);
        value.setValue(30);
        unit.setSelectedIndex(DurationUnit.MINUTES.ordinal());
        // 30 minutes is 30 × 60 000 = 1 800 000 ms.
        assertEquals(30 * 60_000, clock.getIntervalMillis());
        // Switching to hours clamps 30 down to the hour range's maximum of 24.
        unit.setSelectedIndex(DurationUnit.HOURS.ordinal());
        assertEquals(24, value.getValue(), "hours go up to 24");
        // 24 hours is 24 × 3 600 000 = 86 400 000 ms.
        assertEquals(24 * 3_600_000L, clock.getIntervalMillis());
        javax.swing.JFormattedTextField typed = ((JSpinner.DefaultEditor) value.getEditor()).getTextField();
        typed.setText("100");
        assertThrows(java.text.ParseException.class, typed::commitEdit, "out of range: refused");
        assertEquals(24, value.getValue());
        // The fifth toolbar component is the run button; it starts selected, and a click disables
        // the clock.
        JButton run = ScheduleEditorFrameTest.all(f.getContentPane(), JToolBar.class).get(0).getComponent(4) instanceof JButton b ? b : null;
        assertTrue(run.isSelected());
        run.doClick();
        assertFalse(clock.isEnabled());
        f.dispose();
    }
}
