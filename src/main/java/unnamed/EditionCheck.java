package unnamed;

/** The edition the running program works in. */
public final class EditionCheck {
	private static Edition edition = Edition.UNDEFINED;

	private EditionCheck() {
	}

	public static Edition getEdition() {
		return edition;
	}

	public static void setEdition(Edition e) {
		edition = e;
	}
}
