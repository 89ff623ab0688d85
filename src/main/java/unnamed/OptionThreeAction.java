package unnamed;

/** Option three of the clock's toolbar. */
public class OptionThreeAction extends OptionAction {
    public OptionThreeAction(IntervalSettingsFrame frame, String command) {
        super(frame, command);
    }
}
