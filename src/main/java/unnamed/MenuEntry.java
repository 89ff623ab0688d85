package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.Icon;

/** An entry of a context menu: its label, icon and selection; choosing it runs its action. */
public class MenuEntry {
    private final Messages label;
    private final String iconName;
    private boolean selected;
    /** Takes the entry's new selection and runs its action. */
    public final Consumer<Boolean> onToggle;

    /** An entry; one without icon (null) is a check entry. */
    public MenuEntry(Messages label, boolean selected, String iconName, Runnable action) {
        this.label = label;
        this.selected = selected;
        this.iconName = iconName;
        onToggle = v -> {
            this.selected = v;
            action.run();
        };
    }

    public String label() {
        return label.toString();
    }

    public boolean isSelected() {
        return selected;
    }

    boolean isCheck() {
        return iconName == null;
    }

    public Icon icon() {
        return iconName == null ? null : IconLoader.load("icons", iconName, 16);
    }

    /** A 16-pixel check mark, drawn only when selected. */
    public static Icon checkIcon(boolean selected) {
        return new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                if (selected) {
                    g.setColor(c == null ? Color.BLACK : c.getForeground());
                    g.drawPolyline(new int[] {x + 3, x + 6, x + 13}, new int[] {y + 8, y + 12, y + 4}, 3);
                }
            }

            public int getIconWidth() {
                return 16;
            }

            public int getIconHeight() {
                return 16;
            }
        };
    }
}
