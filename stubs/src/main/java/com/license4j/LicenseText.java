// Stand-in for the license4j runtime (not served by Maven Central): it never validates a licence.
package com.license4j;

import java.util.Date;

/** The signed content of a valid licence; the stand-in never yields one. */
public interface LicenseText {
	Date getLicenseExpireDate();

	Long getLicenseGenerationDateTime();

	long getLicenseID();

	String getUserFullName();

	String getUserEMail();

	String getUserCompany();

	String getCustomSignedFeature(String name);
}
