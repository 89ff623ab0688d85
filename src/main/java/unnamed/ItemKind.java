package unnamed;

/** The kinds of files an import can be limited to. */
public enum ItemKind {
	ALL, DOCUMENT, IMAGE
}
