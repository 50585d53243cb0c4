/*
 * Builds the settings screen: two switches whose state is stored through SPUtils, plus a set of
 * rows whose taps all go through the one onClick, which dispatches on view id to other screens, to
 * web pages shown in QuestionnaireActivity, or to a server logout. initView registers the screen
 * on EventBus, sets the static instance field and wires every listener; onDestroy undoes both.
 * Logout is guarded by STATE_LOGOUT so that repeated taps send only one request, and each HTTP
 * callback moves to the UI thread before touching the screen. onResume shows or hides the logout
 * and account-cancel rows from the current login state.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelCloseActivity;
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelStepOneActivity;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.customview.TitleBar;
import com.norvanex.zhunzhun.databinding.ActivitySettingBinding;
import com.norvanex.zhunzhun.events.MessageEvent;
import com.norvanex.zhunzhun.function.blacklist.BlackListActivity;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.AppMarketUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;

/**
 * 设置
 */

@Deprecated
public class SettingActivity extends BaseActivity {
    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Points at the screen whose initView ran most recently; onDestroy clears it only while it
     * still refers to that same object, so a newer screen's reference is kept.
     */
    public static SettingActivity instance;

    private int STATE_IDLE = 0;
    private int STATE_LOADDING = 1;
    /**
     * Moves from STATE_IDLE to STATE_LOADDING when a logout request is sent and back to STATE_IDLE
     * after a failure or after the local logout finishes; taps on logout while it is
     * STATE_LOADDING are ignored.
     */
    private int STATE_LOGOUT = STATE_IDLE;  //退出状态标识
    public ActivitySettingBinding activitySettingBinding;

