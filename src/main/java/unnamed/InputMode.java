package unnamed;

/** How a licence key is given: typed in, or asked from a licence server. */
public enum InputMode {
	ENTER_KEY, QUERY_SERVER
}
