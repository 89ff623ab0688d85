package unnamed;

/** Option two of the clock's toolbar. */
public class OptionTwoAction extends OptionAction {
    public OptionTwoAction(IntervalSettingsFrame frame, String command) {
        super(frame, command);
    }
}
