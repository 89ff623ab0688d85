package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** One item of a property panel, with its label and layout (null: one row). */
public abstract class PanelItem {
    protected final Messages label;
    protected final LayoutSpec layout;

    protected PanelItem(Messages label, LayoutSpec layout) {
        this.label = label;
        this.layout = layout;
    }

    /** Adds the item's lines to info, indented by depth. */
    public abstract void appendInfo(List<String> info, int depth);

    public abstract JComponent createComponent();

    String text() {
        return label == null ? "" : label.toString();
    }

    String constraints() {
        return layout == null ? "" : layout.constraints;
    }

    JPanel panel(String deflt) {
        return new JPanel(layout != null ? layout.createLayout() : new MigLayout(deflt));
    }

    static String indent(int depth) {
        return "  ".repeat(depth);
    }
}
