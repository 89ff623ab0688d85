// Stand-in for the license4j runtime (not served by Maven Central): it never validates a licence.
package com.license4j;

public final class LicenseValidator {
	private LicenseValidator() {
	}

	/** Every text, key and product gives an invalid licence. */
	public static License validate(String licenseText, String publicKey, String productId, int version) {
		return new License(licenseText);
	}

	/** Activation needs the vendor's server: the licence stays not activated. */
	public static License autoActivate(License license) {
		return license;
	}

	public static License autoDeactivate(License license) {
		return license;
	}
}
