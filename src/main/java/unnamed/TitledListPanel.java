package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;

/** A launcher row: the settings folder as title over the sorted names of the files in it (empty without settings). */
public class TitledListPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    final JList<String> list;

    public TitledListPanel(Settings4 settings) {
        super(new BorderLayout());
        File home = settings == null ? null : settings.getHome().toFile();
        String[] names = home == null ? null : home.list();
        if (names == null)
            names = new String[0];
        Arrays.sort(names);
        setBorder(BorderFactory.createTitledBorder(home == null ? "" : home.getPath()));
        list = new JList<>(names);
        add(list);
    }
}
