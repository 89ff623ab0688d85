package unnamed;

/** The PREVIOUS button of the page viewer's toolbar. */
public class PrevAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public PrevAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.PREVIOUS);
    }
}
