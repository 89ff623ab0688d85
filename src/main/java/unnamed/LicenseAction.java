package unnamed;

/** What a licence button does; its name is the button's action command. */
public enum LicenseAction {
	NONE, ACTIVATE_LICENSE, DEACTIVATE_LICENSE;

	/** The action of a command; NONE for an unknown one. */
	public static LicenseAction fromCommand(String command) {
		for (LicenseAction a : values()) if (a.name().equals(command)) return a;
		return NONE;
	}
}
