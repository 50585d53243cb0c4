/*
 * Keeps process-wide mutable state in public static fields and derives the server base URLs once,
 * at class load, from one system property. The user lives in two places: stored preferences, read
 * through SPUtils, and the mirror fields. setUserInfo copies stored values into the fields,
 * clearUserData wipes both, and most getters prefer the stored value, falling back to the field
 * when no context exists. The context itself is taken lazily from the application object. Shop
 * risk mode is a cached flag that refreshRisk recomputes from the package source text, the server
 * risk level and attributionRules.
 */
package com.norvanex.zhunzhun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.activity.PrivateWebViewActivity;
import com.norvanex.zhunzhun.bean.BaseConfigResponse;
import com.norvanex.zhunzhun.bean.GetFollowInfoBeanResp;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.ReviewTextBean;
import com.norvanex.zhunzhun.callback.OnActivityEnable;
import com.norvanex.zhunzhun.events.MessageEvent;
import com.norvanex.zhunzhun.function.loginIngo.LoginManager;
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * App-wide state and helpers: the logged-in user (kept in SharedPreferences under the *_KEY names
 * and mirrored in the fields below), the server addresses, the current voice chat, risk and
 * channel flags, and small helpers used all over the app.
 * <p>
 * Server addresses come from one setting, the system property {@code app.server}
 * (e.g. "http://127.0.0.1:8080"); every base URL derives from it when it is set, otherwise the
 * app's own addresses are used.
 */
public class Global {
    private static final String TAG = "Global";

    // ---------------------------------------------------------------- server addresses
    /** The setting that points all server addresses at one host. */
    public static final String SERVER_PROPERTY = "app.server";
    /**
     * SERVER must stay above the URL fields, because they read it while the class initializes.
     */
    private static final String SERVER = serverSetting();

    /**
     * When the property is set, both hosts take the same value, so main and astro requests go to
     * one server.
     */
    public static String BASE_URL = SERVER != null ? SERVER : "https://api.example";
    public static String ASTRO_BASE_URL = SERVER != null ? SERVER : "https://astro.example";
    /** H5 pages; ends with "/" (callers append "report/"). */
    public static String BASE_URL_H5 = (SERVER != null ? SERVER : "https://h5.example") + "/h5/";
    /** Tarot H5 service; callers append "/v2/api/...". */
    public static String BASE_URL_TAROT_H5 = SERVER != null ? SERVER + "/tarot-h5" : "https://tarot-h5.example";
    /** The constellation fortune service (today/tomorrow/week/month). */
    public static String CONSTELLATION_URL = SERVER != null ? SERVER + "/constellation/getAll"
            : "http://web.juhe.cn:8080/constellation/getAll";
    /** The client log host handed to the analysis module (it appends /clientlog/... and /time). */
    public static String LOG_URL = SERVER != null ? SERVER : "https://client-log.example";
    /**
     * These addresses are joined once, at class load. Reassigning BASE_URL_H5 later leaves them
     * unchanged, whereas CONTACT_US_URL() rebuilds its value on every call.
     */
    public static String ONLINE_SERVICE_URL = BASE_URL_H5 + "service/online";
    public static String RECHARGE_SERVICE_URL = BASE_URL_H5 + "service/recharge";
    public static String EMOTION_TALK_H5_URL = BASE_URL_H5 + "emotion/talk";
    public static String DREAM_H5_URL = BASE_URL_H5 + "dream/index";
    public static String CALENDER_REMINDER_URL = BASE_URL_H5 + "calendar/reminder";
    public static String ASK_QUESTION = BASE_URL_H5 + "ask/question";
    public static String OH_CARD_ASK = BASE_URL_H5 + "ohcard/ask";
    /**
     * Ends with "order_id=" so callers append the order id directly.
     */
    public static String TAROT_H5_INDENT = BASE_URL_TAROT_H5 + "/indent?order_id=";

    public static String CONTACT_US_URL() {
        return BASE_URL_H5 + "contact/us";
    }

