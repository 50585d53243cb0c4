/*
 * Gathers device and app facts (OS version, brand, model, language, time zone, app version, SIM
 * and airplane-mode state, connection type and a stored device ID) into one lazily created shared
 * object that toJsonString turns into JSON through Global.gson. Most fields are fixed when the
 * object is built. The network fields are filled by updateNetworkInfo, which the constructor runs
 * once and callers can run again to refresh them. getAndroidId keeps the ID in SPUtils so later
 * reads skip the lookup. isRunningInZhuoyitong reads the process's cgroup file and looks for
 * container markers.
 */
package com.norvanex.zhunzhun.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.valderia.core.utils.device.FingerInfo;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.BaseBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.TimeZone;

public class DeviceObject extends BaseBean {

    public static BaseActivity mActivity;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile DeviceObject instance = null;
    public String language, os_ver, timezone, connection_type, package_ver;
    public String app_name = "zhunzhun";
    /**
     * Filled with "0" or "1" by updateNetworkInfo; empty only before it first runs.
     */
    public String has_sim = "";
    public String airplane_mode = "";
    public String network_type = "";//网络类型
    public boolean isTestUser;
    public String os = "Android";
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String package_name = TarotApplication.getApplication().getPackageName();
    /**
     * Field initializers run before the constructor body, so the application object must already
     * be available when getInstance is first called.
     */
    public String device_id = getAndroidId();

    /**
     * Synchronized so two threads cannot both see an empty stored value and both do the lookup. If
     * the lookup returns null, "" is stored, so the next call finds it empty and tries the lookup
     * again.
     */
    public static synchronized String getAndroidId() {
        String androidId = SPUtils.getString(TarotApplication.getApplication(), "SAVE_ANDROID_ID", "");
        if (TextUtils.isEmpty(androidId)) {
            androidId = FingerInfo.getFinger(TarotApplication.getApplication()).getAndroid_id(TarotApplication.getApplication());
            if (androidId == null) {
                androidId = "";
            }
            SPUtils.putString(TarotApplication.getApplication(), "SAVE_ANDROID_ID", androidId);
        }
        return androidId;
    }


    public static DeviceObject getInstance() {
        if (instance == null) {
            synchronized (DeviceObject.class) {
                if (instance == null) {
                    instance = new DeviceObject();
                }
            }
        }
        return instance;
    }

    private DeviceObject() {
        super();
        // Per-instance values are read here, once; only updateNetworkInfo changes any of them
        // later.
        os_ver = Build.VERSION.RELEASE;
        // If the package lookup fails, the error is only printed and package_ver stays null.
        try {
            package_ver =
                    TarotApplication.getApplication().getPackageManager().getPackageInfo(package_name, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Language code only, with no region, for example "zh".
        language =
                TarotApplication.getApplication().getResources().getConfiguration().locale.getLanguage();
        // The false argument asks for the standard-time short name, so the value does not change
        // when daylight saving starts.
        timezone = TimeZone.getDefault()
                .getDisplayName(false, TimeZone.SHORT);
        // Counts as a test user in a debug build or when Global.isTest is set.
        this.isTestUser = AppUtils.isAppDebug() || Global.isTest;
        updateNetworkInfo();
    }

    /**
     * 读取当前进程的cgroup信息，读取失败时返回null
     */
    private String readCurrentProcessCgroup() {
        BufferedReader reader = null;
        StringBuilder cgroupInfo = new StringBuilder();

        try {
            // 读取 /proc/self/cgroup（当前进程专属）
            File cgroupFile = new File("/proc/self/cgroup");
            reader = new BufferedReader(new FileReader(cgroupFile));
            String line;

            // readLine drops the line breaks, so each line gets its "\n" back to keep the lines
            // apart.
            while ((line = reader.readLine()) != null) {
                cgroupInfo.append(line).append("\n");
            }

        } catch (IOException e) {
            // A failed read gives null rather than partial text; the caller treats null and empty
            // the same way.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }

        return cgroupInfo.toString();
    }

    /**
     * 判断当前进程是否在卓易通沙箱中
     */
    public boolean isRunningInZhuoyitong() {
        String cgroupContent = readCurrentProcessCgroup();

        // No cgroup text means no evidence of a container, so the answer is false.
        if (cgroupContent == null || cgroupContent.isEmpty()) {
            return false;
        }

        String[] zhuoyitongIndicators = {
                "isulad",    // iSulad运行时
                "lxc",       // LXC容器
                "zhuoyi",    // 卓易关键字
                "com.huawei.zhuoyitong"
        };

        for (String indicator : zhuoyitongIndicators) {
            // Lowercasing the content makes each match case-insensitive; the markers are already
            // lowercase.
            if (cgroupContent.toLowerCase().contains(indicator)) {
                return true;
            }
        }

        return cgroupContent.contains("/lxc/") || cgroupContent.contains("/isulad/");
    }


    public void updateNetworkInfo() {
        TelephonyManager api = (TelephonyManager) TarotApplication.application.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = api.getSimState();

        // Every SIM state other than ABSENT, including unknown or not-ready, is reported as "1".
        this.has_sim = simState == TelephonyManager.SIM_STATE_ABSENT ? "0" : "1";
        // When the setting is missing, the default of 0 makes the result "0".
        this.airplane_mode = Settings.Global.getInt(TarotApplication.application.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0 ? "1" : "0";

        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        switch (networkType) {
            case NETWORK_2G:
                this.connection_type = "2G";
                break;
            case NETWORK_3G:
                this.connection_type = "3G";
                break;
            case NETWORK_4G:
                this.connection_type = "4G";
                break;
            case NETWORK_5G:
                this.connection_type = "5G";
                break;
            case NETWORK_WIFI:
                this.connection_type = "Wifi";
                break;
            case NETWORK_NO:
                this.connection_type = "No";
                break;
            case NETWORK_UNKNOWN:
                this.connection_type = "UnKnown";
                break;
            case NETWORK_ETHERNET:
                this.connection_type = "ethernet";
                break;
        }
        // network_type is a copy of connection_type, so both JSON keys carry the same value.
        this.network_type = connection_type;
    }

    public String toJsonString() {
        return Global.gson.toJson(this);
    }
}
