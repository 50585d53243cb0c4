/*
 * Runs a one-key phone-number login and falls back to SmsLoginActivity whenever a step fails.
 * OneKeyLogin prefetches the number, openLoginActivity shows the authorization page, and the token
 * it returns goes to login(), which waits for the identity callback from CustomDialogManager
 * before running the post-login work. startResultActivity then fires several asynchronous
 * requests; getNewUserState ends in judgeJump, which picks the next screen. The static fields
 * instance, channel, loginParamsBean and launchActivity are shared between the static launch()
 * entry points, the instance and its delayed callbacks, and whichever call ran last wins.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.google.gson.Gson;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.NewUserStateBean;
import com.norvanex.zhunzhun.bean.OneKeyLoginRespBean;
import com.norvanex.zhunzhun.bean.UpdateUserBean;
import com.norvanex.zhunzhun.bean.login.LoginBean;
import com.norvanex.zhunzhun.bean.login.QuickLoginBean;
import com.norvanex.zhunzhun.customview.CustomDialogManager;
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager;
import com.norvanex.zhunzhun.events.MessageEvent;
import com.norvanex.zhunzhun.events.RefreshHomeArchiveEvent;
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.ThinkingAnalytics.TeenModeStatusPolicy;
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData;
import com.norvanex.zhunzhun.function.adolescentModel.AdolescentModelDialog;
import com.norvanex.zhunzhun.function.loginIngo.LoginManager;
import com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB;
import com.norvanex.zhunzhun.function.newUser.NewUserManager;
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivityA;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryPredictionMainActivity;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.ConfigUtils;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DeviceUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Set in onCreate. The delayed finish runnables and judgeJump call finish() through it, so
     * they act on the most recently created LoginActivity rather than on the one that scheduled
     * them.
     */
    public static LoginActivity instance;
    /**
     * Holds the token from the quick-login result; login() is called only when this is non-empty.
     */
    private String shanqu_token = "";
    /**
     * Intent extra key whose value is a LoginParamsBean serialized by Gson.
     */
    public static String LOGIN_BEAN = "LOGIN_BEAN";
    /**
     * Routing tag read by onBackPressed and judgeJump; the values compared are "goto_MainActivity"
     * and "showNewUserDialog". Both launch() and onCreate write it, but onCreate writes it only
     * when the bean's channel is non-empty, so an empty channel keeps the earlier value.
     */
    public static String channel = "";
    /**
     * The activity that called launch(). queryUserTeenPsw uses it as the host for the
     * adolescent-mode dialog.
     */
    public static Activity launchActivity;
    public static boolean isEnterLogin = false;
    /**
     * Serialized back to JSON each time the flow forwards to SmsLoginActivity, so the SMS screen
     * receives the same parameters.
     */
    public static LoginParamsBean loginParamsBean = new LoginParamsBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAPushTrackHelper.onCreateIntent(this);
        super.onCreate(savedInstanceState);


        instance = this;
        String loginBeanStr = getIntent().getStringExtra(LOGIN_BEAN);
        // Re-parses the intent extra and replaces whatever launch() stored in the static field.
        loginParamsBean = new Gson().fromJson(loginBeanStr, LoginParamsBean.class);
        if (!TextUtils.isEmpty(loginParamsBean.getChannel())) {
            channel = loginParamsBean.getChannel();
        }


        // No layout is set in this class. The activity only drives the login SDK and finishes
        // itself once the authorization page or the SMS screen is up.
        OneKeyLogin();

        //登出声网
        AgoraChatManager agoraChatManager = AgoraChatManager.INSTANCE;
        // Leaves the chat service on entering login. The chat login is redone only in the identity
        // onSuccess callback inside login().
        agoraChatManager.logout();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TAPushTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same call runs when the "look" button is tapped on the authorization page.
        // LoginManager decides whether anything is recorded.
        LoginManager.Companion.markNewUserLinkSkippedIfNeeded(this);
    }

    @Override
    public void onBackPressed() {
        try {
            // channel can be null when launch() copies a null channel from the bean, so the
            // comparison is made on the constant.
            if (("goto_MainActivity".equals(channel))) {
                // In this branch the activity is not finished; only MainActivity is launched.
                MainActivity.launch(this);
            } else {
                super.onBackPressed();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 预取号
     */
    @Deprecated
    private void OneKeyLogin() {
        // Per the code's own comment, 1022 means the number was prefetched and the authorization
        // page can open. Any other code opens the SMS login with flag true, and this activity
        // finishes 1000 ms later on the UI thread.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int _code, String _result) {
                if (1022 == _code) {
                    //预取手机号成功，调用拉起授权页方法
                    OneKeyLoginRespBean bean = new Gson().fromJson(_result, OneKeyLoginRespBean.class);
                    openLoginActivity();
                } else {
                    SmsLoginActivity.launch(LoginActivity.this, new Gson().toJson(loginParamsBean), true);
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            instance.finish();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Deprecated
    private void openLoginActivity() {
        // Must be registered before openLoginAuth; the same applies to the status listener and the
        // theme config below.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String result) {
            }
        });

        // Click handler passed into the authorization page's theme config. tv_look closes the page
        // without logging in and opens MainActivity only if it is not already alive. tv_login_sms
        // opens the SMS login with flag false and leaves the page open.
        ShanYanCustomInterface shanYanCustomInterface = new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                if (view.getId() == R.id.tv_look) {
                    LoginManager.Companion.markNewUserLinkSkippedIfNeeded(context);
                    if (!ActivityUtils.isActivityAlive(MainActivity.getInstance())) {
                        MainActivity.launch(ActivityUtils.getTopActivity());
                    }

                    OneKeyLoginManager.getInstance().finishAuthActivity();

                } else if (view.getId() == R.id.tv_login_sms) {
                    SmsLoginActivity.launch(ActivityUtils.getTopActivity(), new Gson().toJson(loginParamsBean), false);
                }
            }
        };


        LoginActivityStatusListener loginActivityStatusListener = new LoginActivityStatusListener() {

            @Override
            public void onActivityCreated(Activity activity) {
                // Once the SDK's authorization activity is created, this activity finishes after
                // 1000 ms if it is still alive. The listeners below keep running afterwards.
                if (ActivityUtils.isActivityAlive((instance))) {
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            instance.finish();
                        }
                    }, 1000);
                }

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        OneKeyLoginManager.getInstance().setLoginActivityStatusListener(loginActivityStatusListener);

        /**设置授权页弹窗模式及授权页背景*/
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig_huawei(this, shanYanCustomInterface), ConfigUtils.getCJSLandscapeUiConfig_huawei(this));

        /**拉起授权页*/
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {

            @Override
            public void getOpenLoginAuthStatus(int code, String msg) {
                if (1000 == code) {
                    // 成功回调
                } else {
                    // 失败回调

                    SmsLoginActivity.launch(LoginActivity.this, new Gson().toJson(loginParamsBean), true);
                }
            }
        }, new OneKeyLoginListener() {

            @Override
            public void getOneKeyLoginStatus(int code, String msg) {
                // 1011 (back on the page, per the comment) does nothing. 1000 hides the loading
                // view and logs in with the parsed token. Any other code hides the loading view,
                // closes the page, opens the SMS login and shows a toast.
                if (1011 == code) {
                    // 用户点击授权页返回
                } else if (1000 == code) {
                    // 成功回调
                    /**处理销毁加载框*/
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    /**处理返回结果*/
                    QuickLoginBean bean = new Gson().fromJson(msg, QuickLoginBean.class);
                    shanqu_token = bean.getToken();
                    if (!TextUtils.isEmpty(shanqu_token)) {
                        // 获取到token请求接口
                        long loginStartTime = System.currentTimeMillis();
                        login(shanqu_token);
                    }
                } else {
                    // 失败回调
                    /**处理销毁加载框*/
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    SmsLoginActivity.launch(LoginActivity.this, new Gson().toJson(loginParamsBean), true);
                    AbScreenUtils.showToast(LoginActivity.this, "网络不佳，建议您使用短信登录~");

                }


            }
        });


    }


    /**
     * 请求登录接口
     *
     * @param token
     */
    @Deprecated
    private void login(String token) {
        // The phone number and verify code are sent blank; the login_token field carries the
        // credential. The local channel shadows the static field, so the request's channel comes
        // from SPUtils, not from the routing tag.
        JSONObject jsonObject = new JSONObject();
        String imei = DeviceUtils.getAndroidId(this);
        String get_app_from = SPUtils.getString(this, Global.GET_APP_FROM_KEY, Global.GET_APP_FROM);
        String ad_account_id = SPUtils.getString(this, Global.AD_ACCOUNT_ID_KEY, Global.ad_account_id);
        String channel = SPUtils.getString(this, Global.CHANNEL_KEY, Global.channel);
        String af_c_id = SPUtils.getString(this, Global.AF_C_ID_KEY, "");
        String af_user_id = SPUtils.getString(this, Global.AF_USER_ID_KEY, "");
        try {
            jsonObject.put("phone_num", "");
            jsonObject.put("verify_code", "");
            jsonObject.put("login_type", Global.login_type[2]);
            jsonObject.put("login_token", token);
            jsonObject.put("role", Global.role[0]);
            jsonObject.put("platform", Global.platform[2]);
            jsonObject.put("android_id", imei);
            jsonObject.put("registration_id", TarotApplication.registration_id);
            jsonObject.put("get_app_from", get_app_from);

            // The ad fields are sent only for ad-account packages that are not shop packages. When
            // get_app_from contains the "baiduapi" marker, ad_account_id carries af_user_id
            // instead.
            if (Global.isAdAccountPkg && !Global.isShopPkg()) {
                String user_adAccountId = ad_account_id;
                //加入百度渠道
                if (get_app_from.contains("baiduapi")) {
                    user_adAccountId = af_user_id;
                }
                jsonObject.put("channel", channel);
                jsonObject.put("ad_account_id", user_adAccountId);
                jsonObject.put("plan_id", af_c_id);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // "ol" tags this path; the same tag is passed to HttpUtils.login and processingAfterLogin.
        SensorsDataAnalysis.Companion.User_LoginSubmit("ShanYanOneKeyActivity", "ol");
        HttpUtils.login(LoginActivity.this, jsonObject.toString(), "ol", loginParamsBean.getLogin_source(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                LoginBean loginBean = (LoginBean) data;
                // The login response alone does not finish the login; everything after it runs
                // only when CustomDialogManager calls onSuccess on this callback. Dismissing
                // shows a toast and clears the callback.
                CustomDialogManager.Companion.setLoginIdentifyCallbackListener(new CustomDialogManager.Companion.LoginIdentifyCallback() {
                    @Override
                    public void onDismiss() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AbScreenUtils.showToast(LoginActivity.this, "登录取消~");
                                CustomDialogManager.Companion.clearLoginIdentifyCallback();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new RefreshHomeArchiveEvent());

                                // The flag defaults to true and is set false after the first
                                // display, so only the first success that finds it unset or true
                                // shows the toast.
                                boolean isShow = SPUtils.getBoolean(LoginActivity.this, "ISSHOW_LOGIN_SUCESS_TOAST", true);
                                if (isShow) {
                                    AbScreenUtils.showToast(LoginActivity.this, "登录成功~");
                                    SPUtils.putBoolean(LoginActivity.this, "ISSHOW_LOGIN_SUCESS_TOAST", false);
                                }

                                // Runs before startResultActivity. The delayed steps there include
                                // getNewUserState, which returns early unless Global.isLogin
                                // reports a login.
                                HttpUtils.processingAfterLogin(LoginActivity.this, loginBean, "ol", loginParamsBean.getLogin_source());

                                startResultActivity();


                                TarotApplication.reportBuglyInfo(LoginActivity.this);
                                CustomDialogManager.Companion.clearLoginIdentifyCallback();
                                //登录声网
                                AgoraChatManager agoraChatManager = AgoraChatManager.INSTANCE;
                                // Logs out first and then logs in, so the chat session starts
                                // fresh for the new user.
                                agoraChatManager.logout();
                                agoraChatManager.login(null, null);
                            }
                        });

                    }
                });

            }

            @Override
            public void onLoginExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AbScreenUtils.showToast(LoginActivity.this, "网络不佳，建议您使用短信登录~");
                    }
                });
            }
        });

    }


    /**
     * 登录成功后跳转首页或者问卜界面
     */
    @Deprecated
    final void startResultActivity() {

        // The Handler binds to the calling thread's looper. Here that is the UI thread, because
        // this is reached from runOnUiThread.
        Handler startResultActivityHandler = new Handler();
        startResultActivityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 200 ms, these calls run in sequence. getNewUserState, getNewUserStateData,
                // queryUserTeenPsw and submitVersionCode all finish asynchronously, so their
                // callbacks can complete in any order.
                TarotApplication.appLog_Register();
                //获取用户的新用户数据状态
                getNewUserState(LoginActivity.this);

                NewUserManager.Companion.getNewUserStateData(null);

                queryUserTeenPsw(LoginActivity.this, launchActivity);

                submitVersionCode(LoginActivity.this);
            }
        }, 200);
    }

    public static void launch(Activity activity) {
        // Serializes a default LoginParamsBean so both overloads share one path.
        launch(activity, new Gson().toJson(new LoginParamsBean()));
    }

    public static void launch(Activity activity, String loginBeanStr) {
        // The statics are set here before LoginManager.loginLaunch receives the same JSON.
        // onCreate later re-reads it from the intent extra.
        launchActivity = activity;
        loginParamsBean = new Gson().fromJson(loginBeanStr, LoginParamsBean.class);
        channel = loginParamsBean.getChannel();
        LoginManager.Companion.loginLaunch(activity, loginBeanStr);
    }

    /**
     * Chooses the screen after login. The first-login flag is keyed per user, for example
     * "FIRST_LOGIN_42" for USER_ID 42, and defaults to true when unset. The authorization page is
     * closed and all SDK listeners are removed before any navigation.
     */
    private void judgeJump() {


        String birthday = SPUtils.getString(LoginActivity.this, Global.BIRTHDAY_KEY, null);
        String nick_name = SPUtils.getString(LoginActivity.this, Global.NICKNAME_KEY, null);

        String first = "FIRST_LOGIN_" + Global.USER_ID;


        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
        if (!TextUtils.isEmpty(channel)) {
            if (channel.equals("goto_MainActivity")) {
                // Forces the first-login flags true for this channel, so the read below takes the
                // first-login branch.
                SPUtils.putBoolean(this, first, true);
                SPUtils.putBoolean(this, "IS_ENTER_NEW_USER_FIRST", true);
            }
        }

        boolean first_login = SPUtils.getBoolean(LoginActivity.this, first, true);

        // isBackPrev skips all routing and returns to the previous screen.
        if (loginParamsBean.isBackPrev()) {
            finish();
            return;
        }
        // Example: first_login true, isNewUser 1 and no shop risk opens NewcomerWelfareActivityA
        // and finishes. first_login true with isNewUser 0 launches MainActivity with 1103 and does
        // not finish this activity.
        if (first_login || (Global.isNewUser == 1 && !Global.isShopRisk())) {
            if (!Global.isShopRisk() && Global.isNewUser == 1) {
                NewcomerWelfareActivityA.Companion.launch(LoginActivity.this);
                instance.finish();
            } else {
                MainActivity.launch(this, 1103);
            }
        } else {
            // Reached only when first_login is false and the user is not an unrestricted new user.
            // Routing by channel happens only if finishLogin is set or a channel exists; otherwise
            // MainActivity opens and this activity finishes.
            if (loginParamsBean.isFinishLogin() || !TextUtils.isEmpty(channel)) {
                if (!TextUtils.isEmpty(channel)) {
                    if (channel.equals("showNewUserDialog")) {
                        //首页展示过新人活动状态
                        if (Global.isNewUser == 1) {
                            // Key of the form "<yyyy-MM-dd>-new-user-dialog_<USER_ID>", marking
                            // today's new-user dialog as handled for this user.
                            String resultKey = DateUtils.Companion.getCurrentTime("yyyy-MM-dd") + "-new-user-dialog_" + Global.USER_ID;

                            SPUtils.putBoolean(this, resultKey, true);
                            // to_page selects one of four targets. Any other value opens nothing,
                            // and the activity finishes only if isFinishLogin is set.
                            if (loginParamsBean.getTo_page().equals(NewHomeFragmentA.toTarot))
                                AskQuestionsActivity.launch(LoginActivity.this, channel);
                            else if (loginParamsBean.getTo_page().equals(NewHomeFragmentA.toPalm)) {
                                PalmistryPredictionMainActivity.Companion.launch(LoginActivity.this);
                            } else if (loginParamsBean.getTo_page().equals(NewHomeFragmentA.toNewUser)) {
                                NewcomerWelfareActivityA.Companion.launch(LoginActivity.this);
                            } else if (loginParamsBean.getTo_page().equals(NewHomeFragmentA.toNewUserDiscount)) {
                                NewUserDiscountActivityB.Companion.launch(LoginActivity.this);
                            }
                        } else
                            Toast.makeText(LoginActivity.this, getString(R.string.new_user_sorry), Toast.LENGTH_SHORT).show();
                    }
                    if (channel.equals("goto_MainActivity")) {
                        MainActivity.launch(this);
                    }
                }
                if (loginParamsBean.isFinishLogin())
                    instance.finish();

            } else {

                MainActivity.launch(this);
                instance.finish();
            }
            // Runs only in the non-first-login branch.
            TarotApplication.requestAnswerNotify(false);
        }


    }

    /**
     * 获取用户的新用户数据状态
     */
    public void getNewUserState(Activity activity) {

        // When no login is recorded, nothing is requested and judgeJump never runs.
        if (!Global.isLogin(Global.getContext()))
            return;
        HttpUtils.getNewUserStateRequest(new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NewUserStateBean.Data userStateBean = (NewUserStateBean.Data) data;
                        // These must be stored before judgeJump, which reads Global.isNewUser.
                        Global.isNewUser = userStateBean.getState();
                        Global.chat_state = userStateBean.getChat_state();

                        judgeJump();

                    }
                });

            }

            // On expiry or failure nothing happens, so judgeJump is not reached and no routing
            // takes place.
            @Override
            public void onLoginExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });


            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });


            }
        });
    }

    /**
     * 获取青少年密码，没有则弹窗进行创建
     *
     * @param activity
     * @param launchActivity
     */
    public static void queryUserTeenPsw(Activity activity, Activity launchActivity) {
        // activity is used for the request and the preferences; launchActivity hosts the dialog.
        // Teen-mode status is tracked as true on success and false on expiry or failure.
        HttpUtils.queryUser(activity, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                UpdateUserBean bean = (UpdateUserBean) response;
                // Push initialization runs here only when the account is not shop-risk and push
                // has not been initialized yet.
                if (!Global.isShopRisk() && !TarotApplication.isInitJPush) {
                    TarotApplication.initInMainProcess(TarotApplication.application);
                }
                String teenPassword = bean.getData().getTeen_password();
                ThinkingAnalyticsData.Companion.trackTeenModeStatus(TeenModeStatusPolicy.Trigger.LOGIN, true);
                EventBus.getDefault().post(new MessageEvent(1118));

                EventBus.getDefault().post(new MessageEvent(NewHomeFragmentA.REFRESH_RECOMMEND_TALENT_DATA));
                // Key of the form "<USER_ID>-<yyyy-MM-dd>-adolescentModelDialog". It defaults to
                // true, so the check counts as first until something stores false for that user
                // and day.
                String teenModelKey = Global.USER_ID + "-" + DateUtils.Companion.getCurrentTime("yyyy-MM-dd") + "-adolescentModelDialog";
                boolean isFirstTimeCheck = SPUtils.getBoolean(activity, teenModelKey, true);
                boolean activityEnable = Global.isActivityEnable(launchActivity);


                // The dialog needs all three conditions: no teen password, the first check today,
                // and an enabled launchActivity. launchActivity is checked again on the UI thread
                // because its state can change before the runnable runs.
                if (teenPassword.isEmpty() && isFirstTimeCheck && activityEnable) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //为登录成功，无密码，第一次检测时，创建密码
                            if (Global.isActivityEnable(launchActivity)) {
                                AdolescentModelDialog.checkAdolescentModel(launchActivity);
                            }
                        }
                    });

                }


            }

            @Override
            public void onLoginExpired() {
                ThinkingAnalyticsData.Companion.trackTeenModeStatus(TeenModeStatusPolicy.Trigger.LOGIN, false);
            }

            @Override
            public void onFail() {
                ThinkingAnalyticsData.Companion.trackTeenModeStatus(TeenModeStatusPolicy.Trigger.LOGIN, false);
            }
        });
    }

    /**
     * 版本信息状态码上传、极光服务注册
     */
    public static void submitVersionCode(Activity activity) {

        // Sends the version name and push registration id. On success the registration id is
        // passed to analytics; on failure or expiry nothing happens.
        HttpUtils.submitVersionCode(TarotApplication.versionName(activity), TarotApplication.getRegistrationId(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                SensorsDataAnalysis.Companion.setPushBoth(JPushInterface.getRegistrationID(activity));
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
