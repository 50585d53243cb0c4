/*
 * Application entry point that holds back third-party analytics, push, crash-report and
 * attribution setup until the user has agreed to the agreement, then runs that setup on the main
 * process only. onCreate reads the first-enter flag from SPUtils and either calls
 * initAllWhenClickAgree straight away or disables push data collection. Once setup runs, two
 * main-thread handlers start their own self-rescheduling loops: one polls for answer and
 * notification data, the other waits for login before starting the keep-alive service. Poll
 * results pass through requestAnswerNotify and getNotifysByResponse into SharedPreferences
 * counters and are posted to EventBus as NotifyEvent. Shared state sits in static fields
 * (application, the handlers, registration_id, the request state), so the static helpers only work
 * after onCreate has set application.
 */
package com.norvanex.zhunzhun;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import androidx.multidex.MultiDex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.InitConfig;
import com.alibaba.sdk.android.httpdns.Region;
import com.alibaba.sdk.android.httpdns.log.HttpDnsLog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.analytics.type.ReportPolicy;
import com.valderia.core.ModuleAnalysis;
import com.valderia.core.func.analysis.JMConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.activity.voice.ActivityLifecycleListener;
import com.norvanex.zhunzhun.activity.voice.KeepAppLifeService;
import com.norvanex.zhunzhun.activity.voice.VoiceChatStateManager;
import com.norvanex.zhunzhun.bean.AnswerNotifyBean;
import com.norvanex.zhunzhun.bean.MessageInfoBeanResp;
import com.norvanex.zhunzhun.customview.CustomDialogManager;
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager;
import com.norvanex.zhunzhun.dependencies.jpush.JGPushManager;
import com.norvanex.zhunzhun.dependencies.retrofit.CommonParamsInterceptor;
import com.norvanex.zhunzhun.events.NotifyEvent;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager;
import com.norvanex.zhunzhun.function.ThinkingAnalytics.TDStrategyManager;
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData;
import com.norvanex.zhunzhun.function.attribute.AttributeManager;
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager;
import com.norvanex.zhunzhun.function.loginIngo.LoginManager;
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomPermissionManager;
import com.norvanex.zhunzhun.im.utils.AppsFlyerManager;
import com.norvanex.zhunzhun.kryonet.KryonetManager;
import com.norvanex.zhunzhun.kryonet.NetworkStatusChangedListener;
import com.norvanex.zhunzhun.service.KeepAliveService;
import com.norvanex.zhunzhun.utils.AppStateTracker;
import com.norvanex.zhunzhun.utils.DeviceObject;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.valderia.core.utils.LogUtil;
import com.norvanex.zhunzhun.utils.NetworkUsageUtils;
import com.norvanex.zhunzhun.utils.SPUtils;
import com.norvanex.zhunzhun.utils.SensitiveWordsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Process-wide Application; onCreate assigns the static application field, which every static
 * helper in this class dereferences.
 */
public class TarotApplication extends Application {
    /**
     * Set only after GDTAction.start returns without throwing, so a failed attempt leaves it false
     * and a later call retries.
     */
    private boolean isGdtActionInitialized;// 确保GdtAction只初始化一次

    /**
     * super must run first so the base context exists before MultiDex.install reads the APK's
     * secondary dex files, which must be loaded before any class they contain is touched.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private static final String TAG = "TarotApplication";
    /**
     * Assigned in onCreate; static helpers called before that point would hit a null.
     */
    public static TarotApplication application;

    /**
     * Also used inside MessageHandler.handleMessage to reschedule, so it must be set before the
     * first message is delivered; initMessageAccept assigns it before sending.
     */
    public static MessageHandler messageHandler;
    public static SocketHandler sockethandler;
    /**
     * In-memory copy of the push registration id; seeded from SPUtils in onCreate and replaced by
     * the push token callback in initInMainProcess.
     */
    public static String registration_id = "";

    /**
     * Starts at 0, which equals State_RequestAnswerNotify_IDLE, so the first requestAnswerNotify
     * call proceeds.
     */
    public static int State_RequestAnswerNotify;
    public static int State_RequestAnswerNotify_LOADING = 1;
    public static int State_RequestAnswerNotify_IDLE = 0;
    /**
     * Set to true just before push authorisation is enabled in initInMainProcess.
     */
    public static boolean isInitJPush;