    /**
     * Starts the screen from the given activity with no extras.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    private void registerEventBus() {//注册eventBus
        // EventBus throws if the same object registers twice, so the check keeps a repeated call
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        registerEventBus();
        activitySettingBinding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        TitleBar.back(this);
        // Set only after the binding exists, so code reading instance sees a screen whose views
        // are built.
        instance = this;
        // Restores the switch from the stored flag, which is false if it was never saved; the
        // listener is attached afterwards, so this restore neither writes the flag back nor sends
        // a tracking event.
        activitySettingBinding.switchNotify.setChecked(SPUtils.getBoolean(this, "IS_SWITCH_NOTIFY", false));
        activitySettingBinding.switchNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store isChecked under the same key, so the stored flag always
                // mirrors the switch.
                if (isChecked) {
                    SPUtils.putBoolean(SettingActivity.this, "IS_SWITCH_NOTIFY", true);
                } else {
                    SPUtils.putBoolean(SettingActivity.this, "IS_SWITCH_NOTIFY", false);
                }
                // The click is reported to both analytics helpers only after the new value is
                // stored.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                ThinkingDataAutoTrackHelper.trackViewOnClick(buttonView, "");
            }
        });

        //只有华为渠道才展示个性化服务
        if (Global.GET_APP_FROM.equals("huawei")) {
            // The row becomes visible only for this one channel value; in every other case it
            // keeps the visibility set in the layout, though its switch below is still restored
            // and wired.
            activitySettingBinding.llPersonalizedService.setVisibility(View.VISIBLE);
        }
        activitySettingBinding.switchPersonalizedService.setChecked(SPUtils.getBoolean(this, "IS_SWITCH_PERSONALIZED_SERVICE", false));
        activitySettingBinding.switchPersonalizedService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtils.putBoolean(SettingActivity.this, "IS_SWITCH_PERSONALIZED_SERVICE", true);
                } else {
                    SPUtils.putBoolean(SettingActivity.this, "IS_SWITCH_PERSONALIZED_SERVICE", false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                ThinkingDataAutoTrackHelper.trackViewOnClick(buttonView, "");
            }
        });
        // Every row shares this activity as its click listener; onClick tells them apart by view
        // id.
        activitySettingBinding.aboutTarot.setOnClickListener(this);
        activitySettingBinding.logout.setOnClickListener(this);
        activitySettingBinding.rlCancelAccount.setOnClickListener(this);
        activitySettingBinding.llTermsOfService.setOnClickListener(this);
        activitySettingBinding.llPrivacyAgreement.setOnClickListener(this);
        activitySettingBinding.llPolicyPerson.setOnClickListener(this);
        activitySettingBinding.llPolicyThird.setOnClickListener(this);
        //青少年模式
        activitySettingBinding.rlAdolescentModel.setOnClickListener(this);
        //黑名单管理
        activitySettingBinding.rlBlockExpert.setOnClickListener(this);
        //联系客服
        activitySettingBinding.llOnlineService.setOnClickListener(this);
        //充值客服
        activitySettingBinding.llRechaegeService.setOnClickListener(this);
        //系统权限
        activitySettingBinding.llPermissionOfSystem.setOnClickListener(this);
        // This adds underline to the existing paint flags.
        activitySettingBinding.tvIcp.setPaintFlags(activitySettingBinding.tvIcp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The click on this text opens its page through the tv_icp case in onClick.
        activitySettingBinding.tvIcp.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When isFastClick reports a fast tap the whole switch is skipped, but the tracking call
        // at the end still runs.
        if (!Global.isFastClick(800L)) {
            switch (v.getId()) {
                case R.id.about_tarot:
                    //打开应用市场详情页
                    Logger.i("关于塔罗");
                    // Goes through AppMarketUtils, not through this class's launchAppDetail.
                    AppMarketUtils.launchAppDetail(this);

                    break;
                case R.id.logout:
                    Logger.i("退出登录");
                    if (STATE_LOGOUT == STATE_IDLE) {
                        // The flag is set before the request is sent, so a second tap that arrives
                        // while the request is still running finds STATE_LOADDING and does
                        // nothing.
                        STATE_LOGOUT = STATE_LOADDING;
                        // The callbacks can arrive off the main thread, so each one posts its work
                        // with runOnUiThread before it touches views or the flag.
                        HttpUtils.logout(new HttpUtils.HttpCallback() {
                            @Override
                            public void onFail() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Returns without any UI work when the screen is already
                                        // being torn down.
                                        if (isDestroyed() || isFinishing()) return;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AbScreenUtils.showToast(SettingActivity.this, "网络异常，请检查网络后重试！");
                                                // Going back to idle here lets the user tap logout
                                                // again after a network failure.
                                                STATE_LOGOUT = STATE_IDLE;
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
                                        if (isDestroyed() || isFinishing()) return;
                                        Global.logout(SettingActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                // The event is posted before finish() so that other
                                                // subscribers learn of the logout; the flag is reset
                                                // only after the local logout has run its callback.
                                                EventBus.getDefault().post(new MessageEvent(1102, 0));
                                                finish();

                                                STATE_LOGOUT = STATE_IDLE;
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(Object resp) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDestroyed() || isFinishing()) return;
                                        Global.logout(SettingActivity.this, new Runnable() {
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
                        });
                    }
                    break;
                case R.id.tv_icp:
                    // Each web row hands a fixed URL string to QuestionnaireActivity, which shows
                    // the page.
                    QuestionnaireActivity.start(this, "https://beian.miit.gov.cn/");
                    break;
                case R.id.ll_terms_of_service:
                    //服务协议
                    QuestionnaireActivity.start(this, "https://res.example/app/tmpl/terms.html");
                    break;
                case R.id.ll_privacy_agreement:
                    //隐私协议
                    QuestionnaireActivity.start(this, "https://res.example/app/tmpl/policy.html");
                    break;
                case R.id.ll_policy_person:
                    //个人信息收集
                    QuestionnaireActivity.start(this, "https://res.example/app/tmpl/policy-person.html");
                    break;
                case R.id.ll_policy_third:
                    //第三方共享
                    QuestionnaireActivity.start(this, "https://res.example/app/tmpl/policy-third.html");
                    break;
                case R.id.rl_adolescent_model:
                    //未登录
                    if (!Global.isLogin(this)) {
                        LoginParamsBean mLoginParamsBean = new LoginParamsBean();
                        mLoginParamsBean.setLogin_source("adolescent_model");
                        LoginActivity.launch(SettingActivity.this, new Gson().toJson(mLoginParamsBean));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    //青少年模式已开启时,点击走关闭逻辑
                    if (Boolean.valueOf(SPUtils.getBoolean(this, "IS_IN_ADOLESCENT_MODEL", false))) {
                        AdolescentModelCloseActivity.launch(this);
                        break;
                    }
                    AdolescentModelStepOneActivity.launch(this);
                    break;
                case R.id.rl_block_expert:
                    //未登录
                    if (!Global.isLogin(this)) {
                        LoginParamsBean mLoginParamsBean = new LoginParamsBean();
                        mLoginParamsBean.setLogin_source("block_expert");
                        LoginActivity.launch(SettingActivity.this, new Gson().toJson(mLoginParamsBean));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    BlackListActivity.Companion.launch(this);
                    break;
                case R.id.rl_cancel_account:
                    // Has no login check of its own; onResume hides this row when the user is not
                    // logged in.
                    LogOffAccountActivity.Companion.launch(this);
                    break;
                case R.id.ll_online_service:
                    //联系客服
                    QuestionnaireActivity.start(this, Global.ONLINE_SERVICE_URL);
                    break;
                case R.id.ll_permission_of_system:
                    //系统权限
                    SystemPermissionActivity.Companion.start(this);
                    break;
                case R.id.ll_rechaege_service:
                    //充值服务
                    QuestionnaireActivity.start(this, Global.RECHARGE_SERVICE_URL);
                    break;
            }
        }
        // Runs for every tap that reaches this point, fast taps included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        //控制注销按钮和账号注销显示,未登录时不显示
        activitySettingBinding.logout.setVisibility(Global.isLogin(this) ? View.VISIBLE : View.GONE);
        activitySettingBinding.rlCancelAccount.setVisibility(Global.isLogin(this) ? View.VISIBLE : View.GONE);
    }

}
