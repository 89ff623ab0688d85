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
}
