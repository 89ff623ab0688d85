/*
 * Opens the import panel's preview when an action fires, packing it first so it shows at its
 * content's size.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the preview of the chosen sheet. */
public class ApplyListener implements ActionListener {
    private final ImportPanel panel;

    public ApplyListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.previewPanel.pack();
        panel.previewPanel.setVisible(true);
    }
}
