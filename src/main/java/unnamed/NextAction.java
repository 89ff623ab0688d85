package unnamed;

/** The NEXT button of the page viewer's toolbar. */
public class NextAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public NextAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.NEXT);
    }
}
