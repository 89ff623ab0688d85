/*
 * Lays out one labelled row of three number fields on a caller's panel and can chain fields, so
 * that a value confirmed with Enter shifts the matching field of another row by the same
 * difference. The panel's layout must accept the "cell column row" constraint strings, and build
 * must be called to place the components. linkTo adds a listener to each field that remembers the
 * last value it saw.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/** A row of x, y, z fields on a panel, with a label under each field if asked. */
public class EntryDialog {
    public final JTextField xField = new JTextField(8), yField = new JTextField(8), zField = new JTextField(8);
    public final JLabel xLabel = new JLabel(), yLabel = new JLabel(), zLabel = new JLabel();
    private final JPanel panel;
    private final String label;
    private final int row;
    private final boolean labels;

    public EntryDialog(JPanel panel, String label, int row, boolean labels) {
        this.panel = panel;
        this.label = label;
        this.row = row;
        this.labels = labels;
    }

    /** Puts the row on the panel. */
    public void build() {
        // Each row takes two grid rows: 2*row for the fields and 2*row+1 for the labels under
        // them. Row 1 uses grid rows 2 and 3, so rows never overlap.
        panel.add(new JLabel(label), "cell 0 " + row * 2);
        JTextField[] f = { xField, yField, zField };
        JLabel[] l = { xLabel, yLabel, zLabel };
        for (int i = 0; i < 3; i++) {
            panel.add(f[i], "cell " + (i + 1) + " " + row * 2);
            if (labels)
                panel.add(l[i], "cell " + (i + 1) + " " + (row * 2 + 1));
        }
    }

    public void setEditable(boolean editable) {
        xField.setEditable(editable);
        yField.setEditable(editable);
        zField.setEditable(editable);
    }

    /** Numbers right-aligned (true) or left. */
    public void setAlignedLayout(boolean aligned) {
        int a = aligned ? SwingConstants.RIGHT : SwingConstants.LEFT;
        xField.setHorizontalAlignment(a);
        yField.setHorizontalAlignment(a);
        zField.setHorizontalAlignment(a);
    }

    /** A value entered here (Enter) moves other's value by the same amount. */
    public void linkTo(EntryDialog other) {
        follow(xField, other.xField);
        follow(yField, other.yField);
        follow(zField, other.zField);
    }

    /**
     * The starting value is read when the link is made, so text typed before linkTo counts as the
     * reference. Example: src holds 5 and dst holds 10, and the user enters 8 in src; dst becomes
     * 10+8-5 = 13, and 8 becomes the new reference.
     */
    private static void follow(JTextField src, JTextField dst) {
        double[] last = { parse(src) };
        ActionListener l = e -> {
            double v = parse(src);
            dst.setText(Dialogs.formatValue(parse(dst) + v - last[0]));
            last[0] = v;
        };
        src.addActionListener(l);
    }

    /**
     * Blank or non-numeric text reads as 0, so it takes part in the difference as zero.
     */
    private static double parse(JTextField f) {
        try {
            return Double.parseDouble(f.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