    /**
     * Returns null for a missing or blank property, so the fields above take their fallbacks.
     * Otherwise it trims spaces and every trailing slash, e.g. " x// " becomes "x", so appending
     * "/h5/" never gives a double slash.
     */
    private static String serverSetting() {
        String s = System.getProperty(SERVER_PROPERTY);
        if (s == null || s.trim().isEmpty()) return null;
        s = s.trim();
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    // ---------------------------------------------------------------- app flags
    public static boolean isTest = false;
    public static boolean IS_DEVELOPMENT_DEVICE = false;
    /**
     * Filled lazily by getContext when null; it may stay null until the application object exists.
     */
    public static Context context;
    /**
     * disableHtmlEscaping keeps characters such as '<', '=' and '&' literal in the JSON instead of
     * writing them as unicode escapes.
     */
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Key of the request signature (see CommonParamsInterceptor). */
    public static String PRIVATE_KEY = "zz_private_key";
    public static final String ALLOW_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final long INTERVAL_500 = 500L;
    public static long WHAT_MESSAGE_ACCEPT_DELAY = 10_000L;

    /** login_type[1] = SMS code, login_type[2] = one-key login. */
    public static final String[] login_type = {"wechat", "sms", "onekey"};
    public static final String[] platform = {"ios", "web", "android"};
    public static final String[] role = {"user", "expert"};
    /** order_type[2] = all orders. */
    public static final String[] order_type = {"ask", "dice", "all"};
    /** action_type[0] = block an expert, action_type[1] = unblock. */
    public static final int[] action_type = {1, 2};
    /** attention_status values for which the follow button may show (2 = blocked). */
    public static final List<Integer> ATTENTION_STATUS = Arrays.asList(0, 1, 2);
    public static final String JOIN_CHAT_ROOM = "join_chat_room";
    /**
     * IS_ORGANIC is the starting value of AF_STATUS.
     */
    public static final String IS_ORGANIC = "Organic";
    public static final String IS_NON_ORGANIC = "Non-organic";

    // ---------------------------------------------------------------- preference keys
    public static final String USER_ID_KEY = "USER_ID";
    public static final String SESSION_TOKEN_KEY = "SESSION_TOKEN";
    public static final String NICKNAME_KEY = "NICKNAME";
    public static final String AVATAR_KEY = "AVATAR";
    public static final String SEX_KEY = "SEX";
    public static final String BIRTHDAY_KEY = "BIRTHDAY";
    public static final String BIRTHDAY_MONTH_KEY = "BIRTHDAY_MONTH";
    public static final String BIRTHDAY_DAY_KEY = "BIRTHDAY_DAY";
    public static final String BIRTH_PLACE_KEY = "BIRTH_PLACE";
    public static final String ADDRESS_KEY = "ADDRESS";
    public static final String STAR_SIGN_KEY = "STAR_SIGN";
    public static final String PHONE_NUM_KEY = "PHONE_NUM";
    public static final String DISPLAY_ID_KEY = "DISPLAY_ID";
    public static final String IS_PAID_KEY = "IS_PAID";
    public static final String GET_APP_FROM_KEY = "GET_APP_FROM";
    public static final String CHANNEL_KEY = "CHANNEL";
    public static final String AD_ACCOUNT_ID_KEY = "AD_ACCOUNT_ID";
    public static final String OAID_KEY = "OAID";
    public static final String ONE_LINK_KEY = "ONE_LINK";
    public static final String AF_STATUS_KEY = "AF_STATUS";
    public static final String AF_USER_ID_KEY = "AF_USER_ID";
    public static final String AF_C_ID_KEY = "AF_C_ID";
    public static final String AF_ORDER_ID_KEY = "AF_ORDER_ID";
    public static final String AF_ONELINK_ORDER_ID_KEY = "AF_ONELINK_ORDER_ID";
    public static final String AF_ACT_TYPE_KEY = "AF_ACT_TYPE";
    public static final String AF_EXT_INFO_KEY = "AF_EXT_INFO";
    public static final String AF_IS_MOCK_KEY = "AF_IS_MOCK";
    public static final String AF_TOKEN_ID_KEY = "AF_TOKEN_ID";
    public static final String AF_BAI_DU_INFO_KEY = "AF_BAI_DU_INFO";
    public static final String AFOL_MAP_KEY = "AFOL_MAP";
    public static final String IS_AF_INIT_SUCCESS_KEY = "IS_AF_INIT_SUCCESS";
    public static final String AD_ATTRIBUTION_INFO_REPORT_SUCCESS_KEY = "AD_ATTRIBUTION_INFO_REPORT_SUCCESS";
    public static final String AGORA_APP_ID_KEY = "AGORA_APP_ID";
    public static final String AGORA_ACCESS_TOKEN_KEY = "AGORA_ACCESS_TOKEN";
    public static final String AGORA_CHANNEL_NAME_KEY = "AGORA_CHANNEL_NAME";
    public static final String AGORA_FREE_TIME_KEY = "AGORA_FREE_TIME";
    public static final String VOICE_CHAT_EXPERT_ID_KEY = "VOICE_CHAT_EXPERT_ID";
    public static final String VOICE_CHAT_EXPERT_NAME_KEY = "VOICE_CHAT_EXPERT_NAME";
    public static final String VOICE_CHAT_EXPERT_AVATAR_KEY = "VOICE_CHAT_EXPERT_AVATAR";
    public static final String IS_SHOW_FREE_TIME_CHAT_KEY = "IS_SHOW_FREE_TIME_CHAT";
    public static final String IS_HAD_FREE_TIME_KEY = "IS_HAD_FREE_TIME";
    public static final String IS_NO_FREE_TIME_KEY = "IS_NO_FREE_TIME";
    public static final String USER_ID_TO_SOCKET_KEY = "USER_ID_TO_SOCKET";
    public static final String SESSION_TOKEN_TO_SOCKET_KEY = "SESSION_TOKEN_TO_SOCKET";

    // ---------------------------------------------------------------- the user
    public static String USER_ID = "";
    public static String SESSION_TOKEN = "";
    public static String USER_NAME = "";
    public static String USER_AVATAR = "";
    public static int SEX = 0;
    public static String BIRTHDAY = "";
    public static int BIRTHDAY_MONTH = 0;
    public static int BIRTHDAY_DAY = 0;
    public static String BIRTH_PLACE = "";
    public static String ADDRESS = "";
    public static String STAR_SIGN = "";
    public static String PHONE_NUM = "";
    public static String DISPLAY_ID = "";
    public static String nickName = "";
    public static String INVITATION_CODE = "";
    public static int is_paid = 0;
    /** 1 = new user (getNewUserState's state). */
    public static int isNewUser = 0;
    public static String is_new_user = "0";
    public static int chat_state = 0;
    public static int user_vip_state = 0;
    public static long vip_expired_time = 0L;
    public static long svip_expired_time = 0L;
    public static int upgrade_month = 0;
    public static boolean isVipUpdate = false;
    public static int isInMemberCenterPage = 0;
    public static int is_count = 0;
    public static int unReadMessageNum = 0;
    public static String appendBountyItemLowestPrice = "";
    public static String switchRoleGender = "";

    // ---------------------------------------------------------------- channel and risk
    public static String GET_APP_FROM = "official";
    public static String channel = "default";
    public static String ad_account_id = "";
    public static String af_user_id = "";
    public static String af_c_id = "";
    public static String AF_STATUS = IS_ORGANIC;
    public static boolean isAdAccountPkg = false;
    public static boolean is_risk_sandbox = false;
    /**
     * A LinkedHashSet keeps the rules in insertion order without duplicates; refreshRisk walks all
     * of them.
     */
    public static Set<BaseConfigResponse.AttributionRule> attributionRules = new LinkedHashSet<>();
    public static List<String> sensitiveWords = new ArrayList<>();
    /**
     * Read through isShopRisk and written only by refreshRisk.
     */
    private static boolean shopRisk = false;

    // ---------------------------------------------------------------- voice chat, IM, rooms
    public static String AGORA_APP_ID = "";
    public static String AGORA_ACCESS_TOKEN = "";
    public static String AGORA_CHANNEL_NAME = "";
    public static String AGORA_EXPERT_ID = "";
    public static String AGORA_EXPERT_NAME = "";
    public static String IM_EXPERT_ID = "";
    public static String ROOM_ID = "";
    public static String roomMobile = "";
    public static String createChatRoomRole = "";
    public static boolean isLoginChatRoom = false;
    public static boolean isChatRoomResumed = false;
    public static boolean isChatListResumed = false;
    public static boolean isNeedClearChatList = false;
    public static boolean isRunInBackground = false;
    public static List<String> inAppMessagesClickIds = new ArrayList<>();
    /**
     * The peers allowed in teen mode; filled by setTeenImOfficialPeers and emptied on logout or
     * invalidateTeenImQueries.
     */
    private static final Set<String> teenImOfficialPeers = new HashSet<>();

    // ---------------------------------------------------------------- page switches
    public static boolean isOpen = true;
    public static boolean isOpenDateSelect = false;
    public static boolean isNormalUI = false;
    public static boolean IS_OPEN_SLIDE_JUMP = false;
    public static int SLIDE_JUMP_POSITION = 0;
    public static long HOVER_DURATION = 0L;
    public static int DEFAULT_HOME_TAB_POSITION = 0;
    /** Fallback pay item list (JSON array) until getItemList has answered once. */
    public static String DEFAULT_ITEM_LIST = "[]";
    public static String DEFAULT_ASTRO_LUCK_ITEM_LIST = "[]";

    /**
     * Shared by every caller of isFastClick, so a click on one view inside the window also blocks
     * a click on another.
     */
    private static long lastClickTime = 0L;

    // ================================================================ context
    public static Context getContext() {
        // Adopts the application object the first time it is asked. It stays null if the
        // application is not yet created, so callers must handle null.
        if (context == null && TarotApplication.application != null) {
            context = TarotApplication.application;
        }
        return context;
    }

    /**
     * Prefers the caller's context and otherwise falls back to getContext, which can still return
     * null.
     */
    private static Context app(Context ctx) {
        if (ctx != null) return ctx;
        return getContext();
    }

    // ================================================================ login state
    /** Logged in when both the user id and the session token are stored. */
    public static boolean isLogin(Context ctx) {
        Context c = app(ctx);
        // Without any context the in-memory fields decide. With one, only the stored values count,
        // so fields set but never stored do not make the user logged in.
        if (c == null) return !TextUtils.isEmpty(USER_ID) && !TextUtils.isEmpty(SESSION_TOKEN);
        String userId = SPUtils.getString(c, USER_ID_KEY, "");
        String token = SPUtils.getString(c, SESSION_TOKEN_KEY, "");
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    public static String getLoginUserId() {
        Context c = getContext();
        if (c != null) {
            // The stored id wins; the field is used only when nothing is stored or there is no
            // context.
            String id = SPUtils.getString(c, USER_ID_KEY, "");
            if (!TextUtils.isEmpty(id)) return id;
        }
        return USER_ID;
    }

    /** Loads the stored user into the fields above. */
    public static void setUserInfo() {
        Context c = getContext();
        // Without a context the fields keep their previous values. Missing keys load as "" for
        // strings and 0 for ints.
        if (c == null) return;
        USER_ID = SPUtils.getString(c, USER_ID_KEY, "");
        SESSION_TOKEN = SPUtils.getString(c, SESSION_TOKEN_KEY, "");
        USER_NAME = SPUtils.getString(c, NICKNAME_KEY, "");
        USER_AVATAR = SPUtils.getString(c, AVATAR_KEY, "");
        SEX = SPUtils.getInt(c, SEX_KEY, 0);
        BIRTHDAY = SPUtils.getString(c, BIRTHDAY_KEY, "");
        BIRTHDAY_MONTH = SPUtils.getInt(c, BIRTHDAY_MONTH_KEY, 0);
        BIRTHDAY_DAY = SPUtils.getInt(c, BIRTHDAY_DAY_KEY, 0);
        BIRTH_PLACE = SPUtils.getString(c, BIRTH_PLACE_KEY, "");
        ADDRESS = SPUtils.getString(c, ADDRESS_KEY, "");
        STAR_SIGN = SPUtils.getString(c, STAR_SIGN_KEY, "");
        PHONE_NUM = SPUtils.getString(c, PHONE_NUM_KEY, "");
        DISPLAY_ID = SPUtils.getString(c, DISPLAY_ID_KEY, "");
    }

    /** Forgets the logged-in user: the stored keys and the fields. */
    public static void clearUserData(Context ctx) {
        Context c = app(ctx);
        if (c != null) {
            // Also removes the two socket keys, which setUserInfo never reads into fields.
            for (String key : new String[]{USER_ID_KEY, SESSION_TOKEN_KEY, NICKNAME_KEY, AVATAR_KEY, SEX_KEY,
                    BIRTHDAY_KEY, BIRTHDAY_MONTH_KEY, BIRTHDAY_DAY_KEY, BIRTH_PLACE_KEY, ADDRESS_KEY,
                    STAR_SIGN_KEY, PHONE_NUM_KEY, DISPLAY_ID_KEY, USER_ID_TO_SOCKET_KEY,
                    SESSION_TOKEN_TO_SOCKET_KEY}) {
                SPUtils.remove(c, key);
            }
        }
        // The fields are reset even without a context, so the in-memory user is always forgotten.
        // This includes the VIP, paid and chat fields that setUserInfo does not load.
        USER_ID = "";
        SESSION_TOKEN = "";
        USER_NAME = "";
        USER_AVATAR = "";
        SEX = 0;
        BIRTHDAY = "";
        BIRTHDAY_MONTH = 0;
        BIRTHDAY_DAY = 0;
        BIRTH_PLACE = "";
        ADDRESS = "";
        STAR_SIGN = "";
        PHONE_NUM = "";
        DISPLAY_ID = "";
        nickName = "";
        isNewUser = 0;
        chat_state = 0;
        is_paid = 0;
        user_vip_state = 0;
        vip_expired_time = 0L;
        svip_expired_time = 0L;
    }

    /** Clears the user and runs then (after a server logout or an expired session). */
    public static void logout(Activity activity, Runnable then) {
        // Order: wipe the user, drop the teen-mode peers, recompute risk (force makes it log),
        // then run then on the calling thread.
        clearUserData(activity);
        teenImOfficialPeers.clear();
        refreshRisk(true);
        if (then != null) then.run();
    }

    /** Opens the app's login (one-key login or the SMS page, see LoginManager). */
    public static void goToLoginDialog(Activity activity) {
        // Does nothing for a null, finishing or destroyed activity.
        if (!isActivityEnable(activity)) return;
        // The login parameters are a default LoginParamsBean serialized as JSON.
        LoginManager.Companion.loginLaunch(activity, gson.toJson(new LoginParamsBean()));
    }

    /** Nickname, birthday, sex and birth place are all filled in. */
    public static boolean hadAllInfo(Context ctx) {
        Context c = app(ctx);
        if (c == null) return false;
        // SEX defaults to -1 here, so a stored 0 counts as filled in while a missing key does not.
        return !TextUtils.isEmpty(SPUtils.getString(c, NICKNAME_KEY, ""))
                && !TextUtils.isEmpty(SPUtils.getString(c, BIRTHDAY_KEY, ""))
                && SPUtils.getInt(c, SEX_KEY, -1) >= 0
                && !TextUtils.isEmpty(SPUtils.getString(c, BIRTH_PLACE_KEY, ""));
    }

    /** The birthday (and so the star sign) is known. */
    public static boolean hasUserInfo(Context ctx) {
        Context c = app(ctx);
        if (c == null) return false;
        // Either a birthday or a star sign is enough.
        return !TextUtils.isEmpty(SPUtils.getString(c, BIRTHDAY_KEY, ""))
                || !TextUtils.isEmpty(SPUtils.getString(c, STAR_SIGN_KEY, ""));
    }

    /** Name of the user's own archive: the nickname, or "用户" + id. */
    public static String getUserArchiveName(Context ctx) {
        Context c = app(ctx);
        String name = c == null ? USER_NAME : SPUtils.getString(c, NICKNAME_KEY, USER_NAME);
        // getLoginUserId may itself be "", which leaves just the prefix.
        if (TextUtils.isEmpty(name)) name = "用户" + getLoginUserId();
        return name;
    }

    public static String getNickName() {
        Context c = getContext();
        return c == null ? USER_NAME : SPUtils.getString(c, NICKNAME_KEY, USER_NAME);
    }

    public static int getSex() {
        Context c = getContext();
        return c == null ? SEX : SPUtils.getInt(c, SEX_KEY, SEX);
    }

    /** The birthday in the wire format yyyy-MM-dd-HH:mm. */
    public static String getBirthSolar() {
        Context c = getContext();
        // Goes through dateConversion, so a stored display-form birthday is converted; one already
        // in wire form comes back unchanged.
        return dateConversion(c == null ? BIRTHDAY : SPUtils.getString(c, BIRTHDAY_KEY, BIRTHDAY));
    }

    /** "13812345678" -> "138****5678". */
    public static String getPhoneNum(String phone) {
        // Null gives "", and text shorter than 7 characters comes back as it is. At exactly 7
        // characters the first three and last four cover everything: "1234567" becomes
        // "123****4567".
        if (phone == null || phone.length() < 7) return phone == null ? "" : phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    // ================================================================ activity state
    public static <T extends Activity> boolean isActivityEnable(T activity) {
        // Checks only the activity; runWhenEnabled checks the fragment separately.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Runs callback on the main thread, only while the activity (and with hadFragment the fragment
     * too) is still usable; otherwise drops it.
     */
    public static void whenActivityEnable(Fragment fragment, Activity activity, boolean hadFragment, OnActivityEnable callback) {
        if (callback == null) return;
        // The method reference adapts each callback type to a Runnable, so both overloads share
        // runWhenEnabled.
        runWhenEnabled(fragment, activity, hadFragment, callback::callback);
    }

    public static void whenActivityEnable(Fragment fragment, Activity activity, boolean hadFragment, Function0<Unit> callback) {
        if (callback == null) return;
        runWhenEnabled(fragment, activity, hadFragment, callback::invoke);
    }

    private static void runWhenEnabled(Fragment fragment, Activity activity, boolean hadFragment, Runnable action) {
        if (!isActivityEnable(activity)) return;
        if (hadFragment && !fragmentEnabled(fragment)) return;
        // On the main thread the action runs at once. Otherwise it is posted, and the activity and
        // fragment are checked again when it runs, since they may have finished in between.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            activity.runOnUiThread(() -> {
                if (isActivityEnable(activity) && (!hadFragment || fragmentEnabled(fragment))) action.run();
            });
        }
    }

