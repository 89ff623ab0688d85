/*
 * Makes a panel's visibility follow the selected state of the toggle button whose event arrives,
 * then has the frame lay out its contents again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Shows the panel while the check box is on. */
public class PanelToggleListener implements ActionListener {
    private final ScheduleEditorFrame frame;
    private final JPanel panel;

    public PanelToggleListener(ScheduleEditorFrame frame, JPanel panel) {
        this.frame = frame;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.setVisible(((AbstractButton) e.getSource()).isSelected());
        // Validating the frame lets its layout give the panel's space to or take it from the other
        // components once the panel is shown or hidden.
        frame.validate();
    }
}
