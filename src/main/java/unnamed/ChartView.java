package unnamed;

import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.jogamp.vecmath.Tuple3d;

import geometry.Vector3;

/** Shows a position (x, y, z) in three fields, editable or not, titled by its message. */
public class ChartView extends JPanel {
    private final JTextField[] fields = new JTextField[3];

    /** The panel of the buttons (null: none given), how the editor shows, its layout and its number of columns. */
    protected JPanel buttonsPanel;
    protected ButtonState state;
    protected LayoutSpec layoutSpec;
    protected int columns = 3;
    /** The direction in the fields ({@link FieldKey#DIR3}). */
    protected Vector3 direction = new Vector3();

    public ChartView(Messages title, boolean editable, FieldKind kind, ButtonState state, JPanel buttons) {
        this.state = state;
        buttonsPanel = buttons;
        setBorder(new TitledBorder(String.valueOf(title)));
        buildLayout();
        for (int i = 0; i < 3; i++) {
            fields[i] = new JTextField(10);
            fields[i].setEditable(editable);
            add(fields[i]);
        }
        createControls();
        updateEnabled();
        setVisible(state != ButtonState.HIDDEN);
    }

    /** Sets the layout before the fields are added (default: the panel's own). */
    protected void buildLayout() {
    }

    /** Adds the controls after the fields: the buttons panel. */
    protected void createControls() {
        if (buttonsPanel != null)
            add(buttonsPanel);
    }

    /** Enables the controls as {@link #state} says; the fields keep their own setting. */
    public void updateEnabled() {
    }

    /** Whether a picking tool runs. */
    public boolean isToolActive() {
        return false;
    }

    /** Clears the value; propagate: a subclass also cancels its tool. */
    protected void reset(boolean propagate) {
        direction.set(0, 0, 0);
        for (JTextField f : fields)
            f.setText("");
    }

    /** Takes the mouse moving over the view while a tool runs; true if it was used. */
    protected boolean handleMove(PickInput input) {
        return false;
    }

    /** Takes a click in the view while a tool runs; true if it was used. */
    protected boolean onClick(PickInput input) {
        return false;
    }

    /** Starts picking the value in the view. */
    protected void startTool() {
    }

    /** The tool has given its result. */
    protected void toolFinished() {
        endTool(false);
    }

    /** Ends picking: the application stops its tool; propagate: the tool is cancelled. */
    protected void endTool(boolean propagate) {
        Application.getInstance().stopActiveTool(propagate);
    }

    /** Shows value in the fields as field key; notify: tells the property listeners (property key's name). */
    protected void setFieldValue(FieldKey key, Tuple3d value, boolean notify) {
        if (key == FieldKey.DIR3)
            direction.set(value);
        setPosition(value);
        if (notify)
            firePropertyChange(key.name(), null, new Vector3(value));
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