    private static boolean fragmentEnabled(Fragment fragment) {
        // A null fragment counts as unusable, so hadFragment with a null fragment drops the
        // callback.
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving();
    }

    /** True when called again within ms of the last accepted click. */
    public static boolean isFastClick(long ms) {
        // elapsedRealtime does not jump when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        // A zero lastClickTime lets the first call through. Rejected clicks leave the time
        // unchanged, so the window counts from the last accepted click. With ms 500 and clicks at
        // 1000, 1300 and 1600, the click at 1300 is rejected and the one at 1600 is accepted.
        if (lastClickTime != 0L && now - lastClickTime < ms) return true;
        lastClickTime = now;
        return false;
    }

    // ================================================================ package, channel, risk
    private static boolean from(String... names) {
        // Case-insensitive substring match; a null source counts as "". "HuaweiStore" matches
        // "huawei" here, and "store" in isAllShop.
        String from = GET_APP_FROM == null ? "" : GET_APP_FROM.toLowerCase(Locale.ROOT);
        for (String n : names) if (from.contains(n)) return true;
        return false;
    }

    /**
     * Matches honor packages too; isHuaWeiRealPkg matches only "huawei".
     */
    public static boolean isHuaWeiPkg() { return from("huawei", "honor"); }
    public static boolean isHuaWeiRealPkg() { return from("huawei"); }
    public static boolean isHonorPkg() { return from("honor"); }
    public static boolean isVivoPkg() { return from("vivo"); }
    public static boolean isOppoPkg() { return from("oppo"); }
    public static boolean isXiaomiPkg() { return from("xiaomi"); }
    public static boolean isBytedancePkg() { return from("bytedance", "toutiao", "douyin"); }

