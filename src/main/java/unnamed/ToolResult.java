package unnamed;

/** How a tool's callback took the tool's result. */
public enum ToolResult {
    SUCCESS, FAILED
}
