package cn.thinkingdata.remoteconfig.user;

/**
 * Passed to ClientUserManager.getClientUserId for an account change. When the listener is the
 * core's AccountChangeInfo, the resolved client user id is handed to a ChangeAccountTask.
 */
public interface AccountChangeListener {
}
