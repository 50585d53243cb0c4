/*
 * Collects device, locale, storage, telephony and network identifiers into one object, and
 * converts that object to and from JSON. getFinger builds one shared instance. Its constructor
 * fills the build, screen, locale, package and storage fields at once, using "NULL" in place of
 * most empty or failed string reads. The telephony, radio and address getters fill their fields
 * lazily on first call and keep the result. complete starts background lookups of the idfa and the
 * oaid, each raced against a three-second main-thread timeout, and calls the listener once a
 * shared counter shows both have settled. toJson and fromJson copy the instance fields by
 * reflection, so the JSON keys are the field names.
 */
package com.valderia.core.utils.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.IPublic;
import com.valderia.core.func.base.AdIdProvider;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.app.NetworkUtil;
import com.valderia.core.utils.app.PackageUtil;
import com.valderia.core.utils.app.StorageUtil;
import com.valderia.core.utils.app.ThreadUtil;
import com.valderia.core.utils.io.FileUtils;
import com.valderia.core.utils.io.PreferencesUtil;
import com.valderia.core.utils.text.StringUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.PermissionChecker;

import androidx.annotation.NonNull;

public class FingerInfo {
    private static FingerInfo instance;
    /**
     * Static and shared by every instance in the process. The timeout handlers read a null value
     * here as "no lookup result yet", so once any idfa lookup has stored a value, later idfa
     * timeouts do nothing; tmpOaid plays the same role for the oaid.
     */
    public static volatile String tmpIdfa;
    public static volatile String tmpOaid;
    public String voicemailNumber;
    public String networkCountryIso;
    public String networkOperator;
    public String networkOperatorName;
    public String networkType;
    public String wifiAddress;
    public String bluetoothAddress;
    public String screenSize;
    public String screenDensity;
    public String wifi;
    public float pkgNameScore;
    public String board;
    public String bootloader;
    public String country;
    public String lang;
    public String selfPackageName;
    public String selfVersionCode;
    public String idfa;
    public String installNonMarketApps;
    public String avFlag;
    public String cid;
    public String lac;
    public String externalStoragePermissionState;
    public String locale;
    public String puid;
    public String brand;
    private String customUid;
    public String model;
    public String serialNo;
    public String androidId;
    public String osRelease;
    public String minSdk;
    public String osBid;
    public String manufacturer;
    public String product;
    public String device;
    public String cpuAbi;
    public String romDisplay;
    public String fingerprint;
    public String imei;
    public String imsi;
    public String dsws;
    public String phoneNum;
    public String phoneType;
    public String simSerialNumber;
    public String simCountryIso;
    public String simOperator;
    public String simOperatorName;
    public String simState;
    /**
     * Counts how many of the two id lookups, idfa and oaid, have settled, whether by result or by
     * timeout. complete and waitForCompletion treat the value 2 as finished.
     */
    private final AtomicInteger completedCount = new AtomicInteger(0);
    /**
     * Ensures the idfa adds to completedCount at most once per instance, whichever of its result
     * path and its timeout gets there first. oaidCounted does the same for the oaid, which is why
     * the count can reach 2 but not pass it.
     */
    private final AtomicBoolean idfaCounted = new AtomicBoolean(false);
    private final AtomicBoolean oaidCounted = new AtomicBoolean(false);
    public long innerSdcardTotalSize = 0;
    public long innerSdcardAvailableSize = 0;
    public long extSdcardTotalSize = 0;
    /**
     * Null means the oaid has not been fetched yet, and getOAIdAsync relies on that to decide
     * whether to start a lookup. A failed or timed-out lookup stores "NULL" instead, which counts
     * as fetched.
     */
    private volatile String oaId = null;
    public long extSdcardAvailableSize = 0;
    /**
     * Cache for getMacAddress; empty means not read yet.
     */
    private volatile String macAddress = null;

    /**
     * Callback that receives the finished result. Depending on the path it runs on the caller's
     * thread, a background thread or the main thread.
     */
    public interface CompleteListener<T> extends IPublic {
        void onFinish(T t);
    }

    /**
     * Only getFinger calls this constructor, so the eager fields are filled exactly once, for the
     * shared instance.
     */
    private FingerInfo(Context context) {
        initDeviceInfo(context);
    }

    /**
     * Leaves every field at its default. FromJsonString starts from this empty instance and fills
     * it from JSON.
     */
    public FingerInfo() {
    }

    /**
     * The context passed on the first call fills the instance. Later calls return that same
     * instance unchanged, whatever context they pass.
     */
    public static FingerInfo getFinger(Context context) {
        if (instance == null) {
            instance = new FingerInfo(context);
        }
        return instance;
    }

