/*
 * Drives the shared PollingService instance on Robolectric's paused main looper, so each run
 * happens only when the test advances the clock and the counts are exact. Tasks are keyed by name,
 * and the test starts, restarts and stops the same key.
 */
package com.didi.bike.services.polling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A polling task (the lock-failure report's status query) runs at once, then every interval, until stopped. */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {

    /**
     * Counts its runs. The 3000 ms interval matches the idleFor steps below.
     */
    static class CountingTask implements PollingTask {
        int runs;

        @Override
        public void run() {
            runs++;
        }

        @Override
        public long getInterval() {
            return 3000;
        }
    }

    @Test
    public void aTaskRunsAtOnceThenEveryIntervalAndARestartKeepsOneLoop() {
        PollingService polling = PollingService.getInstance();
        CountingTask report = new CountingTask();
        polling.start("lock_report", report);
        // idle runs only work that is due now. The immediate run happens, but the next one, due
        // 3000 ms later, does not.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, report.runs);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, report.runs);

        polling.start("lock_report", report);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Trace: the restart at a count of 2 gives an immediate run (3) and then one more after
        // 3000 ms (4). If the old loop also kept running, the count would be 5.
        assertEquals("restarted: one run at once and one after the interval", 4, report.runs);

        polling.stop("lock_report");
        // 9000 ms spans three intervals. The count staying at 4 shows that no loop remains for the
        // key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(4, report.runs);
    }
}
