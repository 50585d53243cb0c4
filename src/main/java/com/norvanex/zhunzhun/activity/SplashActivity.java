/*
 * Runs the startup screen: initView creates the notification channel, registers for EventBus
 * events and calls init, which shows an optional date dialog and then either hands a first launch
 * to PrivateAgreementDialog.handleFirstEnterApp or calls initViewNotFirstTime. That second path
 * loads the stored profile into Global, starts the pay-item, report-list, user and version
 * requests, and after a 2 s Timer calls initData. initData either schedules the move to
 * MainActivity after 1 s, or shows the activity-screen pager with a countdown whose end does the
 * same. The static lists payItemListBean and reportBeanList are shared with the rest of the app;
 * request callbacks fill them, using a JSON copy in SharedPreferences or a Global default when a
 * request fails, and the static getPayInfo* helpers search them. onDestroy cancels every timer and
 * clears the static instance.
 */
package com.norvanex.zhunzhun.activity;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.qq.gdt.action.GDTAction;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.adapter.GuidePageAdapter;
import com.norvanex.zhunzhun.adapter.SplashActivityScreenAdPagerAdapter;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.ClearLoginStatusBean;
import com.norvanex.zhunzhun.bean.GetRiskConfigBean;
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp;
import com.norvanex.zhunzhun.bean.GuideBean;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.PayItemListBean;
import com.norvanex.zhunzhun.bean.UpdateUserBean;
import com.norvanex.zhunzhun.bean.report.Data;
import com.norvanex.zhunzhun.bean.report.ReportBean;
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback;
import com.norvanex.zhunzhun.common.DataAnalysis;
import com.norvanex.zhunzhun.customview.DatePickDialog;
import com.norvanex.zhunzhun.customview.IndicatorView;
import com.norvanex.zhunzhun.customview.PrivateAgreementDialog;
import com.norvanex.zhunzhun.databinding.ActivitySplashNewBinding;
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.events.MessageEvent;
import com.norvanex.zhunzhun.function.ThinkingAnalytics.TeenModeStatusPolicy;
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData;
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager;
import com.norvanex.zhunzhun.function.activityConfig.DialogPriorityManager;
import com.norvanex.zhunzhun.function.attribute.AttributeManager;
import com.norvanex.zhunzhun.function.newUser.NewUserManager;
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager;
import com.norvanex.zhunzhun.function.vip.bean.UpdateSessionTokenBean;
import com.norvanex.zhunzhun.im.utils.AppsFlyerManager;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Constants;
import com.norvanex.zhunzhun.utils.DeviceObject;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Used as the Logger tag in onEvent.
     */
    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Filled by getAstroLuckPayItemData with clear() then addAll(). The same list object is kept
     * for the life of the process, so other classes holding a reference see each refill.
     */
    public static ArrayList<ReportBean> reportBeanList = new ArrayList<>();
    /**
     * Filled by both getAppPayItemListData overloads with clear() then addAll(), so the same list
     * object stays shared. It is usually passed to the static getPayInfo* lookups below.
     */
    public static ArrayList<PayItemListBean.DataBean.ItemsBean> payItemListBean = new ArrayList<>();
    /**
     * Set in initView and cleared in onDestroy, so it is null whenever no splash screen exists.
     */
    public static SplashActivity instance = null;
    private ActivitySplashNewBinding activitySplashBinding;
    /**
     * Event code posted by getRiskConfig; onEvent handles it by rebuilding the guide page.
     */
    public static final int UPDATE_SPLASH_GUIDE = 1111;
    /**
     * Replaced with a new adapter on every setGuidePage call.
     */
    public static GuidePageAdapter guidePageAdapter;
    /**
     * Created once, when the class loads, so it keeps one value for the whole process rather than
     * one per splash screen.
     */
    public static String SESSION_ID = UUID.randomUUID().toString();
    /**
     * Starts true. getRiskConfig sets it to false when the config timestamp has 10 characters, and
     * setGuidePage reads it to pick the next-button background.
     */
    public static boolean isRiskMode = true;
    /**
     * Set to true by appLogUpload; the AppsFlyer callbacks check it so the upload runs once per
     * process even if both callbacks fire.
     */
    public static boolean isLogUpload = false;
    /**
     * Static so that onClick and onDestroy can cancel the countdown that start3SecondCountTime
     * started.
     */
    public static MyCountDownTimer threeSecondAdTimer;
    /**
     * Delays initData in initViewNotFirstTime; cancelled in onDestroy so initData cannot run after
     * the screen is gone.
     */
    private Timer splashDelayTimer;
    /**
     * Runs the 1 s delayed move to the main page scheduled in initData; cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Counts initChannel runs. After the first run, further calls return at once, so the channel
     * is not created again when initView and initViewNotFirstTime both call it.
     */
    private int initChannelNum = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_splash_new;
    }

    /**
     * Left empty; the startup work is in the overload initData(Boolean), which takes the
     * first-install flag.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void init() {

        // If the content frame already holds an inflated view, the binding is attached to it
        // instead of inflating the layout a second time. setContentView is used only when no
        // binding was obtained.
        ViewGroup contentFrameLayout = findViewById(android.R.id.content);
        if (contentFrameLayout != null && contentFrameLayout.getChildCount() > 0) {
            View parentView = contentFrameLayout.getChildAt(0);
            activitySplashBinding = DataBindingUtil.bind(parentView);
        }
        if (activitySplashBinding == null) {
            activitySplashBinding = DataBindingUtil.setContentView(this, R.layout.activity_splash_new);
        }

        // All three click listeners point to this activity, whose onClick dispatches on the view
        // id.
        activitySplashBinding.tvCountTimer.setOnClickListener(this);

        activitySplashBinding.btnNextPage.setOnClickListener(this);
        activitySplashBinding.ivGuideSkip.setOnClickListener(this);
        // Prefixes the version name, so version name "1.0" is shown as "V1.0".
        activitySplashBinding.appVersion.setText("V" + Global.getVersionName(this));

        //是否是第一次打开App
        boolean isFirstInstall = SPUtils.getBoolean(this, "SP_IS_FIRST_ENTER_APP", true);
        Logger.i("-----isFirstInstall-----" + isFirstInstall);
        if (isFirstInstall) {
            activitySplashBinding.rlGuidePage.setVisibility(View.GONE);

            setGuidePage();
        } else {
            activitySplashBinding.rlGuidePage.setVisibility(View.GONE);
        }

        // Both AppsFlyer outcomes store their status under AF_STATUS_KEY and then run
        // appLogUpload, unless an earlier callback already ran it.
        AppsFlyerManager.Companion.setAppsFlyerCallBack(new AppsFlyerManager.Companion.AppsFlyerCallBack() {
            @Override
            public void isNonOrganic() {
                Logger.i("-----isNonOrganic-----" + isLogUpload);
                SPUtils.putString(SplashActivity.this, Global.AF_STATUS_KEY, Global.IS_NON_ORGANIC);
                if (!isLogUpload)
                    appLogUpload(SplashActivity.this);
            }

            @Override
            public void isOrganic() {
                Logger.i("-----isOrganic-----" + isLogUpload);
                SPUtils.putString(SplashActivity.this, Global.AF_STATUS_KEY, Global.IS_ORGANIC);
                if (!isLogUpload)
                    appLogUpload(SplashActivity.this);
            }
        });

        // When the date dialog is enabled, the rest of startup waits until an item is clicked. The
        // clicked index is ignored; the same first-install branching as the else branch below then
        // runs.
        if (Global.isOpenDateSelect) {
            DatePickDialog datePickDialog = new DatePickDialog(SplashActivity.this, R.style.TrasnsparentBgDialog);
            datePickDialog.setOnClickItemListener(new DatePickDialog.OnClickItemListener() {
                @Override
                public void clickItem(int index) {
                    datePickDialog.dismiss();
                    if (isFirstInstall) {
                        //根据用户协议来判断是否被允许初始化动作
                        PrivateAgreementDialog.handleFirstEnterApp(SplashActivity.this);
                    } else {
                        initViewNotFirstTime(false);
                    }
                }

            });
            datePickDialog.show();
        } else {
            if (isFirstInstall) {
                //根据用户协议来判断是否被允许初始化动作
                PrivateAgreementDialog.handleFirstEnterApp(SplashActivity.this);
            } else {
                initViewNotFirstTime(false);
            }
        }

    }

    /**
     * The user_install event is logged at most once per install, guarded by the IS_FIRST_INSTALL
     * preference. isLogUpload is set in every case so the AppsFlyer callbacks do not call this
     * again in this process.
     */
    public static void appLogUpload(Context context) {
        //统计激活次数
        if (SPUtils.getBoolean(context, SPUtils.IS_FIRST_INSTALL, true)) {
            DataAnalysis.Companion.logCustomEvent("user_install", "AppsFlyer");
            SPUtils.putBoolean(context, SPUtils.IS_FIRST_INSTALL, false);
        }
        isLogUpload = true;
    }

    /**
     * A logged-out user is reported at once with status false. For a logged-in user, a pending
     * flag is set, the user is queried, and the status is tracked as true on success or false on
     * failure or expiry. The pending flag is cleared in all three callbacks, so it never stays set
     * after a reply.
     */
    private void getNewUserIsPaid(SplashActivity splashActivity) {
        if (!Global.isLogin(this)) {
            TeenModeStatusPolicy.Trigger trigger = TeenModeStatusPolicy.Trigger.COLD_START;
            ThinkingAnalyticsData.Companion.trackTeenModeStatus(trigger, false);
            return;
        }
        ThinkingAnalyticsData.Companion.setTeenModeStartupQueryPending(true);
        HttpUtils.queryUser(this, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                TeenModeStatusPolicy.Trigger trigger = TeenModeStatusPolicy.Trigger.COLD_START;
                ThinkingAnalyticsData.Companion.trackTeenModeStatus(trigger, true);
                ThinkingAnalyticsData.Companion.setTeenModeStartupQueryPending(false);
            }

            @Override
            public void onFail() {
                TeenModeStatusPolicy.Trigger trigger = TeenModeStatusPolicy.Trigger.COLD_START;
                ThinkingAnalyticsData.Companion.trackTeenModeStatus(trigger, false);
                ThinkingAnalyticsData.Companion.setTeenModeStartupQueryPending(false);
            }

            @Override
            public void onLoginExpired() {
                TeenModeStatusPolicy.Trigger trigger = TeenModeStatusPolicy.Trigger.COLD_START;
                ThinkingAnalyticsData.Companion.trackTeenModeStatus(trigger, false);
                ThinkingAnalyticsData.Companion.setTeenModeStartupQueryPending(false);
            }

        });
    }

    private void setUserInfo() {
        // Copies the stored profile into the Global statics, using empty strings or 0 when nothing
        // is stored.
        Global.SESSION_TOKEN = SPUtils.getString(this, Global.SESSION_TOKEN_KEY, "");//登录凭证
        Global.PHONE_NUM = SPUtils.getString(this, Global.PHONE_NUM_KEY, "");
        Global.USER_ID = SPUtils.getString(this, Global.USER_ID_KEY, "");
        // USER_ID is read first because the default nickname is built from it; with USER_ID "42"
        // and no stored nickname, USER_NAME becomes "用户42".
        Global.USER_NAME = SPUtils.getString(this, Global.NICKNAME_KEY, "用户" + Global.USER_ID);
        Global.USER_AVATAR = SPUtils.getString(this, Global.AVATAR_KEY, "");
        Global.ADDRESS = SPUtils.getString(this, Global.ADDRESS_KEY, "");
        Global.BIRTHDAY = SPUtils.getString(this, Global.BIRTHDAY_KEY, "");
        Global.BIRTH_PLACE = SPUtils.getString(this, Global.BIRTH_PLACE_KEY, "");
        Global.SEX = SPUtils.getInt(this, Global.SEX_KEY, 0);
        Global.STAR_SIGN = SPUtils.getString(this, Global.STAR_SIGN_KEY, "");
        Global.DISPLAY_ID = SPUtils.getString(this, Global.DISPLAY_ID_KEY, "");

        Logger.i("userInfo：USER_ID：" + Global.USER_ID);
        Logger.i("userInfo：USER_NAME：" + Global.USER_NAME);
        Logger.i("userInfo：USER_AVATAR：" + Global.USER_AVATAR);
        Logger.i("userInfo：BIRTH_PLACE：" + Global.BIRTH_PLACE);
        Logger.i("userInfo：SEX：" + Global.SEX);
        Logger.i("userInfo：BIRTHDAY：" + Global.BIRTHDAY);
        Logger.i("userInfo：STAR_SIGN：" + Global.STAR_SIGN);

        String cachePackageVersion = SPUtils.getString(this, "KEY_PACKAGEVERSION_NAME", "");
        // The cached version is empty on the very first run, so the check below also runs then.
        String packageVersion = DeviceObject.getInstance().package_ver;//这个是当前实际的app版本
        // When the stored version differs from the running one, the server is asked whether login
        // state must be cleared; if the answer has is_clear set, Global.clearUserData runs.
        if (!packageVersion.equals(cachePackageVersion)) {//需要查询一次，用于清除登录状态
            RetrofitUtils.Companion.clearLoginStatus(new RetrofitHttpCallback() {
                @Override
                public void onSuccess(@Nullable Object any) {
                    // Stores a true flag whose key is the current package version string.
                    SPUtils.putBoolean(SplashActivity.this, DeviceObject.getInstance().package_ver, true);
                    // The callback's result is cast straight to ClearLoginStatusBean.DataBean.
                    ClearLoginStatusBean.DataBean dataBean = (ClearLoginStatusBean.DataBean) any;
                    if (dataBean.is_clear()) {
                        Global.clearUserData(SplashActivity.this);
                    }
                }

                @Override
                public void onFail() {
                }

                @Override
                public void onLoginExpired() {
                }
            });
        }
        // The version is saved as soon as the request is sent, whatever its result, so the next
        // launch with the same version skips the check.
        SPUtils.putString(this, "KEY_PACKAGEVERSION_NAME", packageVersion);
    }

    /**
     * 获取支付商品列表
     */
    public static void getAppPayItemListData() {
        // On success the shared list is replaced and its JSON is cached under DEFAULT_ITEM_LIST.
        // On failure the cached JSON is used, or Global.DEFAULT_ITEM_LIST when nothing is cached,
        // and the list is rebuilt from it. An IllegalStateException from parsing is caught, which
        // leaves the list unchanged.
        HttpUtils.getItemList(new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                PayItemListBean.DataBean dataBean = (PayItemListBean.DataBean) obj;
                payItemListBean.clear();
                payItemListBean.addAll(dataBean.getItems());
                Logger.i("-----payItemListBean-----" + payItemListBean.toString() + "-----json-----" + new Gson().toJson(dataBean.getItems()));
                SPUtils.putString(TarotApplication.getApplication(), "DEFAULT_ITEM_LIST", new Gson().toJson(dataBean.getItems()));
            }

            @Override
            public void onFail() {
                try {
                    String lastItemList = SPUtils.getString(TarotApplication.getApplication(), "DEFAULT_ITEM_LIST", "");//上次保存下来的itemList
                    Logger.i("-----lastItemList-----" + lastItemList);

                    String defaultItemList = lastItemList;
                    if (TextUtils.isEmpty(lastItemList)) {
                        defaultItemList = Global.DEFAULT_ITEM_LIST;
                        Logger.i("-----defaultItemList-----" + defaultItemList);
                        // The default is written to the cache, so later failures read it from
                        // storage like any earlier response.
                        SPUtils.putString(TarotApplication.getApplication(), "DEFAULT_ITEM_LIST", defaultItemList);
                    }

                    // Gson builds an ArrayList for a List type token, which is what makes this
                    // cast hold.
                    ArrayList<PayItemListBean.DataBean.ItemsBean> itemList = (ArrayList<PayItemListBean.DataBean.ItemsBean>) new Gson().fromJson(defaultItemList, new TypeToken<List<PayItemListBean.DataBean.ItemsBean>>() {
                    }.getType());

                    payItemListBean.clear();
                    payItemListBean.addAll(itemList);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginExpired() {

            }

        });
    }

    /**
     * Same fetch-and-fallback as the no-argument version, but it reports to the listener.
     * onSuccess gets the refilled shared list. onFailed gets the list after the fallback, or its
     * previous contents if parsing gave nothing or threw. A login-expired reply passes null, so
     * listeners must handle null.
     */
    public static void getAppPayItemListData(OnAppItemListRequestListener listener) {
        HttpUtils.getItemList(new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(Object any) {
                PayItemListBean.DataBean dataBean = (PayItemListBean.DataBean) any;
                payItemListBean.clear();
                payItemListBean.addAll(dataBean.getItems());
                Logger.i("-----payItemListBean-----" + payItemListBean.toString() + "-----json-----" + new Gson().toJson(dataBean.getItems()));
                SPUtils.putString(TarotApplication.getApplication(), "DEFAULT_ITEM_LIST", new Gson().toJson(dataBean.getItems()));
                listener.onSuccess(payItemListBean);
            }

            @Override
            public void onFail() {
                try {
                    String lastItemList = SPUtils.getString(TarotApplication.getApplication(), "DEFAULT_ITEM_LIST", "");//上次保存下来的itemList
                    Logger.i("-----lastItemList-----" + lastItemList);

                    String defaultItemList = lastItemList;
                    if (TextUtils.isEmpty(lastItemList)) {
                        defaultItemList = Global.DEFAULT_ITEM_LIST;
                        Logger.i("-----defaultItemList-----" + defaultItemList);
                        SPUtils.putString(TarotApplication.getApplication(), "DEFAULT_ITEM_LIST", defaultItemList);
                    }

                    ArrayList<PayItemListBean.DataBean.ItemsBean> itemList = (ArrayList<PayItemListBean.DataBean.ItemsBean>) new Gson().fromJson(defaultItemList, new TypeToken<List<PayItemListBean.DataBean.ItemsBean>>() {
                    }.getType());

                    // Gson returns null for empty input; in that case the list keeps its previous
                    // contents instead of being cleared.
                    if (itemList != null) {
                        payItemListBean.clear();
                        payItemListBean.addAll(itemList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onFailed(payItemListBean);
            }

            @Override
            public void onLoginExpired() {
                listener.onFailed(null);
            }

        });
    }

    /**
     * 占星运势商品列表
     */
    public static void getAstroLuckPayItemData() {
        // Follows the same cache pattern for the report list, using the key
        // DEFAULT_ASTRO_LUCK_ITEM_LIST and the fallback Global.DEFAULT_ASTRO_LUCK_ITEM_LIST. The
        // request passes the single type "3" with false as its second argument.
        HttpUtils.getTypesReportListRequest(new String[]{"3"}, false, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(Object any) {
                Data data = (Data) any;
                reportBeanList.clear();
                reportBeanList.addAll(data.getReport_list());
                Logger.i("----getAstroLuckPayItemData----" + reportBeanList);
                SPUtils.putString(TarotApplication.getApplication(), "DEFAULT_ASTRO_LUCK_ITEM_LIST", new Gson().toJson(data.getReport_list()));
            }

            @Override
            public void onFail() {
                String reportItemList = SPUtils.getString(TarotApplication.getApplication(), "DEFAULT_ASTRO_LUCK_ITEM_LIST", "");//上次保存下来的itemList
                Logger.i("-----reportItemList-----" + reportItemList);

                String defaultItemList = reportItemList;
                if (TextUtils.isEmpty(reportItemList)) {
                    defaultItemList = Global.DEFAULT_ASTRO_LUCK_ITEM_LIST;
                    Logger.i("-----defaultItemList-----" + defaultItemList);
                    SPUtils.putString(TarotApplication.getApplication(), "DEFAULT_ASTRO_LUCK_ITEM_LIST", defaultItemList);
                }

                // Parses the cached or default JSON; this method has no try block around the
                // parse.
                ArrayList<ReportBean> reportItemListBeen = (ArrayList<ReportBean>) new Gson().fromJson(defaultItemList, new TypeToken<List<ReportBean>>() {
                }.getType());

                reportBeanList.clear();
                reportBeanList.addAll(reportItemListBeen);
            }

            @Override
            public void onLoginExpired() {

            }

        });
    }

    @Deprecated
    private void updateUserInfo() {
        // Builds a profile with blank strings for every text field and sex set to 3. A
        // JSONException is only printed, and the request is still sent.
        JSONObject updateUserObj = new JSONObject();
        try {
            updateUserObj.put("nickname", "");
            updateUserObj.put("sex", 3);
            updateUserObj.put("birthday", "");
            updateUserObj.put("avatar", "");
            updateUserObj.put("birth_place", "");
            updateUserObj.put("address", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.updateUser(SplashActivity.this, updateUserObj, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(Object any) {
                // The toasts are posted with runOnUiThread, so they appear on the main thread
                // whatever thread the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateUserBean.DataBean dataBean = (UpdateUserBean.DataBean) any;
                        AbScreenUtils.showToast(SplashActivity.this, "提交资料成功");
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AbScreenUtils.showToast(SplashActivity.this, "提交资料失败");
                    }
                });
            }

            @Override
            public void onLoginExpired() {

            }

        });
    }

    private void updateSessionToken() {
        // Runs only for a logged-in user. On success the new token replaces both
        // Global.SESSION_TOKEN and the stored copy, so the next setUserInfo reads the new value.
        if (Global.isLogin(SplashActivity.this)) {
            HttpUtils.updateSessionToken(new HttpUtils.HttpCallback() {

                @Override
                public void onSuccess(Object any) {
                    UpdateSessionTokenBean sessionTokenBean = (UpdateSessionTokenBean) any;
                    Global.SESSION_TOKEN = sessionTokenBean.getData().getSession_token();
                    SPUtils.putString(SplashActivity.this, Global.SESSION_TOKEN_KEY, sessionTokenBean.getData().getSession_token());
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onLoginExpired() {

                }

            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Hides the navigation bar, then runs attribution init only when this is not a first
        // launch.
        BarUtils.setNavBarVisibility(this, false);

        boolean isFirstInstall = SPUtils.getBoolean(this, "SP_IS_FIRST_ENTER_APP", true);
        Logger.i("-----isFirstInstall----111" + isFirstInstall);
        if (!isFirstInstall)
            AttributeManager.INSTANCE.bytedance_init(this);

        instance = this;

        // The notification channel is not created here for the Xiaomi package;
        // initViewNotFirstTime still calls initChannel later.
        if (!Global.isXiaomiPkg()) {
            initChannel();
        }

        // Registering delivers any sticky MessageEvent that was posted earlier, such as the guide
        // update from getRiskConfig.
        registerEventBus();
        init();

        // If MainActivity is already running, the flow moves straight on instead of waiting for a
        // timer or countdown.
        if (ActivityUtils.isActivityAlive(MainActivity.getInstance())) {
            goToSpecificPage();
        }
    }

    private void goToSpecificPage() {
        // Several paths call this: the countdown end, a tap on the timer, the 1 s task and the
        // MainActivity check in initView. The alive check stops a call that arrives after
        // finish().
        if (ActivityUtils.isActivityAlive(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MainActivity.launch(SplashActivity.this);
                        Logger.i("---SplashActivity---goToSpecificPage---MainActivity---" + SplashActivity.this.getIntent().getData());
                        Bundle extras = SplashActivity.this.getIntent().getExtras();
                        Logger.i("---SplashActivity---goToSpecificPage---JMessageExtra---" + (extras != null ? extras.getString("JMessageExtra") : null));//JMessageExtra may be null if the key not found
                        // The intent is forwarded to JumpClickActivity with the source "push" only
                        // when its data URI has a toWhere query parameter.
                        if (SplashActivity.this.getIntent().getData() != null && SplashActivity.this.getIntent().getData().getQueryParameter("toWhere") != null) {
                            JumpClickActivity.Companion.openActivity(SplashActivity.this.getIntent(), SplashActivity.this, "push");
                        }
                    } catch (Exception e) {
                        // If anything above throws, MainActivity is still launched, so startup
                        // never stops on this screen.
                        MainActivity.launch(SplashActivity.this);
                    }

                    // The splash screen finishes after either branch.
                    SplashActivity.this.finish();
                }
            });
        }
    }

    private void start3SecondCountTime() {
        activitySplashBinding.tvCountTimer.setVisibility(View.VISIBLE);
        // The run is 3200 ms with a tick every 1000 ms. onTick divides by 1000, so about 3200,
        // 2200 and 1200 ms left show as 3, 2 and 1, even when a tick arrives a few milliseconds
        // late.
        threeSecondAdTimer = new MyCountDownTimer(3200, 1000);
        threeSecondAdTimer.start();
    }

    public static void getRiskConfig(Context context) {
        // Outside the risk-control channel, time calibration is turned off and no config is
        // fetched.
        if (!Global.isRiskControlChannel()) {
            AttributeManager.INSTANCE.setNeedCalibrateTime(false);
            return;
        }
        ServiceConfigManager.INSTANCE.fetchServiceConfig(false, new ServiceConfigManager.OnConfigChangeListener() {
            @Override
            public void onConfigLoaded(@Nullable GetRiskConfigBean.DataBean dataBean) {
                try {
                    if (dataBean == null) {
                        return;
                    }
                    String timeStamp = dataBean.getTimestamp();
                    // A timestamp of exactly 10 characters, such as "1234567890", turns off
                    // isRiskMode and posts a sticky event so the guide page is rebuilt with the
                    // other button.
                    if (timeStamp.length() == 10) {
                        isRiskMode = false;
                        EventBus.getDefault().post(new MessageEvent(SplashActivity.UPDATE_SPLASH_GUIDE));
                    }
                    String timeStamp0 = dataBean.getTimestamp0();
                    // A null timestamp0 fails here, and a non-numeric one fails in parseLong.
                    // Either way the catch below ends the method without setting the time, but any
                    // isRiskMode change above stays.
                    Objects.requireNonNull(timeStamp0);
                    AttributeManager.INSTANCE.setTimeStampMs(Long.parseLong(timeStamp0));
                } catch (Exception e) {
                    // malformed config is ignored
                }
            }

            @Override
            public void onConfigLoadFailed() {
            }
        });
    }

    private void getZCCActivitySuccess() {
        //get活动图片成功处理
        start3SecondCountTime();
        // Starts the countdown before filling the pager with the screen list from
        // ActivityConfigManager.
        activitySplashBinding.ivScreenViewpager.setAdapter(new SplashActivityScreenAdPagerAdapter(SplashActivity.this, ActivityConfigManager.Companion.getInstance().getShouldShowScreenSingle(SplashActivity.this)));
        // The indicator is bound only when there is more than one page.
        if (ActivityConfigManager.Companion.getInstance().getShouldShowScreenSingle(SplashActivity.this) != null && ActivityConfigManager.Companion.getInstance().getShouldShowScreenSingle(SplashActivity.this).size() > 1) {
            activitySplashBinding.tvIndicator.setViewPager(ActivityConfigManager.Companion.getInstance().getShouldShowScreenSingle(SplashActivity.this).size(), activitySplashBinding.ivScreenViewpager);
        }
        activitySplashBinding.tvIndicator.setOnPageChangeListener(new IndicatorView.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // 倒计时文字颜色取自当前活动配置颜色中逗号后的部分
                GetZCCActivityConfigBeanResp.ZCCActivityBean bean = ActivityConfigManager.Companion.getInstance().getShouldShowScreenSingle(SplashActivity.this).get(position);
                // Uses the text after the first comma of the bean's color, so "#000000,#FFFFFF"
                // gives "#FFFFFF". With no comma, indexOf gives -1, the start becomes 0, and the
                // whole string is parsed.
                activitySplashBinding.tvCountTimer.setTextColor(Color.parseColor(bean.getColor().substring(bean.getColor().indexOf(",") + 1)));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    private void initChannel() {
        if (initChannelNum > 0) {
            return;
        }
        // Notification channels exist from API 26 (O). The counter below still goes up on older
        // versions, so this check is not repeated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                // Creates the group first so the channel can join it with setGroup("MyGroupId").
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("MyGroupId", "自定义通知组");
                mNotificationManager.createNotificationChannelGroup(notificationChannelGroup);
                //Android 8.0 才支持
                String id = "push_message";
                String name = "推送消息";
                NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setGroup("MyGroupId");
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                // Android reads this pattern as alternating wait and vibrate times in
                // milliseconds: wait 200, vibrate 200, wait 1000, vibrate 200, wait 1000, vibrate
                // 200.
                notificationChannel.setVibrationPattern(new long[]{200, 200, 1000, 200, 1000, 200});
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
        initChannelNum++;
    }

    public void initData(Boolean isFirstInstall) {

        ThinkingAnalyticsData.Companion.getTAPropertyData();
        DataAnalysis.Companion.logCustomEvent("user_enter", "AppsFlyer");

        // The task runs on the Timer's background thread, so it moves to the UI thread before
        // going to the main page.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //在UI界面开始执行跳转页面
                        goToSpecificPage();
                    }
                });
            }
        };
        timer = new Timer();
        // On a first install the root is hidden and a click on the next-page button is simulated.
        // That sends the user through onClick to SplashTransitionActivity instead of showing a
        // screen ad.
        if (isFirstInstall) {
            activitySplashBinding.rlRoot.setVisibility(View.GONE);
            activitySplashBinding.btnNextPage.performClick();

        } else {
        // With no activity screens to show, or in shop-risk mode, the root stays hidden and the
        // main page opens after 1000 ms. Otherwise the screen pager and its countdown are shown.
        if (ActivityConfigManager.Companion.getInstance().getShouldShowScreenSingle(SplashActivity.this).isEmpty() || Global.isShopRisk()) {
            activitySplashBinding.rlRoot.setVisibility(View.GONE);
            timer.schedule(task, 1000); //1s后进入主页
        } else {
            getZCCActivitySuccess();
            activitySplashBinding.rlRoot.setVisibility(View.VISIBLE);
        }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come within 500 ms of the previous one are dropped.
        if (Global.isFastClick(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_countTimer: //点击计时器跳转
                // The countdown is cancelled first so its onFinish cannot call goToSpecificPage a
                // second time.
                if (threeSecondAdTimer != null) {
                    threeSecondAdTimer.cancel();
                }
                goToSpecificPage();
                break;
            // The next-page and skip buttons set the same LoginParamsBean flags and differ only in
            // login_source. The bean travels as JSON in the "LoginParamsBean" extra, with the
            // animation turned off, and this screen then finishes.
            case R.id.btn_next_page:
                LoginParamsBean paramsBeanBtnPage = new LoginParamsBean();
                paramsBeanBtnPage.setFirst(true);
                paramsBeanBtnPage.setFinish(true);
                paramsBeanBtnPage.setFinishLogin(true);
                paramsBeanBtnPage.setLogin_source("btn_next_page");
                paramsBeanBtnPage.setChannel("goto_MainActivity");
                Intent intentMain = new Intent(SplashActivity.this, SplashTransitionActivity.class);
                intentMain.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intentMain.putExtra("LoginParamsBean", new Gson().toJson(paramsBeanBtnPage));
                startActivity(intentMain);
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.iv_guide_skip:
                String eventName = "btn_skip_page";
                LoginParamsBean paramsBeanSkipPage = new LoginParamsBean();
                paramsBeanSkipPage.setFirst(true);
                paramsBeanSkipPage.setFinish(true);
                paramsBeanSkipPage.setFinishLogin(true);
                paramsBeanSkipPage.setLogin_source(eventName);
                paramsBeanSkipPage.setChannel("goto_MainActivity");
                Intent intentSkip = new Intent(SplashActivity.this, SplashTransitionActivity.class);
                intentSkip.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intentSkip.putExtra("LoginParamsBean", new Gson().toJson(paramsBeanSkipPage));
                startActivity(intentSkip);
                overridePendingTransition(0, 0);
                finish();
                break;
        }

    }

    private void skipBtnClick() {
    }

    private void submitVersionCodelog() {
        // Reports the version only for a logged-in user.
        if (Global.isLogin(this)) {
            LoginActivity.submitVersionCode(this);
        }
    }

    /**
     * 倒计时类
     */
    public class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         *                          <p>
         *                          例如: countDownInterval =1000 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            // For example, 3200 and 1000 give a run of 3.2 s with a tick about every second.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reached only if the countdown was not cancelled by a timer tap or by onDestroy.
            goToSpecificPage();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left using the activity_splash_new_2 format string.
            activitySplashBinding.tvCountTimer.setText(SplashActivity.this.getString(R.string.activity_splash_new_2, millisUntilFinished / 1000));
        }
    }

    /**
     * Returns the first item matching both the type and the voice count. If none matches, it
     * returns a new, empty ItemsBean rather than null, so callers get default field values. A null
     * items list throws.
     */
    public static PayItemListBean.DataBean.ItemsBean getPayInfoItem(ArrayList<PayItemListBean.DataBean.ItemsBean> items, int itemType, int voiceNum) {
        PayItemListBean.DataBean.ItemsBean itemBean = new PayItemListBean.DataBean.ItemsBean();
        ArrayList<PayItemListBean.DataBean.ItemsBean> beanList = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem_type() == itemType) {
                if (items.get(i).getVoice_num() == voiceNum) {
                    beanList.add(items.get(i));
                    return items.get(i);
                }
            }
        }
        Logger.i("itemBean：" + itemBean);
        return itemBean;
    }

    /**
     * Returns the type of the first item in the group, or 0 when no item matches. A caller cannot
     * tell that from a real type of 0.
     */
    public static int getPayInfoItemType(ArrayList<PayItemListBean.DataBean.ItemsBean> items, int itemGroup) {
        int itemType = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem_group() == itemGroup) {
                return items.get(i).getItem_type();
            }
        }
        return itemType;
    }

    /**
     * Returns the group of the first item whose id equals productId, or 0 when none matches. It
     * calls getId() on every item it checks.
     */
    public static int getPayInfoItemGroup(ArrayList<PayItemListBean.DataBean.ItemsBean> items, String productId) {
        int groupId = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(productId)) {
                return items.get(i).getItem_group();
            }
        }
        return groupId;
    }

    public static PayItemListBean.DataBean.ItemsBean getPayInfoItemById(ArrayList<PayItemListBean.DataBean.ItemsBean> items, String productId) {
        // A null list or an empty id gives null without a search.
        if (items == null || TextUtils.isEmpty(productId)) return null;
        PayItemListBean.DataBean.ItemsBean payBean = null;
        for (int i = 0; i < items.size(); i++) {
            PayItemListBean.DataBean.ItemsBean bean = items.get(i);
            // Null entries are skipped, and TextUtils.equals also tolerates a null id, so the
            // search reaches every entry; null means no match.
            if (bean == null) continue;
            if (TextUtils.equals(productId, bean.getId())) {
                payBean = bean;
                break;
            }
        }
        return payBean;
    }

    /**
     * Keeps the original order; returns an empty list when no item has the type.
     */
    public static ArrayList<PayItemListBean.DataBean.ItemsBean> getPayInfoItemList(ArrayList<PayItemListBean.DataBean.ItemsBean> items, int itemType) {
        ArrayList<PayItemListBean.DataBean.ItemsBean> beanList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem_type() == itemType) {
                beanList.add(items.get(i));
            }
        }
        return beanList;
    }

    /**
     * 获取除了秒开项目以外的所有商品
     *
     * @param items    商品信息列表
     * @param itemType tarot type
     * @return 除了秒开项目以外的所有商品
     */
    public static ArrayList<PayItemListBean.DataBean.ItemsBean> getPayInfoItemListWithoutFast(ArrayList<PayItemListBean.DataBean.ItemsBean> items, int itemType) {
        ArrayList<PayItemListBean.DataBean.ItemsBean> beanList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            PayItemListBean.DataBean.ItemsBean itemsBean = items.get(i);
            // An item is kept only if it has the type and is in none of the four fast-voice or
            // fast-astrolabe groups.
            if (itemsBean.getItem_type() == itemType &&
                    (itemsBean.getItem_group() != Constants.ItemGroupConstants.TAROT_FAST_VOICE_GROUP) &&
                    (itemsBean.getItem_group() != Constants.ItemGroupConstants.TAROT_FAST_VOICE_APPEND_GROUP) &&
                    (itemsBean.getItem_group() != Constants.ItemGroupConstants.DICE_FAST_VOICE_GROUP) &&
                    (itemsBean.getItem_group() != Constants.ItemGroupConstants.FAST_SINGLE_ASTROLABE_GROUP)
            ) {
                beanList.add(items.get(i));
            }
        }
        return beanList;
    }

    /**
     * Collects every item in the group, in list order; returns an empty list when none match.
     */
    public static ArrayList<PayItemListBean.DataBean.ItemsBean> getPayInfoItemGroups(ArrayList<PayItemListBean.DataBean.ItemsBean> items, int itemGroup) {
        ArrayList<PayItemListBean.DataBean.ItemsBean> beanList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem_group() == itemGroup) {
                beanList.add(items.get(i));
            }
        }
        return beanList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, so START_APP can be logged
        // more than once per launch.
        GDTAction.logAction("START_APP");
    }

    public void initViewNotFirstTime(Boolean isFirstInstall) {
        // user_install is logged here only when the caller passes true; init passes false.
        if (isFirstInstall) {
            DataAnalysis.Companion.logCustomEvent("user_install", "default");
        }

        long time = 0;
        // For a returning user, initData runs after 2000 ms; a true flag makes the delay 0.
        if (!isFirstInstall) {
            time = 2000;
        }

        initChannel();
        // setUserInfo runs before the requests below, so Global already holds the stored token and
        // user id when they are made.
        setUserInfo();

        setAppUpdateInfo();

        getAppPayItemListData();
        getAstroLuckPayItemData();
        getNewUserIsPaid(SplashActivity.this);
        Global.getUpdateConfiguration();

        //实时提交使用版本信息
        submitVersionCodelog();

        splashDelayTimer = new Timer();
        TimerTask delayDuration = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, and initData changes views, so it is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(isFirstInstall);//在UI界面开始执行跳转页面
                    }
                });
            }
        };
        splashDelayTimer.schedule(delayDuration, time);
    }

    public void setAppUpdateInfo() {
        // Stores the source, ad account id and channel from Global unless this is the ad-account
        // package.
        if (!Global.isAdAccountPkg) {
            SPUtils.putString(SplashActivity.this, Global.GET_APP_FROM_KEY, Global.GET_APP_FROM);
            SPUtils.putString(SplashActivity.this, Global.AD_ACCOUNT_ID_KEY, Global.ad_account_id);
            SPUtils.putString(SplashActivity.this, Global.CHANNEL_KEY, Global.channel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling all three timers means no pending task or countdown can navigate after the
        // activity is destroyed.
        instance = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (threeSecondAdTimer != null) {
            threeSecondAdTimer.cancel();
            threeSecondAdTimer = null;
        }
        if (splashDelayTimer != null) {
            splashDelayTimer.cancel();
            splashDelayTimer = null;
        }

        // A logged-in user's new-user state is requested with a null callback.
        if (Global.isLogin(Global.getContext())) {
            NewUserManager.Companion.getNewUserStateData(null);
        }

        unregisterEventBus();
    }

    private void registerEventBus() {
        // The isRegistered checks keep register and unregister from being applied twice, which
        // EventBus does not allow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky delivery on the main thread. Each handled event is removed from the sticky store so
     * it is not delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        Logger.t(TAG).i("onEvent: " + event.code);
        switch (event.code) {
            case UPDATE_SPLASH_GUIDE:
                setGuidePage();
                EventBus.getDefault().removeStickyEvent(event);
                break;
            // Events with code 1126 reset the dialog state held by DialogPriorityManager.
            case 1126:
                Logger.i("onEvent: 初始化弹窗" + event.getContentInt());
                DialogPriorityManager.Companion.initDialogState();
                EventBus.getDefault().removeStickyEvent(event);
                break;
            default:
                break;
        }
    }

    private List<GuideBean> getGuideBeanList() {
        // Builds four fixed guide pages, each with a title image, a content image and a background
        // name.
        List<GuideBean> beanList = new ArrayList<>();
        GuideBean bean1 = new GuideBean();
        bean1.setIv_title(R.drawable.title1_risk);
        bean1.setIv_content(R.drawable.center_taluo);
        bean1.setIv_bg("guide_yindao01");
        beanList.add(bean1);
        GuideBean bean2 = new GuideBean();
        bean2.setIv_title(R.drawable.title2);
        bean2.setIv_content(R.drawable.center_lianmai);
        bean2.setIv_bg("guide_yindao02");
        beanList.add(bean2);
        GuideBean bean3 = new GuideBean();
        bean3.setIv_title(R.drawable.title3);
        bean3.setIv_content(R.drawable.center_ceshi);
        bean3.setIv_bg("guide_yindao03");
        beanList.add(bean3);
        GuideBean bean4 = new GuideBean();
        bean4.setIv_title(R.drawable.title4);
        bean4.setIv_content(R.drawable.center_yunshi);
        bean4.setIv_bg("guide_yindao04");
        beanList.add(bean4);
        return beanList;
    }

    private void setGuidePage() {

        // The yindao_btn background is used only when isAllShop is true and risk mode is still on;
        // otherwise guide_btn is used.
        if (Global.isAllShop() && isRiskMode) {
            activitySplashBinding.btnNextPage.setBackgroundResource(R.drawable.yindao_btn);
        } else {
            activitySplashBinding.btnNextPage.setBackgroundResource(R.drawable.guide_btn);
        }

        guidePageAdapter = new GuidePageAdapter(this, getGuideBeanList());
        activitySplashBinding.guideViewpager.setAdapter(guidePageAdapter);

        activitySplashBinding.guideViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                if (getGuideBeanList() != null) {
                    // With four pages, selecting index 3 shows the next-page button and hides the
                    // indicator and skip icon; indexes 0 to 2 do the reverse.
                    if (position == getGuideBeanList().size() - 1) {
                        activitySplashBinding.btnNextPage.setVisibility(View.VISIBLE);
                        activitySplashBinding.guideIndicator.setVisibility(View.GONE);
                        activitySplashBinding.ivGuideSkip.setVisibility(View.GONE);
                    } else {
                        activitySplashBinding.btnNextPage.setVisibility(View.GONE);
                        activitySplashBinding.guideIndicator.setVisibility(View.VISIBLE);
                        activitySplashBinding.ivGuideSkip.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    /**
     * Callback for the listener version of getAppPayItemListData. onSuccess and onFailed receive
     * the shared static list, except after a login-expired reply, when onFailed receives null.
     */
    public interface OnAppItemListRequestListener {
        void onFailed(ArrayList<PayItemListBean.DataBean.ItemsBean> payItemListBean);

        void onSuccess(ArrayList<PayItemListBean.DataBean.ItemsBean> payItemListBean);
    }
}