    /**
     * If both ids have already settled, the listener runs at once on the caller's thread.
     * Otherwise three background tasks start: the idfa fetch, the oaid fetch, and a waiter that
     * calls the listener when the count reaches 2. Repeated calls before that point start new
     * fetches, but the per-id flags keep each id from being counted twice.
     */
    public void complete(@NonNull final Context context, @NonNull final CompleteListener<FingerInfo> completeListener) {
        if (this.completedCount.get() == 2) {
            completeListener.onFinish(this);
            return;
        }
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                FingerInfo.this.fetchIdfa(context);
            }
        });
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                FingerInfo.this.fetchOaid(context);
            }
        });
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                FingerInfo.this.waitForCompletion(completeListener);
            }
        });
    }

    /**
     * Schedules the timeout before the blocking lookup so the timeout can fire while the ad-id
     * provider is still working. A blank id or any throwable becomes "NULL". The idfa is always
     * stored afterwards, so a late real value overwrites the "NULL" the timeout may already have
     * set. Whichever of this path and onIdfaTimeout wins the idfaCounted flag adds the single
     * count.
     */
    private void fetchIdfa(Context context) {
        // Falls back to "NULL" if the id has not arrived within 3 seconds
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FingerInfo.this.onIdfaTimeout();
            }
        }, 3000L);
        try {
            LogUtil.i("utils", "start get idfa");
            String adId = AdIdProvider.getInstance(context).getAdId();
            if (StringUtil.isBlank(adId)) {
                tmpIdfa = "NULL";
            } else {
                tmpIdfa = adId;
            }
        } catch (Throwable unused) {
            tmpIdfa = "NULL";
        }
        setIdfa(tmpIdfa);
        LogUtil.i("utils", "finish get idfa");
        if (this.idfaCounted.compareAndSet(false, true)) {
            this.completedCount.getAndIncrement();
        }
    }

    /**
     * Unlike fetchIdfa, the oaid arrives through a callback into onOaidResult, so this method
     * returns as soon as the request starts. Counting happens in onOaidResult or onOaidTimeout.
     */
    private void fetchOaid(Context context) {
        // Falls back to "NULL" if the id has not arrived within 3 seconds
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FingerInfo.this.onOaidTimeout();
            }
        }, 3000L);
        new MsaHelper_v2(oaid -> onOaidResult(oaid)).getDeviceIds(context);
    }

    /**
     * An empty id becomes "NULL". The value goes to the static tmpOaid, which stops any later
     * onOaidTimeout from acting, and also to this instance's oaId. If the timeout has already
     * counted the oaid, the flag stops a second count, but the real value still replaces the
     * "NULL" it stored.
     */
    private void onOaidResult(String oaid) {
        LogUtil.i("utils", "finish get oaid");
        if (StringUtil.isEmpty(oaid)) {
            tmpOaid = "NULL";
        } else {
            tmpOaid = oaid;
        }
        setOAId(tmpOaid);
        if (this.oaidCounted.compareAndSet(false, true)) {
            this.completedCount.getAndIncrement();
        }
    }

    /**
     * Runs on a background thread and calls the listener from that same thread. The loop ends once
     * each id has been counted exactly once, by its result or by its timeout.
     */
    private void waitForCompletion(CompleteListener<FingerInfo> completeListener) {
        // Busy-waits until both the idfa and the oaid lookups have finished
        while (this.completedCount.get() < 2) {
        }
        LogUtil.i("utils", "FingerInfo completed get:" + this.completedCount.get());
        completeListener.onFinish(this);
    }

    /**
     * Same as FromJsonString; the two names lead to one parser.
     */
    public static FingerInfo fromJson(String json) {
        return FromJsonString(json);
    }

    public String toJson() {
        return toJsonStrong(this);
    }

    /**
     * For each declared field that is neither static nor final and whose name is a JSON key, the
     * parsed value is assigned directly by reflection. Keys with no matching field are ignored,
     * and missing keys leave the field at its default. Malformed JSON is only printed, and the
     * method returns an instance with every field at its default. The final atomic counters are
     * skipped, so a restored instance starts with completedCount at 0.
     */
    public static FingerInfo FromJsonString(String json) {
        FingerInfo fingerInfo = new FingerInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Field field : FingerInfo.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    String name = field.getName();
                    if (jsonObject.has(name)) {
                        Object obj = jsonObject.get(name);
                        try {
                            field.set(fingerInfo, obj);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return fingerInfo;
    }

    /**
     * Mirrors FromJsonString: each non-static, non-final field, including the private customUid,
     * oaId and macAddress, is written under its own name. JSONObject.put removes a key whose value
     * is null, so lazy fields that were never fetched are left out of the output, while unset
     * numeric fields appear as 0.
     */
    public String toJsonStrong(FingerInfo fingerInfo) {
        JSONObject jsonObject = new JSONObject();
        for (Field field : FingerInfo.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                String name = field.getName();
                try {
                    jsonObject.put(name, field.get(fingerInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }

    /**
     * Each source sits in its own try block, so one failing read cannot stop the others. String
     * fields mostly use "NULL" for both empty and failed reads. The exceptions are locale, which
     * stays null if it throws; wifi and installNonMarketApps, which fall back to "0"; and the four
     * storage sizes, which fall back to 0.
     */
    @SuppressLint("MissingPermission")
    private void initDeviceInfo(Context context) {
        LogUtil.i("utils", "initFinger");
        try {
            this.brand = Build.BRAND;
            if (TextUtils.isEmpty(this.brand)) {
                this.brand = "NULL";
            }
        } catch (Exception unused) {
            this.brand = "NULL";
        }
        try {
            this.model = Build.MODEL;
            if (TextUtils.isEmpty(this.model)) {
                this.model = "NULL";
            }
        } catch (Exception unused) {
            this.model = "NULL";
        }
        try {
            // Joins language and country with a dash, for example "en-US"; a locale with no
            // country gives "en-".
            this.locale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.osRelease = Build.VERSION.RELEASE;
            if (TextUtils.isEmpty(this.osRelease)) {
                this.osRelease = "NULL";
            }
        } catch (Exception unused) {
            this.osRelease = "NULL";
        }
        try {
            // Holds the running device's SDK_INT as text, for example "33", not a minimum declared
            // by the app.
            this.minSdk = String.valueOf(Build.VERSION.SDK_INT);
            if (TextUtils.isEmpty(this.minSdk)) {
                this.minSdk = "NULL";
            }
        } catch (Exception unused) {
            this.minSdk = "NULL";
        }
        try {
            this.osBid = Build.ID;
            if (TextUtils.isEmpty(this.osBid)) {
                this.osBid = "NULL";
            }
        } catch (Exception unused) {
            this.osBid = "NULL";
        }
        try {
            this.manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(this.manufacturer)) {
                this.manufacturer = "NULL";
            }
        } catch (Exception unused) {
            this.manufacturer = "NULL";
        }
        try {
            this.product = Build.PRODUCT;
            if (TextUtils.isEmpty(this.product)) {
                this.product = "NULL";
            }
        } catch (Exception unused) {
            this.product = "NULL";
        }
        try {
            this.cpuAbi = Build.CPU_ABI;
            if (TextUtils.isEmpty(this.cpuAbi)) {
                this.cpuAbi = "NULL";
            }
        } catch (Exception unused) {
            this.cpuAbi = "NULL";
        }
        try {
            this.romDisplay = Build.DISPLAY;
            if (TextUtils.isEmpty(this.romDisplay)) {
                this.romDisplay = "NULL";
            }
        } catch (Exception unused) {
            this.romDisplay = "NULL";
        }
        try {
            this.device = Build.DEVICE;
            if (TextUtils.isEmpty(this.device)) {
                this.device = "NULL";
            }
        } catch (Exception unused) {
            this.device = "NULL";
        }
        try {
            this.fingerprint = Build.FINGERPRINT;
            if (TextUtils.isEmpty(this.fingerprint)) {
                this.fingerprint = "NULL";
            }
        } catch (Exception unused) {
            this.fingerprint = "NULL";
        }
        // "<sdk>-<true|false>", whether external storage may be written
        this.externalStoragePermissionState = Build.VERSION.SDK_INT + "-"
                + (context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0);
        try {
            // "1" when NetworkUtil reports a Wi-Fi connection, otherwise "0".
            this.wifi = NetworkUtil.isWifiConnected(context) ? "1" : "0";
        } catch (Exception unused) {
            this.wifi = "0";
        }
        // Read once, outside the try blocks, and shared by both screen fields. A display 1080 px
        // wide and 2340 px high gives screenSize "1080*2340", and a density of 2.75 gives "2.75".
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            this.screenSize = metrics.widthPixels + "*" + metrics.heightPixels;
            if (TextUtils.isEmpty(this.screenSize)) {
                this.screenSize = "NULL";
            }
        } catch (Exception unused) {
            this.screenSize = "NULL";
        }
        try {
            this.screenDensity = Float.toString(metrics.density);
            if (TextUtils.isEmpty(this.screenDensity)) {
                this.screenDensity = "NULL";
            }
        } catch (Exception unused) {
            this.screenDensity = "NULL";
        }
        try {
            // Whatever Puid.getPuid returns is stored unchecked; only an exception replaces it
            // with "NULL".
            this.puid = Puid.getPuid(context);
        } catch (Exception unused) {
            this.puid = "NULL";
        }
        try {
            this.board = Build.BOARD;
            if (TextUtils.isEmpty(this.board)) {
                this.board = "NULL";
            }
        } catch (Exception unused) {
            this.board = "NULL";
        }
        try {
            this.bootloader = Build.BOOTLOADER;
            if (TextUtils.isEmpty(this.bootloader)) {
                this.bootloader = "NULL";
            }
        } catch (Exception unused) {
            this.bootloader = "NULL";
        }
        try {
            // Both values come from the same Locale object, so they always agree. Each empty part
            // is replaced on its own: a locale with a language but no country gives lang "en" and
            // country "NULL".
            Locale defaultLocale = Locale.getDefault();
            this.country = defaultLocale.getCountry();
            this.lang = defaultLocale.getLanguage();
            if (TextUtils.isEmpty(this.country)) {
                this.country = "NULL";
            }
            if (TextUtils.isEmpty(this.lang)) {
                this.lang = "NULL";
            }
        } catch (Exception unused) {
            this.country = "NULL";
            this.lang = "NULL";
        }
        try {
            this.selfPackageName = context.getPackageName();
        } catch (Exception unused) {
            this.selfPackageName = "NULL";
        }
        try {
            // Must run after selfPackageName is set, because it looks up the app's own package by
            // that name. A null PackageInfo is turned into an exception by requireNonNull, so it
            // also ends as "NULL".
            PackageInfo packageInfo = PackageUtil.getPackageInfo(context, this.selfPackageName);
            Objects.requireNonNull(packageInfo);
            this.selfVersionCode = String.valueOf(packageInfo.versionCode);
        } catch (Exception unused) {
            this.selfVersionCode = "NULL";
        }
        try {
            // The secure-settings integer, read with a default of 0 when the setting is absent, so
            // the field is "0" or the stored number, for example "1".
            this.installNonMarketApps = String.valueOf(Settings.Secure.getInt(context.getContentResolver(), "install_non_market_apps", 0));
        } catch (Exception unused) {
            this.installNonMarketApps = "0";
        }
        // Reads the "FG_AV" marker from the data or cache directory; without content,
        // records only whether such a file exists
        try {
            // Only the constructor calls this, so avFlag is still empty and the block runs. When
            // both files have content, the cache file is read second and wins. When neither has
            // content, found is true if either file exists. Example: an empty file in the data
            // directory and no cache file gives found = inDataDir = true, so the flag is "InV"; no
            // files at all gives "notInV". An exception outside the per-file reads gives "unknow".
            if (TextUtils.isEmpty(this.avFlag)) {
                boolean inDataDir = false;
                File dataFile = new File("/data/data/" + context.getPackageName(), "FG_AV");
                if (dataFile.exists()) {
                    try {
                        String content = FileUtils.readFileAsString(dataFile.getAbsolutePath());
                        if (!TextUtils.isEmpty(content)) {
                            this.avFlag = content;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    inDataDir = true;
                }
                boolean found = true;
                File cacheFile = new File(context.getCacheDir(), "FG_AV");
                if (cacheFile.exists()) {
                    try {
                        String content = FileUtils.readFileAsString(cacheFile.getAbsolutePath());
                        if (!TextUtils.isEmpty(content)) {
                            this.avFlag = content;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    found = inDataDir;
                }
                if (TextUtils.isEmpty(this.avFlag)) {
                    this.avFlag = found ? "InV" : "notInV";
                }
            }
        } catch (Exception unused) {
            this.avFlag = "unknow";
        }
        try {
            // Sizes are taken as StorageUtil reports them; any exception leaves 0, which is the
            // same as the field's initial value.
            this.innerSdcardTotalSize = StorageUtil.getInnerSDcardTotalSize(context);
        } catch (Exception unused) {
            this.innerSdcardTotalSize = 0;
        }
        try {
            this.innerSdcardAvailableSize = StorageUtil.getInnerSDcardAvailableSize(context);
        } catch (Exception unused) {
            this.innerSdcardAvailableSize = 0;
        }
        try {
            this.extSdcardTotalSize = StorageUtil.getExtSDcardTotalSize(context);
        } catch (Exception unused) {
            this.extSdcardTotalSize = 0;
        }
        try {
            this.extSdcardAvailableSize = StorageUtil.getExtSDcardAvailableSize(context);
        } catch (Exception unused) {
            this.extSdcardAvailableSize = 0;
        }
    }

    /**
     * Reads the secure-settings id only while the cached value is blank. If it is still blank or
     * equals the listed constant, the method falls back to the value stored under the
     * "miui13_android_id" preference key. If that is also blank, it generates "uu" plus the 32 hex
     * digits of a random UUID, 34 characters in all, and stores it under that key, so later
     * lookups of the key return the same id.
     */
    @SuppressLint("HardwareIds")
    public String getAndroid_id(Context context) {
        if (StringUtil.isBlank(this.androidId)) {
            try {
                this.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Exception unused) {
                LogUtil.e("utils", "getAndroidId error");
            }
        }
        if ("0000000000000000".equals(this.androidId) || StringUtil.isBlank(this.androidId)) {
            this.androidId = PreferencesUtil.getString(context, "miui13_android_id");
            if (StringUtil.isBlank(this.androidId)) {
                String generatedId = "uu" + UUID.randomUUID().toString().replace("-", "");
                this.androidId = generatedId;
                PreferencesUtil.putString(context, "miui13_android_id", generatedId);
            }
        }
        return this.androidId;
    }

    private String getLoggingId(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.google.settings/partner"), new String[]{"value"}, "name=?", new String[]{"logging_id2"}, null);
        return cursor != null && cursor.moveToNext() ? cursor.getString(0) : "";
    }

    private String getGsfAndroidId(Context context) {
        Cursor query = context.getContentResolver().query(Uri.parse("content://com.google.android.gsf.gservices"), null, null, new String[]{"android_id"}, null);
        if (query != null && query.moveToFirst() && query.getColumnCount() >= 2) {
            try {
                return Long.toHexString(Long.parseLong(query.getString(1)));
            } catch (NumberFormatException unused) {
                return null;
            } finally {
                query.close();
            }
        }
        return null;
    }

    /**
     * Computes the screen diagonal in inches from pixels over dots-per-inch on each axis. Example:
     * 1200 px at 240 xdpi is 5 in and 1920 px at 240 ydpi is 8 in; sqrt(25 + 64) is about 9.43,
     * which is at least 7, so the device counts as a pad.
     */
    public boolean isPad(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // Screen diagonal in inches
        return Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2.0d) + Math.pow(metrics.heightPixels / metrics.ydpi, 2.0d)) >= 7.0d;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getBluetoothAddress() {
        if (TextUtils.isEmpty(this.bluetoothAddress)) {
            try {
                this.bluetoothAddress = BluetoothAdapter.getDefaultAdapter().getAddress();
                if (TextUtils.isEmpty(this.bluetoothAddress)) {
                    this.bluetoothAddress = "NULL";
                }
            } catch (Exception unused) {
                this.bluetoothAddress = "NULL";
            }
        }
        return this.bluetoothAddress;
    }

    /**
     * True only if some interface named tun0 or ppp0 is up and has at least one address. A failure
     * to list interfaces is printed and gives false.
     */
    public boolean isVpnConnected() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
                    if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0 && ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName()))) {
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    @SuppressLint("HardwareIds")
    public String getSerialNo() {
        if (TextUtils.isEmpty(this.serialNo)) {
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                this.serialNo = (String) cls.getMethod("get", String.class).invoke(cls, "ro.serialno");
                if (TextUtils.isEmpty(this.serialNo)) {
                    this.serialNo = "NULL";
                }
            } catch (Exception unused) {
                this.serialNo = "NULL";
            }
        }
        return this.serialNo;
    }

    public String getBoard() {
        return this.board;
    }

    public String getBootloader() {
        return this.bootloader;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCpu_abi() {
        return this.cpuAbi;
    }

    public String getCustomUid() {
        return this.customUid;
    }

    public String getDevice() {
        return this.device;
    }

    /**
     * This getter and the other telephony getters below share one lazy pattern. The value is
     * fetched only while the field is empty, and both an empty answer and any exception store
     * "NULL". Because "NULL" is not empty, a failure is cached and never retried for this
     * instance.
     */
    @SuppressLint("MissingPermission")
    public String getDsws(Context context) {
        if (TextUtils.isEmpty(this.dsws)) {
            try {
                this.dsws = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getDeviceSoftwareVersion();
                if (TextUtils.isEmpty(this.dsws)) {
                    this.dsws = "NULL";
                }
            } catch (Exception unused) {
                this.dsws = "NULL";
            }
        }
        return this.dsws;
    }

    public long getExtSDcardAvailableSize() {
        return this.extSdcardAvailableSize;
    }

    public long getExtSDcardTotalSize() {
        return this.extSdcardTotalSize;
    }

    public String getExternalStoragePermissionState() {
        return this.externalStoragePermissionState;
    }

    public String getFingerprint() {
        return this.fingerprint;
    }

    public String getIdfa() {
        return this.idfa;
    }

    /**
     * On SDK 29 or later, or when READ_PHONE_STATE is not granted, the method stores and returns
     * "NULL" without asking the system. Otherwise it calls getImei reflectively. An exception
     * there leaves the field blank, so, unlike the "NULL" cases, the next call tries again.
     * setImei can preset the value, which then skips all of this.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Context context) {
        if (StringUtil.isBlank(this.imei)) {
            if (Build.VERSION.SDK_INT >= 29) {
                this.imei = "NULL";
                return "NULL";
            } else if (PermissionChecker.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
                this.imei = "NULL";
                return "NULL";
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                try {
                    this.imei = (String) telephonyManager.getClass().getMethod("getImei", new Class[0]).invoke(telephonyManager, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this.imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImsi(Context context) {
        if (TextUtils.isEmpty(this.imsi)) {
            try {
                this.imsi = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getSubscriberId();
                if (TextUtils.isEmpty(this.imsi)) {
                    this.imsi = "NULL";
                }
            } catch (Exception unused) {
                this.imsi = "NULL";
            }
        }
        return this.imsi;
    }

    public long getInnerSDcardAvailableSize() {
        return this.innerSdcardAvailableSize;
    }

    public long getInnerSDcardTotalSize() {
        return this.innerSdcardTotalSize;
    }

    /**
     * The cell location is cast to GsmCellLocation; a location of another type, or none, throws
     * inside the try and yields "NULL". A location-area code of 4021 is stored as "4021".
     */
    public String getLac(Context context) {
        if (TextUtils.isEmpty(this.lac)) {
            try {
                this.lac = Integer.toString(((GsmCellLocation) ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getCellLocation()).getLac());
                if (TextUtils.isEmpty(this.lac)) {
                    this.lac = "NULL";
                }
            } catch (Exception unused) {
                this.lac = "NULL";
            }
        }
        return this.lac;
    }

    /**
     * Same path as getLac, but reads the cell id from the GSM location.
     */
    public String getCid(Context context) {
        if (TextUtils.isEmpty(this.cid)) {
            try {
                this.cid = Integer.toString(((GsmCellLocation) ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getCellLocation()).getCid());
                if (TextUtils.isEmpty(this.cid)) {
                    this.cid = "NULL";
                }
            } catch (Exception unused) {
                this.cid = "NULL";
            }
        }
        return this.cid;
    }

    public String getLang() {
        return this.lang;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getMin_sdk() {
        return this.minSdk;
    }

    public String getModel() {
        return this.model;
    }

    public String getNetworkCountryIso(Context context) {
        if (TextUtils.isEmpty(this.networkCountryIso)) {
            try {
                this.networkCountryIso = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getNetworkCountryIso();
                if (TextUtils.isEmpty(this.networkCountryIso)) {
                    this.networkCountryIso = "NULL";
                }
            } catch (Exception unused) {
                this.networkCountryIso = "NULL";
            }
        }
        return this.networkCountryIso;
    }

    public String getNetworkOperator(Context context) {
        if (TextUtils.isEmpty(this.networkOperator)) {
            try {
                this.networkOperator = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getNetworkOperator();
                if (TextUtils.isEmpty(this.networkOperator)) {
                    this.networkOperator = "NULL";
                }
            } catch (Exception unused) {
                this.networkOperator = "NULL";
            }
        }
        return this.networkOperator;
    }

    public String getNetworkOperatorName(Context context) {
        if (TextUtils.isEmpty(this.networkOperatorName)) {
            try {
                this.networkOperatorName = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getNetworkOperatorName();
                if (TextUtils.isEmpty(this.networkOperatorName)) {
                    this.networkOperatorName = "NULL";
                }
            } catch (Exception unused) {
                this.networkOperatorName = "NULL";
            }
        }
        return this.networkOperatorName;
    }

    @SuppressLint({"MissingPermission"})
    public String getNetworkType(Context context) {
        if (TextUtils.isEmpty(this.networkType)) {
            try {
                // Stores TelephonyManager's integer network-type code as decimal text rather than
                // a name.
                this.networkType = Integer.toString(((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getNetworkType());
                if (TextUtils.isEmpty(this.networkType)) {
                    this.networkType = "NULL";
                }
            } catch (Exception unused) {
                this.networkType = "NULL";
            }
        }
        return this.networkType;
    }

    /**
     * Returns null until a lookup, timeout or setOAId has stored a value; afterwards it returns
     * the id or "NULL".
     */
    public String getOAId() {
        LogUtil.i("utils", "getOAId");
        return this.oaId;
    }

    /**
     * Answers at once from the cached oaId if it is set, including a cached "NULL". Otherwise it
     * fetches on a background thread, and the listener is then called later from whichever thread
     * delivers the result or the timeout.
     */
    public void getOAIdAsync(final Context context, final CompleteListener<String> completeListener) {
        if (this.oaId == null) {
            ThreadUtil.runInBackground(new Runnable() {
                @Override
                public void run() {
                    FingerInfo.this.fetchOaidAsync(completeListener, context);
                }
            });
        } else {
            completeListener.onFinish(this.oaId);
        }
    }

    /**
     * The result callback and the timeout can both fire. onceListener passes only the first of
     * them to the caller, so the caller hears exactly one answer even when the real oaid arrives
     * after the timeout.
     */
    private void fetchOaidAsync(final CompleteListener<String> completeListener, Context context) {
        final AtomicBoolean reported = new AtomicBoolean(false);
        final CompleteListener<String> onceListener = new CompleteListener<String>() {
            @Override
            public void onFinish(String t) {
                if (reported.compareAndSet(false, true)) {
                    completeListener.onFinish(t);
                }
            }
        };
        // Reports "NULL" if the id has not arrived within 3 seconds
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FingerInfo.this.onOaidAsyncTimeout(onceListener);
            }
        }, 3000L);
        new MsaHelper_v2(oaid -> onOaidAsyncResult(onceListener, oaid)).getDeviceIds(context);
    }

    /**
     * Maps an empty id to "NULL" and stores it in the static tmpOaid and in oaId before reporting
     * it, so the reported value matches what getOAId returns afterwards.
     */
    private void onOaidAsyncResult(CompleteListener<String> completeListener, String oaid) {
        LogUtil.i("utils", "finish get oaid async");
        if (StringUtil.isEmpty(oaid)) {
            tmpOaid = "NULL";
        } else {
            tmpOaid = oaid;
        }
        setOAId(tmpOaid);
        completeListener.onFinish(getOAId());
    }

    public String getOs_bid() {
        return this.osBid;
    }

    public String getOs_release() {
        return this.osRelease;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneNum(Context context) {
        if (TextUtils.isEmpty(this.phoneNum)) {
            try {
                this.phoneNum = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getLine1Number();
                if (TextUtils.isEmpty(this.phoneNum)) {
                    this.phoneNum = "NULL";
                }
            } catch (Exception unused) {
                this.phoneNum = "NULL";
            }
        }
        return this.phoneNum;
    }

    public String getPhoneType(Context context) {
        if (TextUtils.isEmpty(this.phoneType)) {
            try {
                // Stores TelephonyManager's integer phone-type code as decimal text.
                this.phoneType = Integer.toString(((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getPhoneType());
                if (TextUtils.isEmpty(this.phoneType)) {
                    this.phoneType = "NULL";
                }
            } catch (Exception unused) {
                this.phoneType = "NULL";
            }
        }
        return this.phoneType;
    }

    public String getProduct() {
        return this.product;
    }

    public String getRom_display() {
        return this.romDisplay;
    }

    public String getScreendensity() {
        return this.screenDensity;
    }

    public String getScreensize() {
        return this.screenSize;
    }

    public String getSimCountryIso(Context context) {
        if (TextUtils.isEmpty(this.simCountryIso)) {
            try {
                this.simCountryIso = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getSimCountryIso();
                if (TextUtils.isEmpty(this.simCountryIso)) {
                    this.simCountryIso = "NULL";
                }
            } catch (Exception unused) {
                this.simCountryIso = "NULL";
            }
        }
        return this.simCountryIso;
    }

    public String getSimOperator(Context context) {
        if (TextUtils.isEmpty(this.simOperator)) {
            try {
                this.simOperator = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getSimOperator();
                if (TextUtils.isEmpty(this.simOperator)) {
                    this.simOperator = "NULL";
                }
            } catch (Exception unused) {
                this.simOperator = "NULL";
            }
        }
        return this.simOperator;
    }

    public String getSimOperatorName(Context context) {
        if (TextUtils.isEmpty(this.simOperatorName)) {
            try {
                this.simOperatorName = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getSimOperatorName();
                if (TextUtils.isEmpty(this.simOperatorName)) {
                    this.simOperatorName = "NULL";
                }
            } catch (Exception unused) {
                this.simOperatorName = "NULL";
            }
        }
        return this.simOperatorName;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String getSimSerialNumber(Context context) {
        if (TextUtils.isEmpty(this.simSerialNumber)) {
            try {
                this.simSerialNumber = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getSimSerialNumber();
                if (TextUtils.isEmpty(this.simSerialNumber)) {
                    this.simSerialNumber = "NULL";
                }
            } catch (Exception unused) {
                this.simSerialNumber = "NULL";
            }
        }
        return this.simSerialNumber;
    }

    public String getSimState(Context context) {
        if (TextUtils.isEmpty(this.simState)) {
            try {
                // Stores TelephonyManager's integer SIM-state code as decimal text.
                this.simState = Integer.toString(((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getSimState());
                if (TextUtils.isEmpty(this.simState)) {
                    this.simState = "NULL";
                }
            } catch (Exception unused) {
                this.simState = "NULL";
            }
        }
        return this.simState;
    }

    public String getSelfpn() {
        return this.selfPackageName;
    }

    public String getSelfvc() {
        return this.selfVersionCode;
    }

    /**
     * Ignores the context and returns the puid read when the instance was built.
     */
    public String getUid(Context context) {
        return this.puid;
    }

    @SuppressLint("MissingPermission")
    public String getVoicemailNumber(Context context) {
        if (TextUtils.isEmpty(this.voicemailNumber)) {
            try {
                this.voicemailNumber = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getVoiceMailNumber();
                if (TextUtils.isEmpty(this.voicemailNumber)) {
                    this.voicemailNumber = "NULL";
                }
            } catch (Exception unused) {
                this.voicemailNumber = "NULL";
            }
        }
        return this.voicemailNumber;
    }

    /**
     * Without ACCESS_FINE_LOCATION, the method stores and returns "NULL" without querying Wi-Fi.
     * Because that value is cached, granting the permission later does not change this instance's
     * answer.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getWifiAddress(Context context) {
        if (TextUtils.isEmpty(this.wifiAddress)) {
            if (PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                LogUtil.e("utils", "ACCESS_FINE_LOCATION permission is not granted, imei cannot be obtained");
                this.wifiAddress = "NULL";
                return "NULL";
            }
            try {
                this.wifiAddress = ((WifiManager) context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getMacAddress();
                if (TextUtils.isEmpty(this.wifiAddress)) {
                    this.wifiAddress = "NULL";
                }
            } catch (Exception unused) {
                this.wifiAddress = "NULL";
            }
        }
        return this.wifiAddress;
    }

    public String getWifi() {
        return this.wifi;
    }

    public float getmPkgName() {
        return this.pkgNameScore;
    }

    /**
     * Scans every interface and keeps the hardware address of any named wlan0, matched without
     * regard to case. Each byte is formatted as two uppercase hex digits followed by a colon, and
     * the last colon is dropped: the bytes 0x0A, 0xFF give "0A:FF". Negative bytes print as their
     * unsigned value, so -1 becomes "FF".
     */
    public String getMacAddress() {
        if (TextUtils.isEmpty(this.macAddress)) {
            LogUtil.i("utils", "getMacAddress");
            try {
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (networkInterface != null && !TextUtils.isEmpty(networkInterface.getName()) && "wlan0".equalsIgnoreCase(networkInterface.getName())) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress != null && hardwareAddress.length > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (byte b : hardwareAddress) {
                                sb.append(String.format("%02X:", Byte.valueOf(b)));
                            }
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            this.macAddress = sb.toString();
                            if (TextUtils.isEmpty(this.macAddress)) {
                                this.macAddress = "NULL";
                            }
                        }
                    }
                }
            } catch (SocketException unused) {
                this.macAddress = "NULL";
            }
        }
        // Covers the cases where no wlan0 exists or it has no hardware address; "NULL" is then
        // cached so the scan is not repeated.
        if (TextUtils.isEmpty(this.macAddress)) {
            this.macAddress = "NULL";
        }
        return this.macAddress;
    }

    /**
     * customUid is set only here and is carried through toJson and fromJson like the other fields.
     */
    public void setCustomUid(String customUid) {
        this.customUid = customUid;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOAId(String oaId) {
        this.oaId = oaId;
    }

    /**
     * Runs on the main thread three seconds after fetchOaidAsync starts. It acts only if the
     * static tmpOaid is still null, meaning no oaid result has been stored anywhere in the
     * process. It then marks tmpOaid "NULL" and reports through the once-only listener, so a later
     * real result is not delivered again. In every case it copies tmpOaid into oaId.
     */
    private void onOaidAsyncTimeout(CompleteListener<String> completeListener) {
        if (tmpOaid == null) {
            LogUtil.i("utils", "get oaid async timeout");
            tmpOaid = "NULL";
            completeListener.onFinish(getOAId());
        }
        setOAId(tmpOaid);
    }

    /**
     * Acts only when no idfa has reached the static tmpIdfa and the result path has not already
     * claimed the count. It then counts the idfa as settled and records "NULL", which fetchIdfa
     * overwrites if its lookup returns later.
     */
    private void onIdfaTimeout() {
        if (tmpIdfa == null && this.idfaCounted.compareAndSet(false, true)) {
            LogUtil.i("utils", "get idfa timeout");
            this.completedCount.getAndIncrement();
            setIdfa("NULL");
        }
    }

    /**
     * Same rule for the oaid. A later onOaidResult still replaces the "NULL" with the real id but
     * does not count it again.
     */
    private void onOaidTimeout() {
        if (tmpOaid == null && this.oaidCounted.compareAndSet(false, true)) {
            LogUtil.i("utils", "get oaid timeout");
            this.completedCount.getAndIncrement();
            setOAId("NULL");
        }
    }
}
