package unnamed;

import java.util.List;

import javax.swing.JButton;

/** A tool of the paint palette: a button that makes it the current tool. It adds itself to the list it is given. */
public class PaintTool extends ButtonFactory {
    private static PaintTool current;

    protected PaintTool(String name, int iconSize, List<ButtonFactory> tools) {
        super(new Messages(name), Messages.EMPTY, name, iconSize, ButtonState.ENABLED, true, JButton.class);
        withAction(toAction(() -> current = this));
        tools.add(this);
    }

    /** The tool chosen last, or null. */
    public static PaintTool getCurrent() {
        return current;
    }
}
