package unnamed;

/** Where a document is on its way to publication. */
public enum State {
	DESIGN, COMPILED, PUBLISHED;

	public String getLabel() {
		return name();
	}
}
