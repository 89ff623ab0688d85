package unnamed;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;

/** The details of a group: path, start, entries and whether it is shown; it opens itself. */
public class EditFrame extends JFrame {
    public EditFrame(Context context, Group group) {
        super(group.getPath());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new GridLayout(0, 1));
        add(new JLabel(group.getPath()));
        add(new JLabel(DateFormats.format(group.getCalendar().getTime(), "yyyy-MM-dd HH:mm")));
        add(new JLabel(String.valueOf(group.getChildren().size())));
        add(new JLabel(Dialogs.toText(group.isEnabled())));
        pack();
        setVisible(true);
    }
}
