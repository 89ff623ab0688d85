package unnamed;

/** The PRINT button of the page viewer's toolbar. */
public class PrintAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public PrintAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.PRINT);
    }
}
