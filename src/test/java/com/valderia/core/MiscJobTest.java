/*
 * Checks three SDK paths in one Robolectric test inside its own instrumented sandbox package. The
 * bridge keeps the created activity and passes callbacks to UnityPlayer, whose SENT list records
 * each message as a string array. A server error shown as a toast is posted on the default
 * EventBus as message type 4 and wraps the activity and the error. Config lookups give an empty
 * value and an invalid file.
 */
package com.valderia.core;

import android.app.Activity;
import android.app.Application;

import com.unity3d.player.UnityPlayer;
import com.valderia.core.config.SDKConfigManager;
import com.valderia.core.config.info.SupereraCoreError;
import com.valderia.core.event_bus.SDKEventBusMsgInfo;
import com.valderia.core.event_bus.ShowCoreErrorUIInfo;
import com.valderia.core.plugin.UnityBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * U4: UnityBridge forwards to Unity's player, an SDK error is posted on the event bus for the UI,
 * and the SDK config reads as empty when the app's sdkinfo.res holds no keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valderia.core.sandbox.u4")
public class MiscJobTest {

    /**
     * Collects every SDKEventBusMsgInfo posted while it is registered; the handler must be public
     * for EventBus to find it.
     */
    public static class Bus {
        final List<SDKEventBusMsgInfo> got = new ArrayList<>();

        @Subscribe
        public void on(SDKEventBusMsgInfo info) {
            got.add(info);
        }
    }

    @Test
    public void unityBridgeErrorBusAndConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the bridge and the toast
        // get a live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UnityBridge.onActivityCreate(activity, null);
        assertSame(activity, UnityBridge.mActivity);
        UnityBridge.callBackToUnity("onRewarded", "{\"amount\":1}");
        // Only the last entry of SENT is checked, so messages sent earlier by other code don't
        // affect the test.
        assertArrayEquals(new String[]{"MopubManager", "onRewarded", "{\"amount\":1}"},
                UnityPlayer.SENT.get(UnityPlayer.SENT.size() - 1));

        Bus bus = new Bus();
        // Registered only around the error call and removed in finally, so a failed assertion
        // can't leave it on the process-wide default bus.
        EventBus.getDefault().register(bus);
        try {
            SupereraCoreError error = SupereraCoreError.newBuilder(SupereraCoreError.SupereraSDKErrorDomain.SupereraSDKErrorDomainSDKServer)
                    .setDomainCode(500).setDomainMessage("server busy").build();
            SupereraCoreError.showErrorToast(error, activity);
            // Checked straight after the call with no looper idling; this works because a plain
            // @Subscribe method is delivered on the posting thread.
            assertEquals(1, bus.got.size());
            assertEquals(4, bus.got.get(0).getMsgType());
            ShowCoreErrorUIInfo info = (ShowCoreErrorUIInfo) bus.got.get(0).getObject();
            assertSame(activity, info.getActivity());
            assertSame(error, info.getError());
        } finally {
            EventBus.getDefault().unregister(bus);
        }

        // A missing key reads as an empty string, not null.
        assertEquals("", SDKConfigManager.getInstance().getStringConfig("game_id", app));
        assertFalse(SDKConfigManager.getInstance().isSDKConfigFileValidate(app));
    }
}
