package unnamed;

/** Product editions, from the smallest to the largest. */
public enum Edition {
	UNDEFINED, DISCOVERPLUS, STANDARD, EXPERT, EDFSTANDARD, EDFAVANCEE, DISTRIB;

	public String getLabel() {
		return name();
	}


	/** Whether it is a real edition (one a licence gives). */
	public boolean isActive() {
		return this != UNDEFINED;
	}

	/** Whether e names an edition (not null nor UNDEFINED). */
	public static boolean isValid(Edition e) {
		return e != null && e != UNDEFINED;
	}

	/** The edition named in the first line of a licence file (its header); UNDEFINED if none. */
	public static Edition fromHeader(String text) {
		String line = text.lines().findFirst().orElse("");
		Edition found = UNDEFINED;
		for (Edition e : values())
			if (line.contains(e.getLabel()) && (found == UNDEFINED || e.getLabel().length() > found.getLabel().length())) found = e;
		return found;
	}
}
