// Stand-in for the license4j runtime (not served by Maven Central): it never validates a licence.
package com.license4j;

import java.util.Date;

/** A licence as read by the validator: here always invalid and never activated. */
public class License {
	private final String text;

	License(String text) {
		this.text = text;
	}

	public String getLicenseString() {
		return text;
	}

	public ValidationStatus getValidationStatus() {
		return ValidationStatus.LICENSE_INVALID;
	}

	public ActivationStatus getActivationStatus() {
		return ActivationStatus.ACTIVATION_REQUIRED;
	}

	public boolean isActivationRequired() {
		return true;
	}

	public boolean isActivationCompleted() {
		return false;
	}

	public int getLicenseActivationDaysRemaining(Date date) {
		return 0;
	}

	/** Null: an invalid licence has no readable content. */
	public LicenseText getLicenseText() {
		return null;
	}
}
