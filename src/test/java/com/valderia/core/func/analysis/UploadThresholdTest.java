/*
 * Starts JMData directly against LogServer with mask key k and lowers the batch count to 3. Two
 * events must produce no upload within half a second, and the third must bring all three up in a
 * single post.
 */
package com.valderia.core.func.analysis;

import android.app.Application;

import com.valderia.core.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The batch threshold: events wait in the cache until as many as the threshold have gathered,
 * then they go up together in one upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valderia.core.sandbox.threshold")
public class UploadThresholdTest {

    @Test
    public void uploadStartsWhenTheThresholdIsReached() throws Exception {
        LogServer server = new LogServer("k");
        try {
            Application app = RuntimeEnvironment.getApplication();
            JMData.init(app, JMConfiguration.init("g").setPostUrl(server.url() + "/clientlog/f")
                    .setTimeUrl(server.url() + "/time").setPostMaskKey("k"));
            JMData.setStableUploadMaxCount(3);
            JMData.onEvent("e1", new HashMap<>());
            JMData.onEvent("e2", null);
            // The 500 ms pause gives an early upload time to show up as a post before the count is
            // checked.
            Thread.sleep(500);
            assertEquals(0, server.posts);
            JMData.onEvent("e3", null);
            assertNotNull(server.awaitEvent("e3", 10000));
            // One post carrying three events shows the batch went up together, not event by event.
            assertEquals(1, server.posts);
            assertEquals(3, server.events.size());
        } finally {
            server.stop();
        }
    }
}
