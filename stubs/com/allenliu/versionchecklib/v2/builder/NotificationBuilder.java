/** Stand-in for versionchecklib's NotificationBuilder: the download notification's settings (no notification is posted here). */
package com.allenliu.versionchecklib.v2.builder;

public class NotificationBuilder {
    private boolean ringtone;
    private int icon;
    private String ticker;
    private String contentTitle;
    private String contentText;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) { this.ringtone = ringtone; return this; }
    public NotificationBuilder setIcon(int icon) { this.icon = icon; return this; }
    public NotificationBuilder setTicker(String ticker) { this.ticker = ticker; return this; }
    public NotificationBuilder setContentTitle(String contentTitle) { this.contentTitle = contentTitle; return this; }
    public NotificationBuilder setContentText(String contentText) { this.contentText = contentText; return this; }
    public boolean isRingtone() { return ringtone; }
    public int getIcon() { return icon; }
    public String getTicker() { return ticker; }
    public String getContentTitle() { return contentTitle; }
    public String getContentText() { return contentText; }
}
