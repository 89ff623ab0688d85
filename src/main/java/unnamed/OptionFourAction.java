package unnamed;

/** Option four of the clock's toolbar. */
public class OptionFourAction extends OptionAction {
    public OptionFourAction(IntervalSettingsFrame frame, String command) {
        super(frame, command);
    }
}