    /**
     * SP_IS_FIRST_ENTER_APP defaults to true, so on a fresh install nothing is initialised here
     * and push collection is switched off; once the flag is false, every later launch initialises
     * everything in onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Must come after application is assigned, because getRegistrationId and the push callback
        // rely on both.
        registration_id = SPUtils.getString(TarotApplication.this, "REGISTRATION_ID", "");
        //策略：Application 里面设置开关，手动点击同意后进行初始化SDK的操作。
        boolean isFirstEnter = SPUtils.getBoolean(this, "SP_IS_FIRST_ENTER_APP", true);
        // ANID matching stays off until initGdtAction has initialised GDTAction, which turns it
        // back on.
        GDTAction.setAnidEnable(false);//去除匹配策略中的ANID匹配方式
        if (!isFirstEnter) {
            initAllWhenClickAgree();
        } else {
            // 关闭极光推送授权
            JCollectionAuth.setAuth(this, false);
        }
    }

    //点击同意用户协议
    public void initAllWhenClickAgree() {
        // Only runs in the main process, so secondary processes skip all SDK setup. The single try
        // block means an exception from any step skips all the steps after it, so the order below
        // decides which SDKs still start when an earlier one fails.
        if (ProcessUtils.isMainProcess()) {// 主进程
            // Placed outside the try; initGdtAction catches its own exceptions and guards against
            // running twice.
            initGdtAction();
            try {
                CommonParamsInterceptor.warmPuid(this);
                DeviceObject.getInstance();
                NetworkUsageUtils.INSTANCE.getNetworkInfo();
                InnerMessageManager.INSTANCE.initBaseConfig();
                AttributeManager.INSTANCE.gravity_init(getApplicationContext()); //Attribute收集器初始化
                // The configuration key gets a _test suffix when Global.isTest is true, which
                // keeps test and release logs apart.
                ModuleAnalysis.init(this, JMConfiguration.init("sharp_" + (Global.isTest ? "zhunzhun_test" : "zhunzhun")), Global.LOG_URL, "tools_client_log");
                // Also performs push registration (via initInMainProcess) and AppsFlyer setup,
                // both skipped when Global.isShopRisk() is true.
                judgeChannelData(getApplicationContext());
                ThinkingAnalyticsData.Companion.getEnabledReportStatus(); //获取App统计数据上报配置
                Logger.addLogAdapter(new AndroidLogAdapter());
                LoginManager.Companion.initShanyanSDK(getApplicationContext());// 闪验一键登录
                SensitiveWordsUtils.init(Global.sensitiveWords);
                // Registration comes before the handlers start, so the NotifyEvents they post have
                // a subscriber on this object.
                registerEventBus();
                // Starts the repeating poll loop driven by MessageHandler.WHAT_MESSAGE_ACCEPT.
                initMessageAccept();//传达后续Handler消息处理操作
                // Starts the 5-second retry loop that waits for login before starting
                // KeepAliveService.
                initSocketHandler();
                // 全局的 Activity 生命周期回调
                registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
                NetworkStatusChangedListener.INSTANCE.register();
                initAgoraRTMSDK();
                AppStateTracker();//检测应用是否位于前台
                initBugly();
                initHuaWeiAnalyticsSDK();
                initOAIDSDK();
                initAliHttpDns();
                // Both arguments are null at startup.
                AgoraChatManager.INSTANCE.login(null, null);
                // 提前拉取语聊房权限配置，供进入语聊房房间时快读判断
                LiveRoomPermissionManager.INSTANCE.loadCachedPermission(getApplicationContext());
                // The cached permission is loaded first, so a value is available before the
                // network fetch completes.
                LiveRoomPermissionManager.INSTANCE.fetchPermission(getApplicationContext(), null);
            } catch (Exception e) {
                // Failures are only printed; the app keeps running with whatever was initialised
                // before the failing step.
                e.printStackTrace();
            }
        }
    }

    private void initAgoraRTMSDK() {
    }

    /**
     * Registers a listener for foreground and background transitions; both callbacks refresh the
     * is_push_set profile property from the current notification permission.
     */
    private void AppStateTracker() {
        // 在业务逻辑中调用track方法跟踪APP的状态
        // track方法的第二个参数为实现从后台进入前台，或从前台进入后台的监听器

        AppStateTracker.track(this, new AppStateTracker.AppStateChangeListener() {

            // On going to the background, the last_active_time0 profile property is set to the
            // current time string. The tag built here is "0" while any voice chat is active and
            // "1" otherwise.
            @Override
            public void appTurnIntoBackGround() {
                // App进入后台时执行
                String tag = "";
                Map<String, String> map = new HashMap<>();
                map.put("page_name", "all");
                map.put("time", "" + System.currentTimeMillis());
                map.put("session_id", SplashActivity.SESSION_ID);
                map.put("package_version", DeviceObject.getInstance().package_ver);
                map.put("package_name", DeviceObject.getInstance().package_name);
                if (VoiceChatStateManager.Companion.isInAnyVoiceChat()) {
                    tag = "0";
                    map.put("tag", tag);
                } else {
                    tag = "1";
                    map.put("tag", tag);
                }
                new StringBuilder().append("onlinetime-----APP在线时间-----").append(tag).append("-----").append(SplashActivity.SESSION_ID);
                new StringBuilder().append("TimeUtils.getNowString()：" + TimeUtils.getNowString());
                SensorsDataAnalysis.Companion sensorsDataAnalysis = SensorsDataAnalysis.Companion;
                sensorsDataAnalysis.profileSet("last_active_time0", TimeUtils.getNowString());
                sensorsDataAnalysis.profileSet("is_push_set", MainActivity.checkNotificationPermission());
            }

            // On returning to the foreground, all shown push notifications are cleared. The top
            // activity is then looked up by simple class name.
            @Override
            public void appTurnIntoForeground() {
                // App进入前台时执行
                ThinkingAnalyticsData.Companion.trackTeenModeStatusIfNeeded();
                JPushInterface.clearAllNotifications(TarotApplication.getApplication());
                String topActivity = ActivityUtils.getTopActivity().getClass().getSimpleName();
                if (topActivity.contains(MainActivity.class.getSimpleName())) {
                    new StringBuilder().append("launch: finish topActivity：" + ActivityUtils.getTopActivity());
                    int mNewMessageNum = Global.unReadMessageNum;
                }
                new StringBuilder().append("onlinetime-----APP在线时间-----0-----").append(SplashActivity.SESSION_ID);
                SensorsDataAnalysis.Companion.profileSet("is_push_set", MainActivity.checkNotificationPermission());
            }
        });
    }

