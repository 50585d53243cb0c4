package cn.thinkingdata.remoteconfig.user;

/**
 * The ids sent with a fetch: analytics account and distinct id, the client user id and the
 * server-issued local user id (empty when none is valid).
 */
public final class UserInfo {
    public final String accountId;
    public final String distinctId;
    public final String clientUserId;
    public final String localUserId;

    public UserInfo(String accountId, String distinctId, String clientUserId, String localUserId) {
        this.accountId = accountId == null ? "" : accountId;
        this.distinctId = distinctId == null ? "" : distinctId;
        this.clientUserId = clientUserId == null ? "" : clientUserId;
        this.localUserId = localUserId == null ? "" : localUserId;
    }
}
