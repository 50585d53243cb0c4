/*
 * Opens EventCache on a freshly deleted database before each test, stores events, and calls a
 * RetryCallback for part of them directly instead of running a real upload. Reopening the cache
 * reloads it from the database, so counts after open show what was actually kept. The retry delay
 * is read from the main looper's next scheduled task.
 */
package com.valderia.core.func.analysis.comman;

import android.app.Application;
import android.os.Looper;

import com.valderia.core.func.analysis.storage.EventCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What happens to an uploaded batch: success deletes exactly that batch; a failure keeps it,
 * counts a try and schedules a retry 20 s later; the tenth failed try drops the batch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valderia.core.sandbox.rules")
public class RetryCallbackTest {
    private Application app;
    private EventCache cache;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        // Deleting first keeps rows from an earlier test, here or in another class sharing the
        // sandbox, from being loaded by open.
        app.deleteDatabase("AnalyzeEvent.db");
        cache = EventCache.getInstance();
        cache.open(app);
    }

    @Test
    public void successDeletesExactlyTheBatch() {
        Event a = new Event("a", app), b = new Event("b", app), c = new Event("c", app);
        cache.addEvents(Arrays.asList(a, b, c));
        // c is outside the callback's batch, so it must be the only row left.
        new RetryCallback(EventReporter.getInstance(), Arrays.asList(a, b), app).onSuccess();
        cache.open(app);
        assertEquals(1, cache.getEventCount());
        assertEquals(c.getUuid(), cache.getPendingEvents().get(0).getUuid());
    }

    @Test
    public void failureKeepsTheBatchAndRetriesUntilTheTenthTry() {
        Event a = new Event("a", app), b = new Event("b", app);
        List<Event> batch = Arrays.asList(a, b);
        cache.addEvents(batch);
        RetryCallback callback = new RetryCallback(EventReporter.getInstance(), batch, app);

        callback.onError(new Exception("offline"));
        assertEquals(1, a.getTryTimes());
        // The last-try time is set from the wall clock at the failure; 5 s is slack for a slow
        // run.
        assertTrue(System.currentTimeMillis() - a.getLastTryTime() < 5000);
        assertEquals(2, cache.getEventCount());
        // The next scheduled task time minus the current uptime is the retry delay; the looper is
        // never idled, so the retry itself does not run here.
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minusMillis(android.os.SystemClock.uptimeMillis());
        assertEquals(EventReporter.RETRY_DELAY_MILLIS, next.toMillis());

        // Tries 2 through MAX_TRY_TIME; with one try already done, the loop ends on the try that
        // reaches the limit and drops the batch.
        for (int i = 2; i <= Event.MAX_TRY_TIME; i++) {
            callback.onError(new Exception("offline"));
        }
        assertEquals(Event.MAX_TRY_TIME, b.getTryTimes());
        assertEquals(0, cache.getEventCount());
        // Reopening shows the rows are gone from the database, not only from the in-memory list.
        cache.open(app);
        assertEquals(0, cache.getEventCount());
    }
}
