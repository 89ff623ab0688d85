package unnamed;

/** Lock-file base names: the id of the process that holds the lock. */
public final class FileNamePolicy {

    private FileNamePolicy() {
    }

    public static String currentName() {
        return String.valueOf(ProcessHandle.current().pid());
    }

    /** Whether name is the id of a process still running. */
    public static boolean isValid(String name) {
        try {
            return ProcessHandle.of(Long.parseLong(name)).map(ProcessHandle::isAlive).orElse(false);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
