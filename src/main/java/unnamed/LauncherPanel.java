package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The launcher's window content: a column of rows, the newest on top. */
public class LauncherPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    final AppLauncher3 owner;
    final JPanel rowsPanel = new JPanel(new GridBagLayout());

    public LauncherPanel(AppLauncher3 owner) {
        super(new BorderLayout());
        this.owner = owner;
        add(new JScrollPane(rowsPanel));
    }
}
