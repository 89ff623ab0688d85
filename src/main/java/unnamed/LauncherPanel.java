package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The launcher's window content: a column of rows, the newest on top, and the button that adds one. */
public class LauncherPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    final AppLauncher3 owner;
    final JPanel rowsPanel = new JPanel(new GridBagLayout());
    final JButton addButton = new JButton("+");

    public LauncherPanel(AppLauncher3 owner) {
        super(new BorderLayout());
        this.owner = owner;
        add(new JScrollPane(rowsPanel));
        addButton.addActionListener(new AddRowListener(this));
        add(addButton, BorderLayout.SOUTH);
    }
}
