/*
 * Immutable record of an account switch, holding the core plus the new account ID and distinct ID
 * that ChangeAccountTask reads when it refetches.
 */
package cn.thinkingdata.remoteconfig.core;

import cn.thinkingdata.remoteconfig.user.AccountChangeListener;

public final class AccountChangeInfo implements AccountChangeListener {

    public final RemoteConfigCore2 core;

    public final String accountId;

    public final String distinctId;

    public AccountChangeInfo(RemoteConfigCore2 core, String accountId, String distinctId) {
        this.core = core;
        this.accountId = accountId;
        this.distinctId = distinctId;
    }
}
