// Stand-in for the license4j runtime (not served by Maven Central): it never validates a licence.
package com.license4j;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HardwareID {
	private HardwareID() {
	}

	/** An id derived from this computer's host name. */
	public static String getHardwareIDFromHostName() {
		try {
			return UUID.nameUUIDFromBytes(InetAddress.getLocalHost().getHostName().getBytes(StandardCharsets.UTF_8)).toString();
		} catch (java.io.IOException e) {
			return "";
		}
	}
}
