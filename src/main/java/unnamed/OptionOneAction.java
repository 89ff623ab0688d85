package unnamed;

/** Option one of the clock's toolbar. */
public class OptionOneAction extends OptionAction {
    public OptionOneAction(IntervalSettingsFrame frame, String command) {
        super(frame, command);
    }
}
