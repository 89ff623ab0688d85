package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/** Lets the user choose the file whose path the path field takes. */
public class BrowseButtonListener implements ActionListener {
    private final ImportPanel panel;

    public BrowseButtonListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new FileChooser();
        if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION)
            panel.pathField.setText(chooser.getSelectedFile().getPath());
    }
}
