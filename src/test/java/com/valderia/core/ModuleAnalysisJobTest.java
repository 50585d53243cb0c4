package com.valderia.core;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.tool.ToolAnalysisSDK;
import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.func.analysis.JMConfiguration;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.func.analysis.comman.AnalysisReporter;
import com.valderia.core.func.analysis.config.AnalysisConfig;
import com.valderia.core.func.analysis.storage.EventDbHelper;
import com.valderia.core.utils.device.Puid;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * U1: the analysis core as the app starts it (TarotApplication: ModuleAnalysis.init with the log
 * server's URL and flow "tools_client_log"). Events from screens are cached in the database and
 * uploaded to the log server.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, so the SDK's process-wide singletons start fresh here.
@Config(instrumentedPackages = "com.valderia.core.sandbox.u1")
public class ModuleAnalysisJobTest {
    static final String MASK = "qhy80ai27y0umrv3pxiczktibaxh6lrh";

    /** Runs the main looper (the fingerprint's 3 s oaid timeout) until JMData has started. */
    static void awaitAnalysisStarted() throws InterruptedException {
        for (int i = 0; i < 40 && AnalysisConfig.getInstance().getPostUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertNotNull("JMData not started", AnalysisConfig.getInstance().getPostUrl());
    }

    static int cachedRows(Application app) {
        Cursor c = new EventDbHelper(app).getReadableDatabase().rawQuery("select count(*) from tb_event", null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    static void awaitRows(Application app, int rows) throws InterruptedException {
        for (int i = 0; i < 200 && cachedRows(app) != rows; i++) {
            Thread.sleep(25);
        }
        assertEquals(rows, cachedRows(app));
    }

    @Test
    public void eventsFromAppStartAreCachedThenUploaded() throws Exception {
        LogServer server = new LogServer(MASK);
        try {
            Application app = RuntimeEnvironment.getApplication();
            ModuleAnalysis.init(app, JMConfiguration.init("sharp_zhunzhun"), server.url(), "tools_client_log");
            // the SDK's config reads (CoreUrlManager's) have the application context from the start
            assertSame(app, ApplicationContextHolder.get());
            Map<String, String> params = new HashMap<>();
            params.put("type", "tab_home");
            params.put("user_id", "42");
            // logged before the fingerprint is complete: kept until JMData has started
            ModuleAnalysis.logCustomEvent("home_show", params);
            awaitAnalysisStarted();
            assertEquals(server.url() + "/clientlog/tools_client_log", AnalysisConfig.getInstance().getPostUrl());
            for (int i = 0; i < 100 && AnalysisReporter.getInstance().getServerTime() == 0; i++) {
                Thread.sleep(25);
            }
            assertEquals(LogServer.SERVER_TIME, AnalysisReporter.getInstance().getServerTime());
            // the event kept from before the start is cached once the reporter is up (until then events wait in
            // its queue, and a detail event there goes out if detail events are on by the time it drains)
            awaitRows(app, 1);

            ModuleAnalysis.logDetailEvent("detail_off", null); // detail events are off by default
            ModuleAnalysis.enableLogDetailEvent(true);
            ModuleAnalysis.logDetailEvent("detail_on", null);
            ToolAnalysisSDK.logCustomEvent("vip_show", new HashMap<>(params));

            // cached, not yet sent: fewer than 20 events and the 10 s upload interval not reached
            awaitRows(app, 3);
            assertEquals(0, server.posts);

            JMData.setStableUploadInterval(200);
            JSONObject home = server.awaitEvent("home_show", 10000);
            assertNotNull(home);
            assertEquals("tab_home", home.getString("type"));
            assertEquals("42", home.getString("user_id"));
            assertTrue(home.has("event_index"));
            JSONObject detail = server.awaitEvent("detail_on", 10000);
            assertNotNull(detail);
            // the server time offset is applied to events made after the sync
            long serverTime = Long.parseLong(detail.getString("server_time"));
            assertTrue(Math.abs(serverTime - LogServer.SERVER_TIME) < 60);
            JSONObject vip = server.awaitEvent("vip_show", 10000);
            assertNotNull(vip);
            assertFalse(vip.has("subChannel"));
            assertEquals(0, server.count("detail_off"));

            Map<String, String> headers = server.headers.get(0);
            assertEquals("sharp_zhunzhun", headers.get("game-id"));
            assertEquals(Puid.getPuid(app), headers.get("device-id"));
            assertEquals(32, headers.get("sign").length());
            awaitRows(app, 0);
        } finally {
            server.stop();
        }
    }
}
