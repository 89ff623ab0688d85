package unnamed;

/** Base of the tool parameter objects. */
public class BaseTool {
}