    /** App-store packages, which run in the reviewed ("shop") mode while risk control is on. */
    public static boolean isShopPkg() {
        // Honor packages count through isHuaWeiPkg; the bytedance group does not count.
        return isHuaWeiPkg() || isVivoPkg() || isOppoPkg() || isXiaomiPkg();
    }

    /** All store packages, including those released everywhere under one name. */
    public static boolean isAllShop() {
        return isShopPkg() || from("shop", "store");
    }

    /** Channels for which the server's risk config is fetched. */
    public static boolean isRiskControlChannel() {
        // isAdAccountPkg is set elsewhere and adds ad-account packages to the store channels.
        return isAllShop() || isAdAccountPkg;
    }

    public static boolean isShopRisk() {
        return shopRisk;
    }

    /**
     * Recomputes isShopRisk: a store package is in shop risk mode unless the server has reported
     * the low-risk level, or an attribution rule enables low-risk mode for its channel.
     */
    public static void refreshRisk(boolean force) {
        // A non-store package is never in shop risk mode, whatever the server reports.
        boolean risk = false;
        if (isAllShop()) {
            risk = ServiceConfigManager.INSTANCE.getRiskLevel() != ServiceConfigManager.RISK_LEVEL_LOW;
            // One enabled rule is enough to clear risk. This match is case-sensitive, unlike
            // from(): with source "vivo_adx" and a rule platform "adx", risk becomes false.
            for (BaseConfigResponse.AttributionRule rule : attributionRules) {
                if (rule != null && rule.getEnable_low_risk_mode() && !TextUtils.isEmpty(rule.getAd_platform())
                        && GET_APP_FROM != null && GET_APP_FROM.contains(rule.getAd_platform())) {
                    risk = false;
                }
            }
        }
        // Logs only on a change or when forced; the flag is assigned either way.
        if (force || risk != shopRisk) {
            Log.d(TAG, "refreshRisk: " + shopRisk + " -> " + risk);
        }
        shopRisk = risk;
    }

