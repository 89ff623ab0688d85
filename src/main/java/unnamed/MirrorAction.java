package unnamed;

/** The MIRROR button of the page viewer's toolbar. */
public class MirrorAction extends ViewAction {
    private static final long serialVersionUID = 1L;

    public MirrorAction(ViewToolBar toolBar, String name) {
        super(toolBar, name, ViewCommand.MIRROR);
    }
}
