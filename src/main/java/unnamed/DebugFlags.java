package unnamed;

/** Features that editions switch on: each is on from its first edition upwards (null: in none). */
public enum DebugFlags {
	DebugMode(null, "Debug mode"), ExportFormat_STEP(Edition.EXPERT, "Export to STEP"),
	EVAL(null, "Evaluation"), SMART_ONLY(null, "Smart edition only"), ProtectedProjectReading(null, "Read protected projects"),
	MSCREATOR(null, "Creator tools"), SafeMode(null, "Safe mode"), POCFeatures(null, "Trial features"),
	DEMOL_VIEW(null, "Demolition view"), TOUCH_SCREEN(null, "Touch screen"),
	view3D(Edition.DISCOVERPLUS, "3D view"), CloudSegmentation(null, "Cloud segmentation"),
	ObjectConstruction(null, "Object construction"), AutoDetection(null, "Automatic detection"),
	RFTAG(null, "RF tags"), VolumeObjectCreation(null, "Volume object creation"),
	MY4D_EXTENDED(null, "Extended group settings");

	private final Edition from;
	private final String description;

	DebugFlags(Edition from, String description) {
		this.from = from;
		this.description = description;
	}

	public String getShortName() {
		return name();
	}

	public String getDescription() {
		return description;
	}

	/** Whether the feature is on in the current edition ({@link EditionCheck}). */
	public boolean isSet() {
		Edition e = EditionCheck.getEdition();
		return from != null && e != null && e.compareTo(from) >= 0;
	}

	/** Switched on or off for this run; null: as the edition says. */
	private Boolean enabled;

	public boolean isEnabled() {
		return enabled != null ? enabled : isSet();
	}

	public void setEnabled(boolean on) {
		enabled = on;
	}

	/** Whether the build has the feature: some edition has it or it is switched on. */
	public boolean isAvailable() {
		return from != null || isEnabled();
	}

	/** Whether any of the flags is on. */
	public static boolean isAnyEnabled(DebugFlags... flags) {
		for (DebugFlags f : flags)
			if (f.isEnabled())
				return true;
		return false;
	}
}
