/** Stand-in for versionchecklib's UIData: what the version dialog shows and where the APK is. */
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {
    private String title;
    private String content;
    private String downloadUrl;
    private final Bundle versionBundle = new Bundle();

    public static UIData create() {
        return new UIData();
    }

    public String getTitle() { return title; }
    public UIData setTitle(String title) { this.title = title; return this; }
    public String getContent() { return content; }
    public UIData setContent(String content) { this.content = content; return this; }
    public String getDownloadUrl() { return downloadUrl; }
    public UIData setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; return this; }
    public Bundle getVersionBundle() { return versionBundle; }
}
