package unnamed;

/** The products a licence is issued for (also known as ProductType). */
public enum SurveyProduct {
	MYSURVEYAPPLICATION, MYSURVEYADMIN, MYSURVEYPROJECT;

	/** The brand that names the product's licence files. */
	public String getBrandName() {
		return name().toLowerCase();
	}

	/** Whether this build ships the product: it ships every one. */
	public boolean isIncluded() {
		return true;
	}
}
