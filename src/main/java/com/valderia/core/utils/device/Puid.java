package com.valderia.core.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.valderia.core.utils.encrypt.MD5Util;
import com.valderia.core.utils.io.PreferencesUtil;
import com.valderia.core.utils.text.StringUtil;

import java.util.UUID;

/**
 * The SDK's device id (puid). Made once, from the MD5 of the Android id and the package name, or
 * from a random UUID when no usable Android id exists, then kept in preferences, so it stays the
 * same for the installation.
 */
public final class Puid {
    private static final String KEY_PUID = "core_puid";
    private static volatile String puid;

    private Puid() {
    }

    public static synchronized String getPuid(Context context) {
        if (!StringUtil.isBlank(puid)) {
            return puid;
        }
        String stored = PreferencesUtil.getString(context, KEY_PUID);
        if (StringUtil.isBlank(stored)) {
            stored = create(context);
            PreferencesUtil.putString(context, KEY_PUID, stored);
        }
        puid = stored;
        return puid;
    }

    @SuppressLint("HardwareIds")
    private static String create(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        // "9774d56d682e549c" is the id many early devices share; all-zero ids are also unusable.
        if (StringUtil.isBlank(androidId) || "9774d56d682e549c".equals(androidId) || androidId.matches("0+")) {
            return UUID.randomUUID().toString().replace("-", "");
        }
        return MD5Util.getMD5String(androidId + context.getPackageName());
    }
}
