package unnamed;

/** Base of the tool parameter objects. */
public class BaseTool {

    /** The tool's working values. */
    public ConfigMap state;
}
