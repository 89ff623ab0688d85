package unnamed;

/** What a document or rule is made for; NONE is no choice. */
public enum Target {
	NONE, AS_IS;

	public String getLabel() {
		return name();
	}
}