    /**
     * Global.isTest is passed as the debug flag to initCrashReport; the user and device details
     * are then attached through reportBuglyInfo.
     */
    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", Global.isTest);
        reportBuglyInfo(getApplicationContext());
    }

    /**
     * Each value is read at call time, so calling this again later (it is public and static) sends
     * a changed Global.USER_ID or channel to CrashReport.
     */
    public static void reportBuglyInfo(Context context) {
        CrashReport.setIsDevelopmentDevice(context, Global.IS_DEVELOPMENT_DEVICE);
        CrashReport.setAppPackage(context, AppUtils.getAppPackageName());
        CrashReport.setUserId(Global.USER_ID);
        CrashReport.setDeviceId(context, DeviceObject.getInstance().device_id);
        CrashReport.setDeviceModel(context, DeviceObject.getInstance().model);
        CrashReport.setAppChannel(context, Global.getUpdateConfiguration());
        CrashReport.setAppVersion(context, DeviceObject.getInstance().package_ver);
        new StringBuilder().append("-----bugly-----USER_ID：").append(Global.USER_ID)
                .append("    DeviceId：").append(DeviceObject.getInstance().device_id)
                .append("    Model：").append(DeviceObject.getInstance().model)
                .append("    channel：").append(Global.getUpdateConfiguration())
                .append("    package_ver：").append(DeviceObject.getInstance().package_ver);
    }

    /**
     * synchronized plus the flag ensure GDTAction.init and start run at most once per process,
     * even if initAllWhenClickAgree is called again.
     */
    private synchronized void initGdtAction() {
        if (isGdtActionInitialized) {
            return;
        }
        try {
            boolean isFirstEnter = SPUtils.getBoolean(this, "SP_IS_FIRST_ENTER_APP", true);
            GDTAction.init(this, Global.getDnAppId(), Global.getDnAppKey());
            GDTAction.setAnidEnable(true);// 开启匹配策略中的ANID匹配方式
            GDTAction.start();
            isGdtActionInitialized = true;
            // onCreate only reaches initAllWhenClickAgree when the flag is already false, so
            // START_APP is logged only when this runs while SP_IS_FIRST_ENTER_APP is still true.
            if (isFirstEnter) {
                // 首次进入时上报启动事件
                GDTAction.logAction("START_APP");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Configures AppLog with the channel Global.GET_APP_FROM, URI config 0, logging and play
     * tracking turned on; exceptions are printed and ignored.
     */
    private void initRangersAppLog() {
        try {
            com.bytedance.applog.InitConfig config = new com.bytedance.applog.InitConfig("YOUR_APPLOG_APP_ID", Global.GET_APP_FROM);
            config.setUriConfig(0);
            AppLog.setEnableLog(true);
            config.setEnablePlay(true);
            AppLog.init(this, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus throws if the same subscriber is registered twice, hence the isRegistered check.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(NotifyEvent event) {
    }

    /**
     * The first WHAT_MESSAGE_ACCEPT fires after Global.WHAT_MESSAGE_ACCEPT_DELAY, not immediately.
     */
    private void initMessageAccept() {
        messageHandler = new MessageHandler(TarotApplication.this);
        messageHandler.sendEmptyMessageDelayed(MessageHandler.WHAT_MESSAGE_ACCEPT, Global.WHAT_MESSAGE_ACCEPT_DELAY);
    }

    /**
     * Static nested Handler built with the no-argument constructor, so it runs on the Looper of
     * the thread that creates it, the main thread during setup. It holds its context only weakly
     * and stops handling once that context is gone.
     */
    public static class MessageHandler extends Handler {
        public static final int WHAT_MESSAGE_ACCEPT = 1011;
        public static final int WHAT_MESSAGE_SOCKET_RECONNECT = 1022;
        public static final int WHAT_TD_STRATEGY_FETCH = 1033;

        /**
         * Grows multiplicatively on each WHAT_TD_STRATEGY_FETCH and is never reset here, so the
         * backoff sequence runs only once per handler instance.
         */
        public long tdStrategyFetchDelay = 2 * 1000;
        public static final long MAX_TD_STRATEGY_FETCH_DELAY = 4 * 1000;
        private int tdStrategyFetchIndex = 0;

        private WeakReference<Context> reference;

        public MessageHandler(Context context) {
            super();
            reference = new WeakReference<>(context);
        }

        /**
         * WHAT_MESSAGE_ACCEPT reschedules itself in both branches, so the poll never ends while
         * the context is alive. WHAT_MESSAGE_SOCKET_RECONNECT is ignored here; SocketHandler
         * handles that code on its own queue.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (reference == null || reference.get() == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_MESSAGE_ACCEPT:
                    // 激活策略
                    TDStrategyManager.Companion.getInstance().fetch();
                    // When logged in, the loop refreshes notifications without a full refresh.
                    // When logged out, it posts code 1302 to subscribers on every tick, at the
                    // same interval.
                    if (Global.isLogin(application)) {
                        requestAnswerNotify(false);
                        messageHandler.sendEmptyMessageDelayed(WHAT_MESSAGE_ACCEPT, Global.WHAT_MESSAGE_ACCEPT_DELAY);
                    } else {
                        EventBus.getDefault().post(new NotifyEvent(null, 1302, "session expired"));
                        messageHandler.sendEmptyMessageDelayed(WHAT_MESSAGE_ACCEPT, Global.WHAT_MESSAGE_ACCEPT_DELAY);
                    }
                    break;
                case WHAT_MESSAGE_SOCKET_RECONNECT:
                    break;
                // 激活策略
                case WHAT_TD_STRATEGY_FETCH:
                    // Trace from a delay of 2000 and index 0: fetch, then index 1 gives 2000*1 =
                    // 2000 ms; fetch, then index 2 gives 2000*2 = 4000 ms; fetch, then index 3
                    // gives 4000*3 = 12000 ms, which exceeds 4000, so that fourth message does
                    // nothing and the chain stops. That makes three fetches, and a logout also
                    // ends the chain.
                    if (Global.isLogin(application) && tdStrategyFetchDelay <= MAX_TD_STRATEGY_FETCH_DELAY) {
                        TDStrategyManager.Companion.getInstance().fetch();
                        tdStrategyFetchDelay = (tdStrategyFetchDelay * (++tdStrategyFetchIndex));
                        messageHandler.sendEmptyMessageDelayed(MessageHandler.WHAT_TD_STRATEGY_FETCH, tdStrategyFetchDelay);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The first reconnect check runs 5 seconds after setup.
     */
    private void initSocketHandler() {
        sockethandler = new SocketHandler(TarotApplication.this);
        sockethandler.sendEmptyMessageDelayed(SocketHandler.WHAT_MESSAGE_SOCKET_RECONNECT, SocketHandler.WHAT_SOCKET_RECONNECT_DELAY);
    }

    /**
     * Inner (non-static) Handler that waits for login and then starts KeepAliveService once; while
     * logged out it posts the expiry event and tries again every WHAT_SOCKET_RECONNECT_DELAY.
     */
    public class SocketHandler extends Handler {
        public static final int WHAT_MESSAGE_LOGOUT = 1015;
        public static final int WHAT_MESSAGE_SOCKET_RECONNECT = 1022;
        public static final long WHAT_SOCKET_RECONNECT_DELAY = 5 * 1000;
        private WeakReference<Context> reference;

        public SocketHandler(Context context) {
            super();
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (reference == null || reference.get() == null) {
                return;
            }
            switch (msg.what) {
                // msg.obj must be non-null and its string form must be a whole number, or the
                // parse throws out of handleMessage.
                case WHAT_MESSAGE_LOGOUT:
                    int reason = Integer.parseInt(msg.obj.toString());
                    CustomDialogManager.Companion.showOfflineTipDialog(reason);
                    break;
                case WHAT_MESSAGE_SOCKET_RECONNECT:
                    // Once logged in, the loop does not reschedule, so the service is started once
                    // per loop run.
                    if (Global.isLogin(application)) {
                        KeepAliveService.Companion.start(application);
                    } else {
                        EventBus.getDefault().post(new NotifyEvent(null, 1302, "session expired"));
                        sockethandler.sendEmptyMessageDelayed(SocketHandler.WHAT_MESSAGE_SOCKET_RECONNECT, SocketHandler.WHAT_SOCKET_RECONNECT_DELAY);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses between a new connection and a reconnect. If a connection already succeeded, the
     * client is initialised again. If not, and a client exists with an id other than -1, it
     * reconnects only when the manager reports connected and not connecting. With no client or an
     * id of -1, it initialises from scratch.
     */
    private void kryonetConnect() {
        KryonetManager.Companion kryonetManager = KryonetManager.Companion;
        if (!kryonetManager.isKryonetConnectSuccess()) {
            if (kryonetManager.getClient() != null && kryonetManager.getClient().getID() != -1) {
                if (kryonetManager.isKryonetConnected() && !kryonetManager.isKryonetConnecting()) {
                    kryonetManager.reconnectKryonet();
                }
            } else {
                kryonetManager.initKryonet();
            }
        } else {
            kryonetManager.initKryonet();
        }
    }

    /**
     * From API 26, a background app must use startForegroundService, and the started service then
     * has to call startForeground within the system's time limit.
     */
    public static void createForegroundService() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26) {
            application.startForegroundService(new Intent(application, KeepAppLifeService.class));
        } else {
            application.startService(new Intent(application, KeepAppLifeService.class));
        }
    }

    public static void stopForegroundService() {
        application.stopService(new Intent(application, KeepAppLifeService.class));
    }

    //版本名
    public static String versionName(Context context) {
        // Returns null when the package lookup fails.
        PackageManager pManager = context.getPackageManager();
        PackageInfo pInfo;
        String versionName = null;
        try {
            pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //应用名
    public static String appName(Context context) {
        // Resolves the label through its resource id, so only a label given as a string resource
        // gives a name; a failed package lookup returns null.
        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo;
        String appName = null;
        try {
            pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = pInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * The static state flag allows one request at a time: a call made while one is LOADING is
     * dropped, not queued. Each callback sets the flag back to IDLE after posting its event.
     */
    public static void requestAnswerNotify(boolean isNeedAllRefresh) {
        if (State_RequestAnswerNotify == State_RequestAnswerNotify_IDLE) {
            State_RequestAnswerNotify = State_RequestAnswerNotify_LOADING;
            HttpUtils.getMessageInfo(new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The success data is cast straight to MessageInfoBeanResp, so the callback
                    // relies on getMessageInfo supplying that type.
                    MessageInfoBeanResp MessageInfo = (MessageInfoBeanResp) data;
                    ArrayList<MultiItemEntity> list = getNotifysByResponse(MessageInfo);
                    EventBus.getDefault().post(new NotifyEvent(list, 0, "success", isNeedAllRefresh));
                    State_RequestAnswerNotify = State_RequestAnswerNotify_IDLE;
                }

                @Override
                public void onLoginExpired() {
                    // An expired session clears stored user data before the 1302 event is posted,
                    // so subscribers see the logged-out state.
                    Global.clearUserData(application);
                    EventBus.getDefault().post(new NotifyEvent(null, 1302, "session expired"));
                    State_RequestAnswerNotify = State_RequestAnswerNotify_IDLE;
                }

                @Override
                public void onFail() {
                    EventBus.getDefault().post(new NotifyEvent(null, 8888, "fail"));
                    State_RequestAnswerNotify = State_RequestAnswerNotify_IDLE;
                }
            });
        }
    }

    /**
     * Builds up to three list entries: type 0 for answers, type 1 for the helper and, when
     * present, type 2 for activities. It also updates the SharedPreferences flags and counters
     * that the next poll compares against. Helper and activity keys carry the Global.USER_ID
     * suffix; the answer count key does not.
     */
    private static ArrayList<MultiItemEntity> getNotifysByResponse(MessageInfoBeanResp MessageInfo) {
        ArrayList<MultiItemEntity> list = new ArrayList<>();

        MessageInfoBeanResp.DataBean.ConsultMsgBean msgBean = MessageInfo.getData().getConsult_msg();
        AnswerNotifyBean anwserBean;
        AnswerNotifyBean helpBean;
        AnswerNotifyBean activityBean;

        //问答消息：总数与上一次记录不一致时标记为未读
        long lastAnserNum = SPUtils.getLong(getApplication(), "LAST_ANSWER_NOTIFY_NUM", 0);
        // Both comparisons use the same stored value, so this branch runs only when answer_num
        // equals the last recorded count. Example: stored 5 and new 5 keep the stored
        // HAD_READ_ANSWER_NOTIFY flag (default true); new 6 or 4 take the else branch and mark the
        // entry unread.
        if ((msgBean.getAnswer_num() <= lastAnserNum) && (msgBean.getAnswer_num() >= SPUtils.getLong(getApplication(), "LAST_ANSWER_NOTIFY_NUM", 0))) {
            anwserBean = new AnswerNotifyBean(0, msgBean.getAnswer_num(), msgBean.getAnswer_intro(), msgBean.getOfficial_intro(), SPUtils.getBoolean(getApplication(), "HAD_READ_ANSWER_NOTIFY", true));
            list.add(anwserBean);
        } else {
            // The unread flag is written before the counter is updated below, so the next poll
            // with the same count still reads false here.
            SPUtils.putBoolean(getApplication(), "HAD_READ_ANSWER_NOTIFY", false);
            anwserBean = new AnswerNotifyBean(0, msgBean.getAnswer_num(), msgBean.getAnswer_intro(), msgBean.getOfficial_intro(), false);
            list.add(anwserBean);
        }

        //准助手未读消息数
        long lastHelperNum = SPUtils.getLong(getApplication(), "LAST_OFFICIAL_NOTIFY_NUM_" + Global.USER_ID, 0);
        // A positive unread count clears the helper's deleted flag, so the helper entry shows
        // again, and stores that count.
        if (msgBean.getOfficial_unread_num() > 0) {
            SPUtils.putBoolean(getApplication(), "IS_ZHUNZHUN_HELPER_DELETE_" + Global.USER_ID, false);
            SPUtils.putLong(getApplication(), "ZHUNZHUN_HELPER_UNREAD_NUMS_" + Global.USER_ID, (long) msgBean.getOfficial_unread_num());
        }
        // The helper entry counts as read exactly when its unread count is 0 or less; the same
        // rule is stored in HAD_READ_OFFICIAL_NOTIFY below.
        helpBean = new AnswerNotifyBean(1, (long) msgBean.getOfficial_unread_num(), msgBean.getAnswer_intro(), msgBean.getOfficial_intro(), msgBean.getOfficial_unread_num() <= 0, msgBean.getOfficial_time());
        list.add(helpBean);
        Boolean isHelperNoticeRead = msgBean.getOfficial_unread_num() <= 0;
        SPUtils.putBoolean(getApplication(), "HAD_READ_OFFICIAL_NOTIFY_" + Global.USER_ID, msgBean.getOfficial_unread_num() <= 0);


        // The activity entry is added only when its time is greater than zero.
        if (msgBean.getActivity_official_time() > -0) {
            //活动消息
            activityBean = new AnswerNotifyBean(2, (long) msgBean.getActivity_official_unread_num(), "", msgBean.getActivity_official_intro(), msgBean.getActivity_official_unread_num() <= 0, msgBean.getActivity_official_time());
            list.add(activityBean);
            if (msgBean.getActivity_official_unread_num() > 0) {
                SPUtils.putBoolean(getApplication(), "IS_ACTIVITY_HELPER_DELETE_" + Global.USER_ID, false);
            }
        }
        //处理完各通知后刷新未读数
        Global.setMessageRedDot();
        // The counters are written last, so the comparisons above used the values from the
        // previous poll. The official counter stores official_num, not the unread count.
        SPUtils.putLong(getApplication(), "LAST_ANSWER_NOTIFY_NUM", msgBean.getAnswer_num());
        SPUtils.putLong(getApplication(), "LAST_OFFICIAL_NOTIFY_NUM_" + Global.USER_ID, msgBean.getOfficial_num());
        return list;
    }

    // 获取设备Token
    public static String getRegistrationId() {
        // Lookup order is the in-memory field, then SharedPreferences, then the push manager's
        // token. Exceptions from the last step are swallowed, so the result can be an empty string
        // but is never the exception.
        String registrationId;
        if (TextUtils.isEmpty(registration_id)) {
            registrationId = SPUtils.getString(getApplication(), "REGISTRATION_ID", "");
        } else {
            registrationId = registration_id;
        }
        try {
            if (TextUtils.isEmpty(registrationId)) {
                registrationId = JGPushManager.getInstance().getPushToken(application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return registrationId;
    }

    // 判断服务是否开启
    public static boolean isServiceWorked(Context mContext, String className) {
        // Matches on the fully qualified class name and stops at the first match; on API 26 and
        // later getRunningServices reports only the caller's own services.
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(className)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    // 获取application
    public static TarotApplication getApplication() {
        return application;
    }


    public static void appLog_Register() {
    }

    /**
     * Answer types 0, 1 and 2 each report a fixed product name and amount; any other value reports
     * nothing.
     */
    public static void appLog_Purchase(int answer_type) {
        if (answer_type == 0) {
            GameReportHelper.onEventPurchase("gift", "塔罗APP-1语音", "0", 1, "wechat", "¥", true, 19);
        } else if (answer_type == 1) {
            GameReportHelper.onEventPurchase("gift", "塔罗APP-2语音", "1", 1, "wechat", "¥", true, 39);
        } else if (answer_type == 2) {
            GameReportHelper.onEventPurchase("gift", "塔罗APP-5语音", "2", 1, "wechat", "¥", true, 55);
        }
    }

    /**
     * Finds the running process whose pid matches this one; returns defaultName when the list is
     * null, when nothing matches, or on any exception.
     */
    public static String getProcessName(Context cxt, String defaultName) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return defaultName;
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
            return defaultName;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultName;
        }
    }

    public static void initInMainProcess(Context context) {
        new StringBuilder().append("Global.isShopRisk()：" + Global.isShopRisk());
        // In shop-risk mode push is never authorised or initialised.
        if (Global.isShopRisk()) {
            return;
        }
        String processName = getProcessName(context, "unknow");
        // The fallback name "unknow" never equals the package name, so a failed lookup skips push
        // setup.
        if (processName.equals(context.getPackageName())) {//主进程
            try {
                isInitJPush = true; //正式授权
                // Collection must be authorised before initPush; onCreate turned it off for
                // first-time users.
                JCollectionAuth.setAuth(context, true); //正式授权
                JGPushManager.getInstance().initPush(context, new JGPushManager.OnReceivedTokenCallback() {
                    @Override
                    public void onReceivedToken(String registerId) {
                        // A repeat of the current non-empty id returns early, so there is no
                        // second store or version submit.
                        if (!TextUtils.isEmpty(registration_id) && registration_id.equals(registerId)) {
                            return;
                        }
                        // Only non-empty ids are saved, but the field below is updated even with
                        // an empty id.
                        if (!TextUtils.isEmpty(registerId)) {
                            SPUtils.putString(application, "REGISTRATION_ID", registerId);
                        }
                        registration_id = registerId;
                        // When logged in, the new id is sent together with the version name;
                        // getRegistrationId returns the field just set, unless that field is
                        // empty. The request's callbacks ignore the outcome.
                        if (Global.isLogin(application)) {
                            HttpUtils.submitVersionCode(versionName(application), getRegistrationId(), new HttpUtils.HttpCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                }

                                @Override
                                public void onLoginExpired() {
                                }

                                @Override
                                public void onFail() {
                                }
                            });
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts SensorsData and sends an AB_GROUP event with an empty JSON body. It then runs the
     * main-process push setup. It decides on AppsFlyer from the channel stored in
     * SharedPreferences, falling back to Global.GET_APP_FROM.
     */
    public static void judgeChannelData(Context context) {
        SensorsDataManager.Companion.init(getApplication(), false);
        LogUtil.d("TarotApplication", "getTriggerListenerInit");
        SensorsDataAnalysis.Companion.trackBoth("AB_GROUP",new JSONObject());
        initInMainProcess(context);
        //手机厂商渠道包
        String get_app_from = SPUtils.getString(context, Global.GET_APP_FROM_KEY, Global.GET_APP_FROM);
        //广告账户id
        String ad_account_id = SPUtils.getString(context, Global.AD_ACCOUNT_ID_KEY, Global.ad_account_id);
        //广点通渠道包
        String channel = SPUtils.getString(context, Global.CHANNEL_KEY, Global.channel);


        //是否af初始化完成
        boolean isInitSuccessAf = SPUtils.getBoolean(context, Global.IS_AF_INIT_SUCCESS_KEY, false);
        // AppsFlyer is initialised on each call until IS_AF_INIT_SUCCESS_KEY is true, except on
        // the "honor" channel, which never initialises it here.
        if (!isInitSuccessAf) {
            if ("honor".equals(get_app_from)) {

            } else {
                initAppsFlyer(context);
            }
        }
        return;
    }

    /**
     * App开启时进行AppsFlyer初始化操作
     */
    public static void initAppsFlyer(Context context) {
        // Returns early in shop-risk mode, like initInMainProcess.
        new StringBuilder().append("Global.isShopRisk()：" + Global.isShopRisk());
        if (Global.isShopRisk()) {
            return;
        }
        AppsFlyerManager.Companion.initAppsflyer(application);
    }

    /**
     * The launch intent from the package manager already carries FLAG_ACTIVITY_NEW_TASK, which
     * lets it start from the application context; CLEAR_TOP brings the launcher activity to the
     * front of its existing task.
     */
    public static void restartApp() {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        application.startActivity(intent);
    }

    /**
     * Uses the Global.GET_APP_FROM field, not the SharedPreferences channel read in
     * judgeChannelData, to decide whether this runs.
     */
    private void initHuaWeiAnalyticsSDK() {
        if (!Global.GET_APP_FROM.equals("huawei")) {
            return;
        }
        /*
         * 开启调试日志
         */
        HiAnalyticsTools.enableLog();

        /* 初始化SDK
         * 参数 context 为上下文
         */
        HiAnalyticsInstance instance = HiAnalytics.getInstance(getApplicationContext());

        /**
         *  设置用户属性
         */
        instance.setUserProfile("userKey", "value");

        instance.setChannel("AppGallery");

        /**
         *  设置SDK 采集AdsId开关
         */
        instance.setCollectAdsIdEnabled(true);

        /*
         *  设置是否将Push Token作为用户属性自动采集
         */
        instance.setPushTokenCollectionEnabled(true);

        /**
         * 关闭userAgent采集
         */
        instance.setPropertyCollection("userAgent", false);

        /*
         * 设置上报策略组合
         */
        ReportPolicy backgroundPolicy = ReportPolicy.ON_MOVE_BACKGROUND_POLICY;
        ReportPolicy scheduledPolicy = ReportPolicy.ON_SCHEDULED_TIME_POLICY;
        // 设置定时上报策略的周期
        scheduledPolicy.setThreshold(600L);
        // Both policies are active together: data is reported when the app moves to the background
        // and also on the scheduled period set above.
        Set<ReportPolicy> reportPolicySet = new HashSet<>();
        reportPolicySet.add(scheduledPolicy);
        reportPolicySet.add(backgroundPolicy);
        instance.setReportPolicies(reportPolicySet);
    }

    /**
     * report_type 1 sends a register event and 2 sends a purchase event that also carries
     * order_id. Any other value sends no event.
     */
    public static void HuaWeiAnalyticsReport(Context context, int report_type, int access_source, String order_id) {
        if (!Global.GET_APP_FROM.equals("huawei")) {
            return;
        }
        if (report_type == 1) {
            Bundle params = new Bundle();
            params.putString("user_id", Global.USER_ID);
            params.putString("package_name", DeviceObject.getInstance().package_name);
            params.putString("package_ver", DeviceObject.getInstance().package_ver);
            params.putString("app_name", DeviceObject.getInstance().app_name);
            HiAnalytics.getInstance(context).onEvent("register", params);
        } else if (report_type == 2) {
            Bundle params = new Bundle();
            params.putString("user_id", Global.USER_ID);
            params.putString("package_name", DeviceObject.getInstance().package_name);
            params.putString("package_ver", DeviceObject.getInstance().package_ver);
            params.putString("app_name", DeviceObject.getInstance().app_name);
            params.putString("order_id", order_id);
            HiAnalytics.getInstance(context).onEvent("purchase", params);
        }
        // The report status is updated on the server for every report_type once the channel check
        // passes, including types that sent no event.
        HttpUtils.updateReportStatus(report_type, access_source, order_id);
    }

    /**
     * Activation event without a user id, sent only on the "huawei" channel.
     */
    public static void HuaWeiAnalyticsReport(Context context) {
        if (!Global.GET_APP_FROM.equals("huawei")) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("package_name", DeviceObject.getInstance().package_name);
        params.putString("package_ver", DeviceObject.getInstance().package_ver);
        params.putString("app_name", DeviceObject.getInstance().app_name);
        HiAnalytics.getInstance(context).onEvent("activation", params);
    }


    /**
     * The gate passes only for a channel containing "baiduapi", "vivo" or "oppo" that is neither
     * an oppo nor an honor package. For example, "vivo" proceeds, while "huawei" or any honor
     * package returns at once.
     */
    private void initOAIDSDK() {
        // 仅部分渠道包需要获取OAID
        if (Global.isOppoPkg() || Global.isHonorPkg() || !(Global.GET_APP_FROM.contains("baiduapi") || Global.GET_APP_FROM.contains("vivo") || Global.GET_APP_FROM.contains("oppo"))) {
            return;
        }
        // Once attribution has been reported successfully, no identifiers are fetched again.
        boolean isInitSuccessOAID = SPUtils.getBoolean(getApplication(), Global.AD_ATTRIBUTION_INFO_REPORT_SUCCESS_KEY, false);
        String oaid = SPUtils.getString(getApplication(), Global.OAID_KEY, null);
        // 广告归因已上报成功则不再获取
        if (isInitSuccessOAID) {
            return;
        }
        // register runs before the other identifier calls, so DeviceIdentifier is set up first.
        DeviceIdentifier.register(this);
        DeviceIdentifier.getIMEI(this);
        DeviceIdentifier.getWidevineID();
        DeviceIdentifier.getPseudoID();
        DeviceIdentifier.getGUID(this);

        DeviceID.supportedOAID(this);
        DeviceID.getOAID(this, new IGetter() {
            // Stores the OAID, then reads a boolean stored under the OAID string itself as its
            // key, default false; unless that key holds true, the event report is sent.
            @Override
            public void onOAIDGetComplete(String result) {
                SPUtils.putString(getApplication(), Global.OAID_KEY, result);
                boolean isInitSuccessOAID = SPUtils.getBoolean(getApplication(), result, false);
                if (!isInitSuccessOAID) {
                    //OAID获取后上报
                    HttpUtils.apiEventReport();
                }
            }

            // On error nothing is stored or reported, so the next launch that passes the gates
            // tries again.
            @Override
            public void onOAIDGetError(Exception error) {
            }
        });
    }

    private void initAliHttpDns() {
        String accountID = "YOUR_HTTPDNS_ACCOUNT_ID";
        // Lookups use HTTPS with a 2000 ms timeout, and cached IPs persist across launches.
        // Expired cached IPs may still be returned.
        InitConfig config = new InitConfig.Builder().setRegion(Region.DEFAULT)
                // 开启HTTPS.
                .setEnableHttps(true)
                // 设置超时时间.
                .setTimeoutMillis(2000)
                // 设置持久化缓存可用.
                .setEnableCacheIp(true)
                // 设置允许使用过期的缓存.
                .setEnableExpiredIp(true)
                .build();
        // 此处初始化开启了持久化缓存
        HttpDns.init(accountID, config);
        /*
         *  允许将httpDNS解析内容在LogCat界面打印，以便于适时的观察和监测
         */
        HttpDnsLog.enable(true);
    }

}
