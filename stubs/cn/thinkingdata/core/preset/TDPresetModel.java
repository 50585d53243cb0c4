/**
 * Stand-in for the ThinkingData core SDK's preset-property model (cn.thinkingdata.core.preset): the
 * device id is the system ANDROID_ID, or a random id kept in the app's preferences when the system
 * has none.
 */
package cn.thinkingdata.core.preset;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class TDPresetModel {

    private static volatile TDPresetModel instance;
    private final Context context;
    private String deviceId;

    private TDPresetModel(Context context) {
        this.context = context;
    }

    public static TDPresetModel getInstance(Context context) {
        if (instance == null) {
            synchronized (TDPresetModel.class) {
                if (instance == null) {
                    instance = new TDPresetModel(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public synchronized String getDeviceId() {
        if (deviceId == null) {
            String id = null;
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(id)) {
                SharedPreferences prefs = context.getSharedPreferences("com.thinkingdata.core", Context.MODE_PRIVATE);
                id = prefs.getString("random_device_id", null);
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString();
                    prefs.edit().putString("random_device_id", id).apply();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }
}
