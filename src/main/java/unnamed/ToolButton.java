package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/** A button of the annotation dialog's tool bar: picks its tool. The dialog puts it in the group. */
public class ToolButton extends JToggleButton {
    private static final long serialVersionUID = 1L;

    public ToolButton(String text, AnnotationDialog dialog, ButtonGroup group, ToolType type) {
        super(text);
        setFocusable(false);
        addActionListener(e -> dialog.selectTool(type));
    }
}
