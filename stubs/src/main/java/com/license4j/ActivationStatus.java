// Stand-in for the license4j runtime (not served by Maven Central): it never validates a licence.
package com.license4j;

public enum ActivationStatus {
	ACTIVATION_REQUIRED, ACTIVATION_COMPLETED, ACTIVATION_NOT_REQUIRED
}
