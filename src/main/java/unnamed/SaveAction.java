package unnamed;

/** The SAVE button of the page viewer's toolbar. */
public class SaveAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public SaveAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.SAVE);
    }
}
