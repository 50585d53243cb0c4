/*
 * Settings screen whose rows open about, logout, account cancellation, adolescent mode, blocked
 * experts, system permissions and notification settings. initView registers with EventBus, binds
 * the layout, publishes itself in the static instance field and points every row at onClick.
 * onResume shows the logout and cancellation rows only when logged in and labels adolescent mode
 * from a stored flag. onClick drops rapid repeat taps and then branches by view id: logout uses
 * the STATE_LOGOUT flag to allow one request at a time, and notification settings ask the server
 * for the subscription status before opening. onDestroy clears the static reference and the
 * EventBus registration.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelCloseActivity;
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelStepOneActivity;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.GetDailyFortuneSummaryBean;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback;
import com.norvanex.zhunzhun.customview.TitleBar;
import com.norvanex.zhunzhun.databinding.ActivitySettingNewBinding;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.dialog.LogOffReasonDialog;
import com.norvanex.zhunzhun.events.MessageEvent;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.blacklist.BlackListActivity;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;
import com.norvanex.zhunzhun.utils.ToastUtils;

import org.json.JSONObject;

public class NewSettingActivity extends BaseActivity {
    private static final String TAG = NewSettingActivity.class.getSimpleName();
    /**
     * Public so other code can reach the views; assigned in initView and read again in onResume.
     */
    public ActivitySettingNewBinding activitySettingBinding;

    /**
     * Logout request state: it starts equal to STATE_IDLE and holds STATE_LOADDING while a logout
     * request is outstanding, so repeated taps send no second request.
     */
    private int STATE_LOGOUT = 0;

    private int STATE_IDLE = 0;
    private int STATE_LOADDING = 1;

    /**
     * Last created settings screen; set in initView and cleared in onDestroy only while it still
     * points at the instance being destroyed.
     */
    public static NewSettingActivity instance;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NewSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting_new;
    }

    private void registerEventBus() {
        // Checking first avoids registering the same subscriber twice, which EventBus rejects with
        // an exception, if initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        registerEventBus();
        activitySettingBinding = DataBindingUtil.setContentView(this, R.layout.activity_setting_new);
        TitleBar.back(this);
        instance = this;
        activitySettingBinding.tvAboutTarot.setText("v" + TarotApplication.versionName(this));
        activitySettingBinding.aboutTarot.setOnClickListener(this);
        activitySettingBinding.logout.setOnClickListener(this);
        activitySettingBinding.rlCancelAccount.setOnClickListener(this);
        activitySettingBinding.rlAdolescentModel.setOnClickListener(this);
        activitySettingBinding.rlBlockExpert.setOnClickListener(this);
        activitySettingBinding.llPermissionOfSystem.setOnClickListener(this);
        activitySettingBinding.llNotifyNew.setOnClickListener(this);
    }


    /**
     * Opens an app store page for appPkg through a market URI. An empty appPkg does nothing, and a
     * non-empty marketPkg restricts the intent to that store app. Any exception, such as no
     * activity handling the URI, is printed and swallowed.
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets the store open as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A tap that Global.isFastClick(800) flags is still tracked but otherwise ignored.
        if (Global.isFastClick(800)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }


        switch (v.getId()) {
            case R.id.about_tarot:
                Logger.i("关于塔罗");
                NewSettingAboutTarotActivity.Companion.launch(this);
                break;
            case R.id.logout:
                Logger.i("退出登录");
                // A logout starts only from the idle state. The flag returns to idle on network
                // failure, or inside Global.logout's completion runnable after this screen
                // finishes.
                if (STATE_LOGOUT == STATE_IDLE) {
                    STATE_LOGOUT = STATE_LOADDING;
                    SensorsDataAnalysis.Companion.buttonClick("button_logout", new JSONObject());
                    HttpUtils.logout(new HttpUtils.HttpCallback() {
                        @Override
                        public void onFail() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each callback first checks that the activity is still alive;
                                    // if it is gone, nothing is shown and the flag stays at
                                    // loading.
                                    if (isDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    runOnUiThread(() -> {
                                        AbScreenUtils.showToast(NewSettingActivity.this, "网络异常，请检查网络后重试！");
                                        STATE_LOGOUT = STATE_IDLE;
                                    });
                                }
                            });
                        }

                        @Override
                        public void onLoginExpired() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    // An expired login is handled like a successful logout: the
                                    // local logout runs, event 1102 is posted to other subscribers
                                    // and the screen closes.
                                    Global.logout(NewSettingActivity.this, new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().post(new MessageEvent(1102, 0));
                                            finish();

                                            STATE_LOGOUT = STATE_IDLE;
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    Global.logout(NewSettingActivity.this, () -> {
                                        EventBus.getDefault().post(new MessageEvent(1102, 0));
                                        finish();

                                        STATE_LOGOUT = STATE_IDLE;
                                    });
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.rl_cancel_account://注销
                LogOffReasonDialog.Companion.show(this);
                break;
            case R.id.rl_adolescent_model:
                // Adolescent mode needs a login; otherwise login opens tagged with source
                // adolescent_model. Because the early return skips the final tracking call, the
                // click is tracked here.
                if (!Global.isLogin(this)) {
                    LoginParamsBean loginParamsBean = new LoginParamsBean();
                    loginParamsBean.setLogin_source("adolescent_model");
                    LoginActivity.launch(this, new Gson().toJson(loginParamsBean));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The stored flag picks the flow: the switch-off screen when the mode is on, the
                // first setup step when it is off.
                if ((Boolean) SPUtils.getBoolean(NewSettingActivity.this, "IS_IN_ADOLESCENT_MODEL", false)) {
                    AdolescentModelCloseActivity.launch(NewSettingActivity.this);
                } else {
                    AdolescentModelStepOneActivity.launch(NewSettingActivity.this);
                }
                break;
            case R.id.rl_block_expert:
                // Same login gate as adolescent mode, tagged block_expert.
                if (!Global.isLogin(this)) {
                    LoginParamsBean loginParamsBean = new LoginParamsBean();
                    loginParamsBean.setLogin_source("block_expert");
                    LoginActivity.launch(this, new Gson().toJson(loginParamsBean));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                BlackListActivity.Companion.launch(this);
                break;
            case R.id.ll_permission_of_system:
                SystemPermissionActivity.Companion.start(this);
                break;
            case R.id.ll_notify_new:
                Logger.i("通知设置");
                // The cached switch state is read before the request so it can serve as the
                // fallback when the request fails or returns an unknown status.
                boolean openNotice = (boolean) SPUtils.getBoolean(this, "IS_SWITCH_NOTIFY", false);
                RetrofitUtils.Companion.getDailyFortuneSummary(this, new RetrofitHttpCallback() {
                    @Override
                    public void onFail() {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        NewSettingNotifyActivity.Companion.launch(NewSettingActivity.this, openNotice);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // A subscribe_status of 1 or 0 from the server takes precedence and is
                        // written back to the cache; for example, a cached false with server
                        // status 1 opens the screen with true and stores true.
                        if (data instanceof GetDailyFortuneSummaryBean) {
                            if (((GetDailyFortuneSummaryBean) data).getData().getSubscribe_status() == 1) {
                                NewSettingNotifyActivity.Companion.launch(NewSettingActivity.this, true);
                                SPUtils.putBoolean(NewSettingActivity.this, "IS_SWITCH_NOTIFY", true);
                                return;
                            } else if (((GetDailyFortuneSummaryBean) data).getData().getSubscribe_status() == 0) {
                                NewSettingNotifyActivity.Companion.launch(NewSettingActivity.this, false);
                                SPUtils.putBoolean(NewSettingActivity.this, "IS_SWITCH_NOTIFY", false);
                                return;
                            }
                        }

                        // Reached for any other status or payload type, opening the screen with
                        // the cached value.
                        NewSettingNotifyActivity.Companion.launch(NewSettingActivity.this, openNotice);


                    }

                    // An expired login only shows a toast; the notification screen is not opened.
                    @Override
                    public void onLoginExpired() {
                        ToastUtils.showInBottom(NewSettingActivity.this, "登录已过期，请重新登录");

                    }
                });


                break;

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Gives this class the subscriber method EventBus requires before register succeeds; received
     * events are ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared first, so a newer settings screen that already replaced instance is not cleared
        // when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logout and cancellation are hidden for a logged-out user; because this runs on each
        // resume, the rows update after a login elsewhere.
        activitySettingBinding.logout.setVisibility(Global.isLogin(this) ? View.VISIBLE : View.GONE);
        activitySettingBinding.rlCancelAccount.setVisibility(Global.isLogin(this) ? View.VISIBLE : View.GONE);
        if ((Boolean) SPUtils.getBoolean(NewSettingActivity.this, "IS_IN_ADOLESCENT_MODEL", false)) {
            activitySettingBinding.tvAdolescentModel.setText("已开启");
        } else {
            activitySettingBinding.tvAdolescentModel.setText("未开启");
        }
    }
}
