package unnamed;

import javax.swing.JComponent;

/** Turns the items of a property panel into its component: one under another. */
public final class PanelRenderer {
    private PanelRenderer() {
    }

    public static JComponent render(PanelItem[] items) {
        return new ItemGroup(null, items).createComponent();
    }
}
