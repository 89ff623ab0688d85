package unnamed;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/** A strip of tool buttons of an editor window; initialize makes its buttons. */
public abstract class ToolPanel extends JPanel {
    private static int[] flags = new int[3];
    private final EditorContext editor;
    private final int buttonSize;
    /** The font of buttons that show a text (touch screens). */
    protected Font buttonFont = new Font(Font.SANS_SERIF, Font.BOLD, 14);

    protected ToolPanel(EditorContext editor, int buttonSize) {
        this.editor = editor;
        this.buttonSize = buttonSize;
    }

    /** Makes the buttons; false if that failed. */
    public abstract boolean initialize();

    /** Shows the editor's state in the buttons; false if that failed. */
    public boolean refresh() {
        return true;
    }

    public EditorContext getEditor() {
        return editor;
    }

    /** The icon folder of the buttons. */
    public String getModel() {
        return "icons";
    }

    public int getButtonSize() {
        return buttonSize;
    }

    /** The split pane the panel is in, or null. */
    public JSplitPane getSplitPane() {
        return (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] f) {
        flags = f;
    }

    /** Hands the command of a clicked button to {@link #setSelectedCommand}. */
    protected final java.awt.event.ActionListener actionListener = e -> setSelectedCommand(e.getActionCommand());

    /** Selects the button of command. */
    public void setSelectedCommand(String command) {
    }

    /** Shows only the buttons of the features that are on; false if that failed. */
    public boolean updateVisibility() {
        refreshButtons();
        return true;
    }

    /** Lays the buttons out and draws them again. */
    protected void refreshButtons() {
        revalidate();
        repaint();
    }

    /** Selects the toggle as the state says; it can be used only when enabled. */
    protected void applyToggleState(JToggleButton toggle, boolean selected, boolean enabled) {
        toggle.setSelected(selected);
        toggle.setEnabled(enabled);
    }
}
