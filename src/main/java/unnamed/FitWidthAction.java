package unnamed;

/** The FIT_WIDTH button of the page viewer's toolbar. */
public class FitWidthAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public FitWidthAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.FIT_WIDTH);
    }
}