    public static String getUpdateConfiguration() {
        return GET_APP_FROM;
    }

    public static String getVersionName(Context ctx) {
        try {
            // A null context from app makes the calls below throw, and the catch turns that into
            // "".
            Context c = app(ctx);
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDnAppId() {
        return "YOUR_GDT_APP_ID";
    }

    public static String getDnAppKey() {
        return "YOUR_GDT_APP_KEY";
    }

    public static DeviceObject getDeviceObject() {
        return DeviceObject.getInstance();
    }

    /** The RTM user id of the logged-in user. */
    public static String getRtmUid() {
        // The same id as getLoginUserId, so it may be "" when nobody is logged in.
        return getLoginUserId();
    }

    // ================================================================ voice chat
    public static void setAgoraData(Context ctx, String appId, String accessToken, String channelName) {
        // Nulls become "", so the fields and stored values never hold null. The fields are set
        // even without a context; only storing is skipped.
        AGORA_APP_ID = appId == null ? "" : appId;
        AGORA_ACCESS_TOKEN = accessToken == null ? "" : accessToken;
        AGORA_CHANNEL_NAME = channelName == null ? "" : channelName;
        Context c = app(ctx);
        if (c == null) return;
        SPUtils.putString(c, AGORA_APP_ID_KEY, AGORA_APP_ID);
        SPUtils.putString(c, AGORA_ACCESS_TOKEN_KEY, AGORA_ACCESS_TOKEN);
        SPUtils.putString(c, AGORA_CHANNEL_NAME_KEY, AGORA_CHANNEL_NAME);
    }

    public static void setAgoraData(Context ctx, String appId, String accessToken, String channelName,
                                    String expertId, String expertAvatar) {
        // The expert name is not touched, and the avatar is only stored, with no mirror field.
        setAgoraData(ctx, appId, accessToken, channelName);
        AGORA_EXPERT_ID = expertId == null ? "" : expertId;
        Context c = app(ctx);
        if (c == null) return;
        SPUtils.putString(c, VOICE_CHAT_EXPERT_ID_KEY, AGORA_EXPERT_ID);
        SPUtils.putString(c, VOICE_CHAT_EXPERT_AVATAR_KEY, expertAvatar == null ? "" : expertAvatar);
    }

    /** Stores the free voice chat time the server granted (seconds, as text). */
    public static void setAgoraFreeTime(Context ctx, String totalTime) {
        Context c = app(ctx);
        if (c == null) return;
        SPUtils.putString(c, AGORA_FREE_TIME_KEY, totalTime == null ? "" : totalTime);
        // Only the exact text "0" or an empty value means no free time: "300" and "00" both set
        // the flag.
        SPUtils.putBoolean(c, IS_HAD_FREE_TIME_KEY, !TextUtils.isEmpty(totalTime) && !"0".equals(totalTime));
    }

    // ================================================================ sign-in, chat guess, teen IM
    private static String signinKey(String date) {
        // The key includes the user id and the date, so each user on the device has separate
        // sign-in state. After logout the id part is "".
        return "IS_SIGNIN_" + getLoginUserId() + "_" + date;
    }

    public static void setIsSignin(Context ctx, boolean signed, String date) {
        Context c = app(ctx);
        if (c != null) SPUtils.putBoolean(c, signinKey(date), signed);
    }

    /** Signed in for today. */
    public static boolean isSignin(Context ctx) {
        Context c = app(ctx);
        // Formats today in the device's default time zone; setIsSignin callers must pass dates in
        // this yyyy-MM-dd form for the keys to match.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return c != null && SPUtils.getBoolean(c, signinKey(today), false);
    }

    /** Marks that the "guess what you want to ask" card was shown for this expert. */
    public static void updateChatGuessState(String expertId) {
        Context c = getContext();
        // Keyed per user and expert, and clearUserData does not remove these keys.
        if (c != null) SPUtils.putBoolean(c, "CHAT_GUESS_" + getLoginUserId() + "_" + expertId, true);
    }

    public static boolean getChatGuessState(String expertId) {
        Context c = getContext();
        return c != null && SPUtils.getBoolean(c, "CHAT_GUESS_" + getLoginUserId() + "_" + expertId, false);
    }

    public static void setTeenImOfficialPeers(List<String> peers) {
        // Replaces the whole set; null leaves it empty.
        teenImOfficialPeers.clear();
        if (peers != null) teenImOfficialPeers.addAll(peers);
    }

    public static void invalidateTeenImQueries() {
        teenImOfficialPeers.clear();
    }

    /** In teen mode only official peers may be chatted with. */
    public static boolean isTeenImRestricted() {
        Context c = getContext();
        // False whenever no context exists.
        return c != null && SPUtils.getBoolean(c, "IS_IN_ADOLESCENT_MODEL", false);
    }

    public static boolean isTeenImOfficialPeer(String peerId) {
        return peerId != null && teenImOfficialPeers.contains(peerId);
    }

    /** Re-sends the unread count to the message tab badge. */
    public static void setMessageRedDot() {
        // A sticky post, so a subscriber that registers later still receives the last count.
        EventBus.getDefault().postSticky(new MessageEvent(1102, unReadMessageNum));
    }

    // ================================================================ server checks
    public interface ReviewTextCallback {
        void onPass();

        void onRefuse();
    }

    public interface OnBlockListener {
        void onBlock(Boolean result);
    }

    /** Sends text to the server's review; passes or refuses it (with a toast on refusal). */
    public static void reviewTextData(Context ctx, String text, int scene, ReviewTextCallback callback) {
        HttpUtils.reviewText(text, scene, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Anything other than a DataBean with check_status 1, including null data, is a
                // refusal. callback must not be null, because every branch calls it.
                ReviewTextBean.DataBean bean = data instanceof ReviewTextBean.DataBean ? (ReviewTextBean.DataBean) data : null;
                if (bean != null && bean.getCheck_status() == 1) {
                    callback.onPass();
                } else {
                    AbScreenUtils.showToast(ctx, "内容包含敏感信息，请修改后重试~");
                    callback.onRefuse();
                }
            }

            @Override
            public void onFail() {
                AbScreenUtils.showToast(ctx, "网络异常，请检查网络后重试！");
                callback.onRefuse();
            }

            @Override
            public void onLoginExpired() {
                // The user is cleared before the refusal is reported.
                clearUserData(ctx);
                AbScreenUtils.showToast(ctx, "登录过期，请重新登录！");
                callback.onRefuse();
            }
        });
    }

