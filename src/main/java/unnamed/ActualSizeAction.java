package unnamed;

/** The ACTUAL_SIZE button of the page viewer's toolbar. */
public class ActualSizeAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public ActualSizeAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.ACTUAL_SIZE);
    }
}
