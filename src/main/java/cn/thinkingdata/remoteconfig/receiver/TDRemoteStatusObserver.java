package cn.thinkingdata.remoteconfig.receiver;

/**
 * Told about one template's config of one app id: applied (after a fetch), expired, or reset for a
 * new account (userId is the new client user id).
 */
public interface TDRemoteStatusObserver {
    void onConfigApplySuccess(String appId, String templateCode, String userId);

    void onConfigExpired(String appId, String templateCode, String userId);

    void onChangeAccountSuccess(String appId, String templateCode, String userId);
}
