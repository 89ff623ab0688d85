package unnamed;

/** The ROTATE button of the page viewer's toolbar. */
public class RotateAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public RotateAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.ROTATE);
    }
}
