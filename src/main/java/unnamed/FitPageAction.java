package unnamed;

/** The FIT_PAGE button of the page viewer's toolbar. */
public class FitPageAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public FitPageAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.FIT_PAGE);
    }
}
