package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks again and again in the background. */
public final class Scheduler {
	private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "scheduler");
		t.setDaemon(true);
		return t;
	});

	private Scheduler() {
	}

	/** Runs task every periodMillis milliseconds, the first time after one period. */
	public static void schedule(Runnable task, long periodMillis) {
		EXECUTOR.scheduleWithFixedDelay(task, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
	}

	/** Runs task once, delayNanos from now; slackNanos: how late it may run. */
	public static void schedule(Runnable task, long delayNanos, long slackNanos) {
		EXECUTOR.schedule(task, delayNanos, TimeUnit.NANOSECONDS);
	}
}
