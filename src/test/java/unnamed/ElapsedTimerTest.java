/*
 * Checks ElapsedTimer through a subclass that records every elapsed value passed to report while
 * still calling the real report. checkpoint stays silent below its threshold, lap reports, and
 * mark reports, restarts the measurement and returns the new start time.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ElapsedTimerTest {

    /** Records what the timer reports instead of logging it. */
    static class RecordingTimer extends ElapsedTimer {
        final List<Long> reported = new ArrayList<>();

        @Override
        protected void report(long elapsed, String name) {
            reported.add(elapsed);
            super.report(elapsed, name);
        }
    }

    @Test
    void reportsElapsedTimeOnceTheThresholdIsReachedAndRestarts() {
        RecordingTimer timer = new RecordingTimer();
        // Moving the start back 5000 ms fakes five seconds of elapsed time without sleeping.
        timer.startTime -= 5000;

        timer.checkpoint("load", 60_000);
        assertTrue(timer.reported.isEmpty(), "below the threshold nothing is reported");

        timer.lap(null);
        assertEquals(1, timer.reported.size());
        assertTrue(timer.reported.get(0) >= 5000);

        long restartedAt = timer.mark("step");
        assertEquals(restartedAt, timer.startTime);
        timer.lap("after restart");
        // Index 2 is the lap after the restart, because mark itself reported at index 1.
        assertTrue(timer.reported.get(2) < 5000, "mark starts a new measurement");
    }
}
