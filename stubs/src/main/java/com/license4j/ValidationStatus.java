// Stand-in for the license4j runtime (not served by Maven Central): it never validates a licence.
package com.license4j;

public enum ValidationStatus {
	LICENSE_VALID, LICENSE_INVALID, LICENSE_EXPIRED, LICENSE_MAINTENANCE_EXPIRED
}
