package unnamed;

/** The WRAP button of the page viewer's toolbar. */
public class WrapAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public WrapAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.WRAP);
    }
}
