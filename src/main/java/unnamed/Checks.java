package unnamed;

/**
 * Flag helpers that only gate branches in the calling code. Each answers the value that keeps its
 * callers on their normal path.
 */
public final class Checks {

	private Checks() {
	}

	public static boolean isActive() {
		return true;
	}

	public static boolean isRestricted() {
		return false;
	}

	/** Takes a check's outcome; the callers go on either way. */
	public static void check(boolean passed) {
	}

	public static boolean getState() {
		return true;
	}

	/** Takes a new flag value; the callers go on either way. */
	public static void setState(boolean state) {
	}

	/** Takes a new flag value; the callers go on either way. */
	public static void setActive(boolean active) {
	}

	/** Nested dialogs keep the depth they were opened at (the normal path). */
	public static boolean isNested() {
		return true;
	}

	private static boolean checked;

	public static boolean isChecked() {
		return checked;
	}

	public static void setChecked(boolean value) {
		checked = value;
	}

	public static boolean isConfigured() {
		return true;
	}

	private static boolean flag;

	public static boolean isFlagSet() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}

	public static boolean isVerified() {
		return true;
	}

	public static boolean checkState() {
		return true;
	}

	/** Flag tails stay off (the normal path). */
	public static boolean isSet() {
		return false;
	}

	/** True: DividerToolbar keeps its button flags set. */
	public static boolean isEnabled() {
		return true;
	}

	public static boolean passed() {
		return true;
	}

	private static boolean toggle;

	public static boolean getToggle() {
		return toggle;
	}

	/** Takes a new flag value; the callers go on either way. */
	public static void setToggle(boolean value) {
		toggle = value;
	}

	/** isEnabled stays true whatever is set. */
	public static void setEnabled(boolean enabled) {
	}

	public static boolean isEmpty(java.util.Collection<?> c) {
		return Lists.isEmpty(c);
	}

	/** The obfuscator's flags: none are set (the normal path). */
	public static boolean flags() {
		return false;
	}

	public static boolean isFlagged() {
		return false;
	}
}
