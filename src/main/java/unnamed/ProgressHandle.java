package unnamed;

/** A running job as the log sees it: it logs its end and how long it took. */
public class ProgressHandle {
    private final String name;
    private final long start = System.currentTimeMillis();

    ProgressHandle(String name) {
        this.name = name;
        Log.logger.info("{} started", name);
    }

    public void finish(boolean cancelled) {
        Log.logger.info("{} {} after {}", name, cancelled ? "cancelled" : "ended", Log.formatDuration(System.currentTimeMillis() - start));
    }
}