    /** Asks whether the user blocked this expert (attention_status 2). */
    public static void getFollowInfo(Activity activity, String expertId, OnBlockListener listener) {
        HttpUtils.getFollowInfo(activity, expertId, 0, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The data is cast without a check, so it must be a GetFollowInfoBeanResp.
                GetFollowInfoBeanResp resp = (GetFollowInfoBeanResp) data;
                // Only attention_status 2 counts as blocked; missing data, a failure or an expired
                // login all report false.
                listener.onBlock(resp.getData() != null && resp.getData().getAttention_status() == 2);
            }

            @Override
            public void onFail() {
                listener.onBlock(false);
            }

            @Override
            public void onLoginExpired() {
                clearUserData(activity);
                listener.onBlock(false);
            }
        });
    }

    // ================================================================ text helpers
    private static final String SHOW_FORMAT = "yyyy年MM月dd日HH时mm分";
    private static final String WIRE_FORMAT = "yyyy-MM-dd-HH:mm";

    /** "1995年01月01日12时00分" -> "1995-01-01-12:00"; other text is returned unchanged. */
    public static String dateConversion(String date) {
        if (TextUtils.isEmpty(date)) return date;
        try {
            // A new formatter per call, since SimpleDateFormat is not thread-safe. parse reads
            // from the start and may ignore trailing text.
            Date d = new SimpleDateFormat(SHOW_FORMAT, Locale.CHINA).parse(date);
            return new SimpleDateFormat(WIRE_FORMAT, Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /** "1995-01-01-12:00" -> "1995年01月01日12时00分"; other text is returned unchanged. */
    public static String dateConversionShow(String date) {
        if (TextUtils.isEmpty(date)) return date;
        try {
            Date d = new SimpleDateFormat(WIRE_FORMAT, Locale.CHINA).parse(date);
            return new SimpleDateFormat(SHOW_FORMAT, Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /** Parses either date form into a Calendar (now when it can't be read). */
    public static Calendar stringToCalendar(String date) {
        // Starts at now and is returned unchanged when no format parses.
        Calendar calendar = Calendar.getInstance();
        if (TextUtils.isEmpty(date)) return calendar;
        // Tried in order: display, wire, then a plain date. "1995-01-01" fails the wire format,
        // which needs "-HH:mm", and parses as midnight.
        for (String f : new String[]{SHOW_FORMAT, WIRE_FORMAT, "yyyy-MM-dd"}) {
            try {
                calendar.setTime(new SimpleDateFormat(f, Locale.CHINA).parse(date));
                return calendar;
            } catch (ParseException ignored) {
            }
        }
        return calendar;
    }

    /** A timestamp in seconds (10 digits) or milliseconds, or a date text ("2022-05-19 14:53:12"), formatted; "" for other text. */
    public static String TimeStamp2Date(String timestamp, String format) {
        if (TextUtils.isEmpty(timestamp)) return "";
        try {
            long t = Long.parseLong(timestamp.trim());
            // Ten digits or fewer count as seconds: "1652943192" is multiplied by 1000, while
            // 13-digit millisecond values pass through.
            if (timestamp.trim().length() <= 10) t *= 1000L;
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(t));
        } catch (NumberFormatException e) {
            try {
                // Only text that is not a number reaches here; a date that does not parse gives
                // "".
                return new SimpleDateFormat(format, Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(timestamp.trim()));
            } catch (ParseException notDate) {
                return "";
            }
        }
    }

    /**
     * Thirteen entries, with the first sign repeated at the end, so month + 1 stays in range for
     * December.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * Entry m is the first day of month m (0-based) that belongs to the next sign. Jan 19 gives
     * index 0 and Jan 20 index 1; Dec 22 is not below 22, so index 12, the same sign as index 0.
     */
    private static final int[] CONSTELLATION_EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** The user's star sign: the stored one, else worked out from the birthday. */
    public static String getConstellation(Context ctx) {
        Context c = app(ctx);
        String sign = c == null ? STAR_SIGN : SPUtils.getString(c, STAR_SIGN_KEY, STAR_SIGN);
        if (!TextUtils.isEmpty(sign)) return sign;
        String birthday = c == null ? BIRTHDAY : SPUtils.getString(c, BIRTHDAY_KEY, BIRTHDAY);
        if (TextUtils.isEmpty(birthday)) return "";
        // A birthday that cannot be parsed yields today's date, and so today's sign.
        Calendar cal = stringToCalendar(birthday);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return day < CONSTELLATION_EDGE[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }

    private static final String[] LABELS = {"自己", "恋人", "伴侣", "孩子", "父母", "家人", "特殊关系", "朋友", "领导",
            "老师", "下属", "学生", "名人"};

    /** Name of an archive label id (0 = the user's own archive, 1..12 as in AstrolabeLabelsPopupWin). */
    public static String setLabels(int labels) {
        // Ids outside 0..12 give "".
        return labels >= 0 && labels < LABELS.length ? LABELS[labels] : "";
    }

    /** Image of a tarot card; the "zhun" card face when useNewCard. */
    public static String getTarotPaiUrl(String cardStr, boolean useNewCard) {
        return "https://res.example/tarot/tarot-app/images/" + (useNewCard ? "zhun-card/" : "card/") + cardStr + ".jpg";
    }

    /** Opens the ranking page of the given ranking type. */
    public static void getRankingListUrl(Context ctx, String rankType) {
        // rankType goes straight into the type query parameter of the H5 ranking page.
        PrivateWebViewActivity.start(ctx, BASE_URL_H5 + "ranking?type=" + rankType);
    }

    public static void l(String tag, String msg) {
        // String.valueOf makes a null msg print as "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void showLog_e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
