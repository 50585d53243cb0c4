/**
 * Stand-in for JPush's device-info collection switches (cn.jpush.android.data): only keeps the
 * values (this stand-in collects nothing anyway).
 */
package cn.jpush.android.data;

public class JPushCollectControl {
    public final boolean ssid;
    public final boolean bssid;
    public final boolean wifi;

    private JPushCollectControl(Builder b) {
        this.ssid = b.ssid;
        this.bssid = b.bssid;
        this.wifi = b.wifi;
    }

    public static class Builder {
        private boolean ssid = true;
        private boolean bssid = true;
        private boolean wifi = true;

        public Builder ssid(boolean enable) {
            this.ssid = enable;
            return this;
        }

        public Builder bssid(boolean enable) {
            this.bssid = enable;
            return this;
        }

        public Builder wifi(boolean enable) {
            this.wifi = enable;
            return this;
        }

        public JPushCollectControl build() {
            return new JPushCollectControl(this);
        }
    }
}
