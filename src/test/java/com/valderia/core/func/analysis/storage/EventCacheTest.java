/*
 * Works on the EventCache singleton with a freshly deleted database before each test. Calling open
 * reloads what the database holds, which is how a restart is simulated here. getPendingEvents
 * returns the next batch, oldest first, and skips events tried too recently; removeEvents deletes
 * rows. uuids reduces lists to their uuids so order and membership compare as plain strings.
 */
package com.valderia.core.func.analysis.storage;

import android.app.Application;

import com.valderia.core.func.analysis.comman.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The event cache: pending events outlive a restart (they are in the database), sent ones are
 * deleted, a batch holds at most 20 events, and an event whose upload just failed waits 20 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valderia.core.sandbox.rules")
public class EventCacheTest {
    private Application app;
    private EventCache cache;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("AnalyzeEvent.db");
        cache = EventCache.getInstance();
        cache.open(app);
    }

    private static List<String> uuids(List<Event> events) {
        List<String> ids = new ArrayList<>();
        for (Event e : events) {
            ids.add(e.getUuid());
        }
        return ids;
    }

    @Test
    public void pendingEventsSurviveReopenAndSentOnesAreDeleted() {
        Event a = new Event("a", app), b = new Event("b", app), c = new Event("c", app);
        cache.addEvent(a);
        cache.addEvents(Arrays.asList(b, c));

        cache.open(app); // as after a restart: reloaded from the database, in order
        List<Event> loaded = cache.getPendingEvents();
        assertEquals(uuids(Arrays.asList(a, b, c)), uuids(loaded));
        // The event's name also survives storage, in its data under ev, not just the uuid.
        assertEquals("b", loaded.get(1).getData().optString("ev"));

        // Removing the first two leaves only c, both in the count and after a reload.
        cache.removeEvents(loaded.subList(0, 2));
        assertEquals(1, cache.getEventCount());
        cache.open(app);
        assertEquals(uuids(Arrays.asList(c)), uuids(cache.getPendingEvents()));
    }

    @Test
    public void batchHoldsAtMost20AndAFailedEventWaits20Seconds() {
        List<Event> events = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            events.add(new Event("e" + i, app));
        }
        cache.addEvents(events);
        // Of 25 stored events, the batch holds the oldest 20.
        assertEquals(uuids(events.subList(0, 20)), uuids(cache.getPendingEvents()));

        long now = System.currentTimeMillis();
        for (Event e : events.subList(0, 5)) {
            // A try stamped now makes events 0 to 4 wait, so the batch moves on to 5 through 24,
            // still 20 events.
            e.increaseTryTime(now);
        }
        List<Event> batch = cache.getPendingEvents();
        assertEquals(uuids(events.subList(5, 25)), uuids(batch));

        for (Event e : events.subList(0, 5)) {
            // 20001 ms ago is just past the 20 s wait, so these five become eligible again.
            e.increaseTryTime(now - 20001);
        }
        batch = cache.getPendingEvents();
        // Events 0 to 4 are back, and because a batch still holds at most 20 (0 to 19), the newest
        // event, 24, drops out.
        assertTrue(batch.contains(events.get(0)));
        assertFalse(batch.contains(events.get(24)));
    }
}
