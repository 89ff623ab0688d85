/*
 * Creates a ProgressHandle under name, which logs its start at once.
 */
package unnamed;

/** Starts progress handles. */
public final class ProgressFactory {
    private ProgressFactory() {
    }

    public static ProgressHandle create(String name) {
        return new ProgressHandle(name);
    }
}
