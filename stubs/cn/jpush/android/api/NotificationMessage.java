/**
 * Stand-in for JPush's notification message (cn.jpush.android.api): the fields the receivers read.
 * Built from an intent by the receiver/service stand-ins (see JPushInterface's EXTRA_* keys).
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String msgId = "";
    public int notificationId;
    public String notificationTitle = "";
    public String notificationContent = "";
    public String notificationExtras = "";

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
