/*
 * Starts ToolAnalysisSDK against a local LogServer, sets a uid, logs a custom event and an ad
 * event, then waits for each named event on the server and checks its fields and the game-id
 * header. The server is stopped in finally whether or not a check fails.
 */
package com.tool;

import android.app.Application;

import com.valderia.core.LogServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * U8: ToolAnalysisSDK's own start (initSDK) and its events: sdk_init with the device facts, custom
 * events carrying the sub-channel, the ad event, the custom uid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tool.sandbox.u8")
public class ToolAnalysisSDKJobTest {

    @Test
    public void initSdkRecordsAndSendsItsEvents() throws Exception {
        LogServer server = new LogServer("YOUR_POST_MASK_KEY");
        try {
            Application app = RuntimeEnvironment.getApplication();
            ToolAnalysisSDK.initSDK(app, "huawei", "sub_1", "appkey", "secret", server.url(),
                    "clientlog/tools_client_log", 20, 200);
            // The uid is set before the custom event so that event carries it.
            ToolAnalysisSDK.setUid("u42");
            Map<String, Object> custom = new HashMap<>();
            custom.put("page", "vip");
            ToolAnalysisSDK.logCustomEvent("vip_show", custom);
            assertEquals("sub_1", custom.get("subChannel")); // the caller's map gets the sub-channel
            ToolAnalysisSDK.logStartPlayAd("topon", "reward", "p1", "u1", "home", 1.5);

            // Each event is awaited for up to 10 s of wall-clock time, since sending happens off
            // the test thread.
            JSONObject init = server.awaitEvent("sdk_init", 10000);
            assertNotNull(init);
            assertEquals("huawei", init.getString("distributor"));
            assertEquals("sub_1", init.getString("subChannel"));
            assertTrue(init.has("inner_storage_total_kb"));
            JSONObject vip = server.awaitEvent("vip_show", 10000);
            assertNotNull(vip);
            assertEquals("vip", vip.getString("page"));
            assertEquals("u42", vip.getString("uid"));
            JSONObject ad = server.awaitEvent("ToponStartPlayAd", 10000);
            assertNotNull(ad);
            assertEquals("p1", ad.getString("adPlacementId"));
            assertEquals(1.5, ad.getDouble("placementPrice"), 0.0);
            // The header joins app key and secret with an underscore: appkey and secret give
            // appkey_secret.
            assertEquals("appkey_secret", server.headers.get(0).get("game-id"));
        } finally {
            server.stop();
        }
    }
}
