package unnamed;

/** One input of an analysis tool: its type, its label and its help text. */
public class InputSpec {

    public final Class<?> type;
    public final Messages2 label;
    public final String help;

    public InputSpec(Class<?> type, Messages2 label, String help) {
        this.type = type;
        this.label = label;
        this.help = help;
    }
}
