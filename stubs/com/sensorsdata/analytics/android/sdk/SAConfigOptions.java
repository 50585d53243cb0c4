/**
 * Stand-in for the Sensors Analytics SDK's start options (com.sensorsdata.analytics.android.sdk):
 * keeps the values given; nothing is sent anywhere.
 */
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    public final String serverUrl;
    public int autoTrackEventType;
    public boolean logEnabled;
    public boolean javaScriptBridgeEnabled;
    public boolean subProcessFlushData;
    public boolean trackPushEnabled;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        this.autoTrackEventType = eventType;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }

    public SAConfigOptions enableJavaScriptBridge(boolean enable) {
        this.javaScriptBridgeEnabled = enable;
        return this;
    }

    public SAConfigOptions enableSubProcessFlushData() {
        this.subProcessFlushData = true;
        return this;
    }

    public SAConfigOptions enableTrackPush(boolean enable) {
        this.trackPushEnabled = enable;
        return this;
    }
}
