package unnamed;

import java.awt.event.ActionEvent;

/** An action event passed on by origin on behalf of its source. */
public class ForwardedActionEvent extends ActionEvent {
    private static final long serialVersionUID = 1L;

    public final Object origin;

    public ForwardedActionEvent(Object source, Object origin, int id, String command) {
        super(source, id, command);
        this.origin = origin;
    }
}
