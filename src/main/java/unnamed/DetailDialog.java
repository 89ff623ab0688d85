package unnamed;

import javax.swing.JFrame;
import javax.swing.JLabel;

/** The details of a preset layer. */
public class DetailDialog extends JFrame {
    public DetailDialog(Context session, Layer layer) {
        super(layer.getName());
        add(new JLabel(layer.getName()));
        pack();
    }
}
