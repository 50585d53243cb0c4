/**
 * Stand-in for JPush UPS's operation result (cn.jpush.android.ups): the token (the registration id),
 * the action ("register", "unRegister", "turnOn", "turnOff") and a return code (0 = success).
 */
package cn.jpush.android.ups;

public class TokenResult {
    private final String token;
    private final String actionType;
    private final int returnCode;

    public TokenResult(String token, String actionType, int returnCode) {
        this.token = token == null ? "" : token;
        this.actionType = actionType == null ? "" : actionType;
        this.returnCode = returnCode;
    }

    public String getToken() {
        return token;
    }

    public String getActionType() {
        return actionType;
    }

    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public String toString() {
        return "TokenResult{token='" + token + "', actionType='" + actionType + "', returnCode=" + returnCode + "}";
    }
}
