package unnamed;

/** The COPY button of the page viewer's toolbar. */
public class CopyAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public CopyAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.COPY);
    }
}
