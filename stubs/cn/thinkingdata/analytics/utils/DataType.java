/**
 * Stand-in for the ThinkingData Android SDK's event kinds (cn.thinkingdata.analytics.utils).
 */
package cn.thinkingdata.analytics.utils;

public enum DataType {
    TRACK("track"),
    USER_SET("user_set"),
    USER_SET_ONCE("user_setOnce");

    private final String type;

    DataType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
