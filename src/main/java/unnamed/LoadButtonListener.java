package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

/** Adds a child entry to the group for each non-empty line of the file in the path field, then lists them. */
public class LoadButtonListener implements ActionListener {
    private final ImportPanel panel;

    public LoadButtonListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            for (String line : Files.readAllLines(Path.of(panel.pathField.getText().trim())))
                if (!line.isBlank())
                    panel.group.getChildren()
                            .add(new Context2("" + (panel.group.getChildren().size() + 1), line.trim(), null));
        } catch (IOException | RuntimeException ex) {
            JOptionPane.showMessageDialog(panel, ex.toString(), null, JOptionPane.ERROR_MESSAGE);
            return;
        }
        new RefreshListener(panel).actionPerformed(e);
    }
}
