package unnamed;

import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.jogamp.vecmath.Tuple3d;

/** Shows a position (x, y, z) in three fields, editable or not, titled by its message. */
public class ChartView extends JPanel {
    private final JTextField[] fields = new JTextField[3];

    public ChartView(Messages title, boolean editable, FieldKind kind, ButtonState state, JPanel buttons) {
        setBorder(new TitledBorder(String.valueOf(title)));
        for (int i = 0; i < 3; i++) {
            fields[i] = new JTextField(10);
            fields[i].setEditable(editable);
            add(fields[i]);
        }
        if (buttons != null)
            add(buttons);
        setVisible(state != ButtonState.HIDDEN);
    }

    public void setPosition(Tuple3d p) {
        double[] v = {p.x, p.y, p.z};
        for (int i = 0; i < 3; i++)
            fields[i].setText(String.format(Locale.ROOT, "%.3f", v[i]));
    }

    /** The position in the fields; a field without a number counts as 0. */
    public geometry.Point3 getPosition() {
        double[] v = new double[3];
        for (int i = 0; i < 3; i++) {
            Double d = LengthUnit.parse(fields[i].getText());
            v[i] = d == null ? 0 : d;
        }
        return new geometry.Point3(v);
    }
}
