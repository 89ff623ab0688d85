package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The panel of one category of a report, titled with the category, showing a text. */
public class CategoryPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final JLabel label = new JLabel();

    public CategoryPanel(ItemCategory category) {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(category.name()));
        add(label);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    /** The count of the category's items. */
    public static String indexLabel(int count) {
        return "(" + count + ") ";
    }

    /** The head of a key's run of items. */
    public static String keyLabel(String key) {
        return key + ": ";
    }

    /** The counts of a run of items. */
    public static String listLabel(List<Integer> counts) {
        return counts.stream().map(String::valueOf).collect(Collectors.joining(", ")) + "; ";
    }
}
