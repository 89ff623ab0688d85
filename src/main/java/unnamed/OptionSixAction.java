package unnamed;

/** Option six of the clock's toolbar. */
public class OptionSixAction extends OptionAction {
    public OptionSixAction(IntervalSettingsFrame frame, String command) {
        super(frame, command);
    }
}
