package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Shows the group panel of an item properties panel while its check box is selected, else hides it. */
public class GroupToggleListener implements ActionListener {
    private final ObjectPropertiesPanel panel;

    public GroupToggleListener(ObjectPropertiesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (((AbstractButton) event.getSource()).isSelected())
            panel.add(panel.groupPanel, "newline, span");
        else
            panel.remove(panel.groupPanel);
        panel.revalidate();
        panel.repaint();
    }
}
