/*
 * Reads total and free physical memory in bytes from the platform's operating-system management
 * bean, and formats byte counts as whole megabytes.
 */
package unnamed;

import java.lang.management.ManagementFactory;

/** The machine's memory. */
public final class MemoryMonitor {

    private MemoryMonitor() {
    }

    private static com.sun.management.OperatingSystemMXBean os() {
        return (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    }

    public static long getTotalPhysicalMemory() {
        return os().getTotalMemorySize();
    }

    public static long getFreePhysicalMemory() {
        return os().getFreeMemorySize();
    }

    /** bytes in whole megabytes. */
    public static String formatMemory(long bytes) {
        // Integer division truncates, so 1,572,864 bytes gives "1".
        return String.valueOf(bytes / (1024 * 1024));
    }
}
