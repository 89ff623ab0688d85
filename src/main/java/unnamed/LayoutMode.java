package unnamed;

/** How a tool lays out what it isolates: by the user's selection (MANUAL) or by itself. */
public enum LayoutMode {
    MANUAL, AUTO
}
