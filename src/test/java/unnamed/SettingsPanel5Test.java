/*
 * Sets four of SettingsPanel5's spinners and clicks its first button, then reads the static fields
 * of Settings3 to confirm that applying copies each spinner into the solver settings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class SettingsPanel5Test {

    @Test
    void applyCopiesTheSpinnersIntoTheSolverSettings() {
        SettingsPanel5 panel = new SettingsPanel5();
        Component[] c = panel.getComponents();
        // Only the panel's direct children are searched, so the spinner indices follow the order
        // in which they were added; s[2] is left at its value.
        JSpinner[] s = Arrays.stream(c).filter(JSpinner.class::isInstance).toArray(JSpinner[]::new);
        s[0].setValue(7);
        s[1].setValue(0.25);
        s[3].setValue(20);
        // The spinner takes 2.0 and the setting is expected to be 0.002, so apply divides this
        // value by 1000.
        s[4].setValue(2.0);
        Arrays.stream(c).filter(JButton.class::isInstance).map(JButton.class::cast).findFirst().get().doClick();
        // Settings3 holds static fields, so these values stay set for any later code in the same
        // run.
        assertEquals(7, Settings3.speciationCount);
        assertEquals(0.25f, Settings3.thresholdDistance);
        assertEquals(20, Settings3.speciesPreserved);
        assertEquals(0.002f, Settings3.slowTime, 1e-6);
    }
}
