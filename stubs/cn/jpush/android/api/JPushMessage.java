/**
 * Stand-in for JPush's tag/alias/mobile-number operation result (cn.jpush.android.api).
 */
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Has no tag set, unlike JPush's JPushMessage, which reports an operation's tags.
 */
public class JPushMessage implements Serializable {
    public int sequence;
    public int errorCode;
    public String alias;
    public String mobileNumber;

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias='" + alias
                + "', mobileNumber='" + mobileNumber + "'}";
    }
}
