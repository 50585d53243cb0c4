package cn.thinkingdata.remoteconfig;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.thinkingdata.Await;
import cn.thinkingdata.RemoteConfigServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * U5: remote config is fetched from the settings' server, stored through the storage plugins,
 * applied and read back with getData, and the fetch listener hears of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "cn.thinkingdata.sandbox.rc")
public class RemoteConfigJobTest {

    private RemoteConfigServer server;

    @Before
    public void setUp() throws Exception {
        server = new RemoteConfigServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void configIsFetchedStoredAppliedAndRead() throws Exception {
        server.setConfig("", new JSONObject("{\"config\":{\"greeting\":\"hello\",\"limit\":\"5\",\"flags\":\"{\\\"vip\\\":true}\"},"
                + "\"type\":{\"greeting\":\"string\",\"limit\":\"number\",\"flags\":\"json\"},"
                + "\"templateInfo\":{\"activationStrategy\":\"immediately\",\"expirationPeriod\":3600},"
                + "\"localUserId\":\"lu-1\",\"version\":7}"));
        Application app = RuntimeEnvironment.getApplication();

        TDRemoteConfig.addClientParams(new JSONObject().put("level", 3));
        TDRemoteConfig.init(app, "rc-app", server.url() + "/sync");
        List<JSONObject> fetched = new ArrayList<>();
        TDRemoteConfig.addConfigFetchListener(fetched::add);

        assertTrue(Await.until(() -> "hello".equals(TDRemoteConfig.getData().get("greeting").stringValue()), 10000));
        assertEquals(Long.valueOf(5), TDRemoteConfig.getData().get("limit").longValue());
        assertEquals(Boolean.TRUE, TDRemoteConfig.getData().get("flags").get("vip").booleanValue());
        assertTrue(Await.until(() -> !fetched.isEmpty(), 5000));

        // the request: the settings' host, signed, with the user's ids and the client params
        RemoteConfigServer.Received request = null;
        for (RemoteConfigServer.Received r : server.requests) {
            if (r.path.equals("/v1/remote-config/get")) request = r;
        }
        assertNotNull(request);
        assertEquals("rc-app", request.header("appid"));
        assertEquals(64, request.header("sign").length());
        JSONObject body = new JSONObject(request.body);
        assertEquals(3, body.getJSONObject("client_params").getInt("level"));
        assertTrue(body.getString("client_user_id").length() > 0);

        // stored through the storage plugins: the config and its version, and the local user id
        SharedPreferences config = app.getSharedPreferences("td.remote.config.rc-app", Context.MODE_PRIVATE);
        assertTrue(config.getString("last_fetch_config_default", "").contains("hello"));
        assertEquals(7L, config.getLong("last_fetch_time_default", 0));
        SharedPreferences user = app.getSharedPreferences("td.app.config.rc-app", Context.MODE_PRIVATE);
        assertEquals("lu-1", user.getString("local_user_id", ""));
    }
}
