package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JComponent;

/** Swing helpers. */
public final class ComponentUtil {

    private ComponentUtil() {
    }

    /** Enables or disables the component and everything inside it. */
    public static void setEnabledRecursive(Component c, boolean enabled) {
        c.setEnabled(enabled);
        if (c instanceof Container k) for (Component child : k.getComponents()) setEnabledRecursive(child, enabled);
    }

    /** 1 hides the component; 2 shows it as a warning, 3 as an error, others plainly. */
    public static void setVisibilityMode(JComponent c, int mode) {
        c.setVisible(mode != 1);
        c.setForeground(mode == 2 ? Color.ORANGE.darker() : mode == 3 ? Color.RED : null);
    }

    /** Lays out every open window again. */
    public static void refreshLayout() {
        for (Window w : Window.getWindows()) w.validate();
    }

    /** Tells listener of every change of the text's content. */
    public static void addChangeListener(javax.swing.text.JTextComponent text, javax.swing.event.ChangeListener listener) {
        int[] changes = {0};
        text.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                changes[0]++;
                listener.stateChanged(new javax.swing.event.ChangeEvent(text));
            }

            /** Told after the edit, unless text came in since (a replace): the text is never seen half replaced. */
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                int n = ++changes[0];
                javax.swing.SwingUtilities.invokeLater(() -> {
                    if (changes[0] == n)
                        listener.stateChanged(new javax.swing.event.ChangeEvent(text));
                });
            }

            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                insertUpdate(e);
            }
        });
    }

    /** Makes label a link: clicked, it shows path in the file manager (nothing for a null path). */
    public static void link(Component owner, javax.swing.JLabel label, java.nio.file.Path path) {
        if (path == null) {
            return;
        }
        label.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        label.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                FileChooser.reveal(path.toFile());
            }
        });
    }

    /** The text colour of menu items in the current look and feel. */
    public static Color foreground() {
        return javax.swing.UIManager.getColor("MenuItem.foreground");
    }

    /** Shows the menu where the user asks for a popup on c. */
    public static void addPopupMenu(javax.swing.JComponent c, javax.swing.JPopupMenu menu) {
        c.setComponentPopupMenu(menu);
    }

    /** The layout of a row of check boxes of a property panel. */
    public static LayoutSpec optionRowLayout() {
        return new LayoutSpec("insets 0", "", "");
    }

    /** The layout of the row of draw-type controls of a property panel. */
    public static LayoutSpec drawRowLayout() {
        return new LayoutSpec("insets 0", "", "");
    }

    /** The layout of a label and its field: the field takes the width left. */
    public static LayoutSpec fieldLayout() {
        return new LayoutSpec("insets 0", "[][grow,fill][]", "");
    }
}
