/*
 * Reacts to login, logout and distinct-id events from the core SDK by asking ClientUserManager for
 * the client user id of the affected app. The other callbacks do nothing.
 */
package cn.thinkingdata.remoteconfig.receiver;

import cn.thinkingdata.core.receiver.TDObserver;
import cn.thinkingdata.remoteconfig.core.AccountChangeInfo;
import cn.thinkingdata.remoteconfig.core.RemoteConfigCore2;
import cn.thinkingdata.remoteconfig.sysconfig.SystemConfigManager;
import cn.thinkingdata.remoteconfig.user.ClientUserManager;

import org.json.JSONObject;

public final class RemoteConfigObserver implements TDObserver {

    /**
     * Skips apps with no RemoteConfigCore2 instance, or whose remote config is stopped by system
     * config. Otherwise it requests the id, passing an AccountChangeInfo that holds the core and
     * the new ids. The app id sent on is the one held by the core's manager.
     */
    public static void requestClientUserId(String accountId, String distinctId, String appId) {

        RemoteConfigCore2 rtc = RemoteConfigCore2.getInstance(appId);
        if (rtc == null) {
            return;
        }

        if (SystemConfigManager.getInstance().isRCCStop(rtc.manager.appId)) {
            return;
        }

        ClientUserManager.getInstance(rtc.context).getClientUserId(rtc.manager.appId, accountId, distinctId, new AccountChangeInfo(rtc, accountId, distinctId));
    }

    @Override
    public void onSdkInitReceived(String appId) {

    }

    @Override
    public void onDataEnqueued(String appId, JSONObject data) {
    }

    @Override
    public void onTimeCalibrated() {

    }

    @Override
    public void onLoginReceived(String accountId, String distinctId, String appId) {
        requestClientUserId(accountId, distinctId, appId);
    }

    @Override
    public void onLogoutReceived(String distinctId, String appId) {
        // Logout is handled as a switch to an empty account id.
        requestClientUserId("", distinctId, appId);
    }


    @Override
    public void onDistinctIdReceived(String accountId, String distinctId, String appId) {
        requestClientUserId(accountId, distinctId, appId);
    }
}
