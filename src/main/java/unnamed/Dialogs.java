package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import org.jogamp.vecmath.Matrix4f;

/** Formatting helpers of the dialogs. */
public final class Dialogs {

    private Dialogs() {
    }

    private static String number(double v) {
        return new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    }

    /** A number with up to three decimals. */
    public static String format(double value) {
        return number(value);
    }

    /** A duration (ms) in its largest whole unit, e.g. "1.5 MINUTES". */
    public static String format(long duration) {
        DurationUnit unit = unitOf(duration);
        return number(duration / DurationUnit.convert(1, unit)) + " " + unit;
    }

    /** The largest unit of which the duration (ms) holds at least one; seconds for none. */
    public static DurationUnit unitOf(long duration) {
        DurationUnit best = DurationUnit.SECONDS;
        for (DurationUnit u : DurationUnit.values())
            if (duration != 0 && Math.abs(duration) >= DurationUnit.convert(1, u))
                best = u;
        return best;
    }

    /** A flag as text. */
    public static String toText(boolean value) {
        return String.valueOf(value);
    }

    /** The unit a timeline shows a span (ms) in. */
    public static DurationUnit toInterval(long duration) {
        return unitOf(duration);
    }

    /** The transform a state holds, else the element's own. */
    public static org.jogamp.vecmath.Matrix4d getMatrix(ConfigMap state, Element2 element) {
        Object m = state == null ? null : state.get("transform");
        if (!(m instanceof org.jogamp.vecmath.Matrix4f))
            m = element.getMatrix();
        return new org.jogamp.vecmath.Matrix4d((org.jogamp.vecmath.Matrix4f) m);
    }

    /** The entity model of an element; elements here carry none. */
    public static Entity findEntity(Element2 element) {
        return null;
    }

    /** The name of an element, else the text of o ("" for null). */
    public static String describe(Object o) {
        return o == null ? "" : o instanceof Element2 ? ((Element2) o).getName() : o.toString();
    }

    /** A number with up to three decimals. */
    public static String formatValue(double value) {
        return number(value);
    }

    /** A row of x, y, z fields for the translation of matrix (identity if null) on row of panel. */
    public static EntryDialog createEntryDialog(javax.swing.JPanel panel, String label, String unit,
            org.jogamp.vecmath.Matrix4f matrix, java.util.concurrent.atomic.AtomicInteger row, boolean labels) {
        EntryDialog d = new EntryDialog(panel, label, row.getAndIncrement(), labels);
        if (matrix != null) {
            d.xField.setText(number(matrix.m03));
            d.yField.setText(number(matrix.m13));
            d.zField.setText(number(matrix.m23));
        }
        return d;
    }

    /** A number field labelled label on row of panel. */
    public static NumberField createNumberField(javax.swing.JPanel panel, String label, int row, String unit,
            String min, String max, boolean integer, boolean editable) {
        NumberField f = new NumberField();
        f.setEditable(editable);
        f.setColumns(8);
        panel.add(new javax.swing.JLabel(label), "cell 0 " + row);
        panel.add(f, "cell 1 " + row);
        return f;
    }

    /** The field shows the channel's value. */
    public static void bind(Channel channel, NumberField field) {
        field.setText(number(channel.value));
    }

    /** The channel takes the field's value (unchanged if it is no number). */
    public static void bind(NumberField field, Channel channel) {
        try {
            channel.value = Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException e) {
            // keeps its value
        }
    }

    /** The composite whose items are element's options: element itself, an amount's parent, else null. */
    public static CompositeNode asComposite(Element2 element) {
        return element instanceof CompositeNode ? (CompositeNode) element
                : element instanceof Amount ? ((Amount) element).getParent() : null;
    }

    /** As getMatrix, as a float matrix. */
    public static Matrix4f matrixFor(ConfigMap state, Element2 element) {
        return new Matrix4f(getMatrix(state, element));
    }
}
