/*
 * Hosts the app's four-page tab screen and routes cross-app events into tab switches, dialogs and
 * network lookups. initView binds the layout, registers this activity on the default EventBus,
 * builds the pager and picks the start tab from the launch intent; onNewIntent repeats the tab
 * choice for later launches. Tab taps, intent extras and TO_SWITCH_TAB events all end in
 * changeTab, which moves the pager and repaints the bottom bar. onEvent handles sticky codes
 * posted elsewhere or by this class and removes each one it handles. onResume re-evaluates which
 * tabs are visible and re-runs dialog priority for the current page.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.bean.OrderAndReportPopInfoBean;
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback;
import com.norvanex.zhunzhun.common.CommonRequest;
import com.norvanex.zhunzhun.customview.CheckNotifyPermissionDialog;
import com.norvanex.zhunzhun.customview.CustomDialogManager;
import com.norvanex.zhunzhun.databinding.ActivityMainBinding;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.events.MessageEvent;
import com.norvanex.zhunzhun.fragment.AdvisoryMessageFragment;
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC;
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA;
import com.norvanex.zhunzhun.fragment.NewPersonFragmentV1;
import com.norvanex.zhunzhun.function.H5matchReport.H5MatchReportDialog;
import com.norvanex.zhunzhun.function.H5matchReport.ReportIMDialog;
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.abtest.fastAnswer.FastAnswerActivity;
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager;
import com.norvanex.zhunzhun.function.activityConfig.DialogPriorityManager;
import com.norvanex.zhunzhun.function.adolescentModel.AdolescentModelDialog;
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils;
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager;
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager;
import com.norvanex.zhunzhun.function.vip.bean.GetVoicechatSurplusTimeBean;
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager;
import com.norvanex.zhunzhun.kryonet.KryonetManager;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.AppMarketUtils;
import com.norvanex.zhunzhun.utils.DialogUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes from here through QUERY_ORDER_AND_REPORT_RESULT, and AUTO_GOTO_ASK_QUESTIONS, are
     * MessageEvent codes; onEvent switches on them, and some cases post others of them back to
     * this same handler.
     */
    public static final int DEAL_WITH_GET_ORDER_RESULT = 1109;
    public static final int SHOW_ORDER_TIPS_DIALOG = 1108;
    public static final int TO_SWITCH_TAB = 1110;
    public static final int CODE_UPDATE_STAR_SIGN = 1112;
    public static final int CODE_GO_TO_APP_STORE = 1113;
    public static final int SHOW_H5_ORDER_TIPS_DIALOG = 1114;
    public static final int SHOW_SCENE_QUESTION_PAGE_2 = 1115;
    public static final int SHOW_SCENE_SCENE_SPECIFY_1 = 1116;
    public static final int UPDATE_DISCOUNT_TAG = 1117;
    public static final int REFRSH_RISK_STATUS = 1118;
    public static final int DIALOG_STATE_FIRST_GUIDE = 1119;
    public static final int DIALOG_STATE_NOT_LOGIN = 1120;
    public static final int DIALOG_STATE_NEW_USER = 1121;
    public static final int DIALOG_STATE_ACTIVITY = 1122;
    public static final int DEAL_H5_REPORT_ORDER_RESULT = 1123;
    public static final int QUERY_HAS_EC_ORDER = 1124;
    public static final int DIALOG_GUIDE_VOIVE_ROOM = 1125; //直播间引导弹窗
    public static final int INIT_DIALOG = 1126; //初始化状态机
    public static final int QUERY_ORDER_AND_REPORT_RESULT = 1127;
    public static final String TAG = MainActivity.class.getSimpleName();
    public static final int AUTO_GOTO_ASK_QUESTIONS = 1200;
    /**
     * Pager fragments; initViewPager creates them and adds them in the order that fixes their
     * positions 0 to 3.
     */
    public AdvisoryMessageFragment advisoryMessageFragment;
    private NewConstellationFragmentC newConstellationFragment;
    private NewHomeFragmentA newHomeFragmentA;
    private NewPersonFragmentV1 newPersonFragment;
    /**
     * Static handle to the live activity, set in initView and cleared in onDestroy, so it is null
     * before creation and after destruction.
     */
    public static MainActivity instance = null;
    /**
     * Order of entries equals pager position, which changeTab and checkSelectTab rely on: 0
     * constellation, 1 home, 2 message, 3 person.
     */
    private final ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast, compared in onKeyDown against a 2000
     * ms window.
     */
    private long mExitTime;
    /**
     * Last page reported by onPageSelected; onResume's config callback passes it to
     * dialogPriorityShow.
     */
    private int pagePosition = 0;
    public ActivityMainBinding mainBinding;
    private int from;
    /**
     * Sub-tab value passed with the 1103 event when the home tab is chosen; comes from the
     * "home_tab" intent extra or from a TO_SWITCH_TAB event whose type is 1.
     */
    public int home_tab;
    /**
     * Set on every changeTab call, including calls that find the pager already on that page.
     */
    public int selectedPosition;
    /**
     * Kept as a field so checkSelectTab can call onPageSelected by hand when changeTab returns
     * early.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    public static int isShowOrderDialogStatus = 0;
    public static long stayStartTime = 0;
    public static long stayEndTime;
    public static boolean needStay = true;
    private CheckNotifyPermissionDialog checkNotifyPermissionDialog;


    public static boolean checkNotificationPermission() {
        // Reads the app-level notification switch each call, so the result follows changes the
        // user makes in system settings.
        boolean isNotify = NotificationManagerCompat.from(Global.getContext()).areNotificationsEnabled();
        return isNotify;
    }

    /**
     * 检查通知权限是否开启
     */
    private void checkNotificationSetting() {
        // Each call also sends the current permission state to the analytics profile before the
        // one-time check below.
        Log.e(TAG, "---checkNotificationPermission---是否开启通知权限---" + checkNotificationPermission());
        // Defaults to true, so the dialog is eligible until a showing stores false.
        boolean isFirstShowNotifyDialog = SPUtils.getBoolean(this, "IS_FIRST_SHOW_NOTIFY", true);
        SensorsDataAnalysis.Companion.profileSet("is_push_set", checkNotificationPermission());
        if (!isFirstShowNotifyDialog) {
            return;
        }
        if (!checkNotificationPermission()) {
            // The dialog is created once and reused across calls, and onDestroy dismisses it.
            if (this.checkNotifyPermissionDialog == null) {
                this.checkNotifyPermissionDialog = new CheckNotifyPermissionDialog(this, R.style.TrasnsparentBgDialog);
            }

            checkNotifyPermissionDialog.setOnClickItemListener(new CheckNotifyPermissionDialog.OnClickItemListener() {
                @Override
                public void clickItem(int position) {
                    // Item 0 only closes the dialog; item 1 closes it and opens the system
                    // notification settings.
                    switch (position) {
                        case 0:
                            checkNotifyPermissionDialog.dismiss();
                            break;
                        case 1:
                            checkNotifyPermissionDialog.dismiss();
                            goToAppNotificationSettings();
                            break;
                    }
                }
            });
            // The show and the flag write happen together, so on a package where this condition is
            // false the flag stays true and the check repeats on every call.
            if (!Global.isVivoPkg() || Global.isHuaWeiRealPkg()) {
                checkNotifyPermissionDialog.show();
                SPUtils.putBoolean(this, "IS_FIRST_SHOW_NOTIFY", false);
            }
        }
    }

    private void checkSelectTab() {
        // Reads the current intent, so onNewIntent must call setIntent before this for new extras
        // to be seen.
        from = getIntent().getIntExtra("from", 0);
        Log.d(TAG, "from: " + from);
        home_tab = getIntent().getIntExtra("home_tab", 0);
        Log.d(TAG, String.valueOf(home_tab));
        // Index 0 is usually already current when this runs, so changeTab returns early and
        // onPageSelected would not fire; the direct call makes dialog priority run for page 0.
        if (from == 1001) { //转到星座页
            changeTab(0);
            pageChangeListener.onPageSelected(0);
        } else if (from == 1002) { //转到问答页
            changeTab(1);
            // Sends home_tab to other subscribers; this activity has no case for code 1103.
            EventBus.getDefault().post(new MessageEvent(1103, home_tab));
        } else if (from == 1003) { //转到消息页
            changeTab(2);
        } else if (from == 1004) { //转到个人中心页
            changeTab(3);
        } else { //SSD AB测试，默认在问答页
            // Any other "from" value, including the default 0, lets the landing test decide.
            // Example: a shop-risk user with no effective medium-risk config goes to tab 1
            // whatever the test returns; otherwise only "landing_page_1" selects tab 0.
            SensorsABTestingManager.Companion.LandingABTest(param -> {
                if ((Global.isShopRisk() && !ServiceConfigManager.isMediumRiskEffective()) || !param.equals("landing_page_1")) {
                    changeTab(1);
                } else {
                    changeTab(0);
                    pageChangeListener.onPageSelected(0);
                }
            });
        }
    }

    /**
     * Picks the order to announce from a list sorted newest first. With no stored order id it
     * returns the first item, so the list must not be empty. With an id it scans every item, the
     * last match wins, and with no match it returns a new empty bean.
     */
    private ConsultResponseBean.DataBean.CompletedBean getOnelinkOrder(List<ConsultResponseBean.DataBean.CompletedBean> orderList) {
        String orderId = SPUtils.getString(this, Global.AF_ORDER_ID_KEY, "");
        ConsultResponseBean.DataBean.CompletedBean bean = new ConsultResponseBean.DataBean.CompletedBean();
        if (TextUtils.isEmpty(orderId)) {
            bean = orderList.get(0);
        } else {
            for (int i = 0; i < orderList.size(); i++) {
                ConsultResponseBean.DataBean.CompletedBean item = orderList.get(i);
                if (item.getOrder_id().equals(orderId)) {
                    bean = item;
                }
            }
        }

        return bean;
    }

    /**
     * Starts this activity with optional int extras: params[0] becomes "from", and params[1]
     * becomes "home_tab" only when exactly two values are given and the first is not 1103.
     * Example: launch(a, 1002, 2) opens the home tab with sub-tab 2.
     */
    public static void launch(Activity activity, int... params) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (params.length != 0) {
            intent.putExtra("from", params[0]);
            if (params[0] != 1103 && params.length == 2) {
                intent.putExtra("home_tab", params[1]);
            }
        }
        activity.startActivity(intent);
        Log.d(TAG, "launch: finish activity：" + activity.getClass().getSimpleName());
        // The caller is finished unless its class name contains "MainActivity", so launching from
        // this activity does not close it.
        if (!activity.getClass().getName().contains(MainActivity.class.getSimpleName())) {
            activity.finish();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // mainBinding is set before registering because EventBus delivers pending sticky events
        // during register, and those handlers use mainBinding.
        instance = this;
        mainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        registerEventBus();

        initViewPager();
        setTabOnClick();
        // The answer-notify request is made only for logged-in users.
        if (Global.isLogin(this)) {
            TarotApplication.requestAnswerNotify(false);
        }

        AdvisoryMessageFragment.Companion.getChatMessageListOpen(this);

        // 检测通知权限是否开启
        checkNotificationSetting();

        // Runs last, after the notification check has had its chance to show a dialog.
        AdolescentModelDialog.checkAdolescentModel(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so checkSelectTab reads the new extras instead of the ones
        // the activity was created with.
        setIntent(intent);
        checkSelectTab();


        // The flag is read and logged here, but no branch in this method depends on it.
        boolean isNeedShowLogoutDialog = SPUtils.getBoolean(this, "IS_NEED_SHOW_LOGOUT_DIALOG_STATUS", false);
        Log.e(TAG, "-----onNewIntent-----" + isNeedShowLogoutDialog);

        // An intent carrying the account-conflict extra as true signs the user out with the
        // log-off-without-reconnect mode.
        if (intent.getBooleanExtra(CustomDialogManager.Companion.getACCOUNT_CONFLICT(), false)) {
            KryonetManager.Companion.signOutProcessing(KryonetManager.Companion.getLOGOFF_AND_NO_RECONNECT());
        }
    }

    private void initViewPager() {
        newConstellationFragment = new NewConstellationFragmentC();
        newHomeFragmentA = new NewHomeFragmentA();
        advisoryMessageFragment = new AdvisoryMessageFragment();
        newPersonFragment = new NewPersonFragmentV1();

        fragmentList.add(newConstellationFragment);
        fragmentList.add(newHomeFragmentA);
        fragmentList.add(advisoryMessageFragment);
        fragmentList.add(newPersonFragment);

        // A limit of 4 exceeds the three neighbours a four-page pager can have, so every fragment
        // stays created while the user switches tabs.
        mainBinding.viewPager.setOffscreenPageLimit(4);
        mainBinding.viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: " + position);
                pagePosition = position;
                // Every page change, whether from a swipe or from setCurrentItem, re-runs dialog
                // priority for the page now shown.
                DialogPriorityManager.Companion.dialogPriorityShow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mainBinding.viewPager.setOnPageChangeListener(pageChangeListener);

        // Runs after the listener is attached, because the tab-0 paths call pageChangeListener
        // directly and would fail while it is null.
        checkSelectTab();
    }

    private void registerEventBus() {
        // The isRegistered guards make repeat calls harmless, since EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setTabOnClick() {
        mainBinding.layoutConstellation.setOnClickListener(this);
        mainBinding.layoutHome.setOnClickListener(this);
        mainBinding.layoutMessage.setOnClickListener(this);
        mainBinding.layoutPerson.setOnClickListener(this);
        mainBinding.layoutWenwen.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Within the fast-click window the tab switch is skipped, but the two auto-track calls at
        // the end still run for every click.
        if (!Global.isFastClick(200)) {
            switch (v.getId()) {
                case R.id.layout_constellation:
                    changeTab(0);
                    // getCurrentItem is read after changeTab, so the event records the page just
                    // selected.
                    SensorsDataAnalysis.Companion.TabClick(TAG, mainBinding.viewPager.getCurrentItem(), "tab_star_language");
                    break;
                case R.id.layout_home:
                    changeTab(1);
                    SensorsDataAnalysis.Companion.TabClick(TAG, mainBinding.viewPager.getCurrentItem(), "tab_question_and_answer");
                    break;
                case R.id.layout_message:
                    changeTab(2);
                    SensorsDataAnalysis.Companion.TabClick(TAG, mainBinding.viewPager.getCurrentItem(), "tab_msg_center");
                    break;
                case R.id.layout_person:
                    changeTab(3);
                    SensorsDataAnalysis.Companion.TabClick(TAG, mainBinding.viewPager.getCurrentItem(), "tab_user_center");
                    break;
                // This tab opens a separate screen and leaves the pager page unchanged.
                case R.id.layout_wenwen: //快问快答页
                    SensorsDataAnalysis.Companion.TabClick(TAG, mainBinding.viewPager.getCurrentItem(), "tab_question_and_answer_quick");
                    FastAnswerActivity.Companion.launch(this);
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
    }

    /**
     * Moves the pager and repaints all four tab icons and labels, one highlighted and the rest
     * dimmed. Returns early when the pager is already on the position, so repeat calls skip both
     * the repaint and the voice-room query. Positions other than 0 to 3 match no case and leave
     * the bar as it was.
     */
    public void changeTab(int position) {
        selectedPosition = position;
        // Early return; this is why checkSelectTab fires onPageSelected itself for page 0.
        if (mainBinding.viewPager.getCurrentItem() == position) {
            return;
        }
        mainBinding.viewPager.setCurrentItem(position);
        VoiceRoomManager.Companion.queryUserCheckReq();
        switch (position) {
            case 0:
                mainBinding.ivConstellation.setImageResource(R.drawable.icon_xingzuo_tab);
                mainBinding.ivHome.setImageResource(R.drawable.icon_wenda_dis_tab);
                // The message icon goes through setMessageTabWithOrNotRedDot so the unread-dot
                // variant is kept while the tab is dimmed or highlighted.
                setMessageTabWithOrNotRedDot(false);
                mainBinding.ivPerson.setImageResource(R.drawable.icon_wode_dis_tab);
                mainBinding.tvConstellation.setTextColor(getResources().getColor(R.color.zi03));
                mainBinding.tvHome.setTextColor(getResources().getColor(R.color.zi05));
                mainBinding.tvMessage.setTextColor(getResources().getColor(R.color.zi05));
                mainBinding.tvPerson.setTextColor(getResources().getColor(R.color.zi05));
                break;
            case 1:
                mainBinding.ivConstellation.setImageResource(R.drawable.icon_xingzuo_dis_tab);
                mainBinding.ivHome.setImageResource(R.drawable.icon_wenda_tab);
                setMessageTabWithOrNotRedDot(false);
                mainBinding.ivPerson.setImageResource(R.drawable.icon_wode_dis_tab);
                mainBinding.tvConstellation.setTextColor(getResources().getColor(R.color.zi05));
                mainBinding.tvHome.setTextColor(getResources().getColor(R.color.zi03));
                mainBinding.tvMessage.setTextColor(getResources().getColor(R.color.zi05));
                mainBinding.tvPerson.setTextColor(getResources().getColor(R.color.zi05));
                // Selecting the home tab tells subscribers which sub-tab to show, using the
                // current home_tab.
                EventBus.getDefault().post(new MessageEvent(1103, home_tab));
                break;
            case 2:
                mainBinding.ivConstellation.setImageResource(R.drawable.icon_xingzuo_dis_tab);
                mainBinding.ivHome.setImageResource(R.drawable.icon_wenda_dis_tab);
                setMessageTabWithOrNotRedDot(true);
                mainBinding.ivPerson.setImageResource(R.drawable.icon_wode_dis_tab);
                mainBinding.tvConstellation.setTextColor(getResources().getColor(R.color.zi05));
                mainBinding.tvHome.setTextColor(getResources().getColor(R.color.zi05));
                mainBinding.tvMessage.setTextColor(getResources().getColor(R.color.zi03));
                mainBinding.tvPerson.setTextColor(getResources().getColor(R.color.zi05));
                break;
            case 3:
                mainBinding.ivConstellation.setImageResource(R.drawable.icon_xingzuo_dis_tab);
                mainBinding.ivHome.setImageResource(R.drawable.icon_wenda_dis_tab);
                setMessageTabWithOrNotRedDot(false);
                mainBinding.ivPerson.setImageResource(R.drawable.icon_wode_tab);
                mainBinding.tvConstellation.setTextColor(getResources().getColor(R.color.zi05));
                mainBinding.tvHome.setTextColor(getResources().getColor(R.color.zi05));
                mainBinding.tvMessage.setTextColor(getResources().getColor(R.color.zi05));
                mainBinding.tvPerson.setTextColor(getResources().getColor(R.color.zi03));
                break;
        }
    }

    public void changeHomeTab() {
        // The home fragment's mode is changed first and then its tab is selected; if home is
        // already current, changeTab does nothing and only the mode change takes effect.
        newHomeFragmentA.changeCompositeType();
        changeTab(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here on both paths and never reaches the default finish. Example: a
        // press at 10000 ms shows the toast; a second at 11500 ms is within 2000 ms and ends the
        // process; a second at 12500 ms shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断是否在两秒之内连续点击返回键，是则退出，否则不退出
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast showText = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                showText.setText("再按一次退出程序");
                showText.show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is treated as the recording-permission flow; any result other than OK
        // shows a warning toast.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                AbScreenUtils.showToast(this, "录音等功能将无法使用！");
            }
        }
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int specifyPermissionRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(specifyPermissionRequestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Sticky and on the main thread, so events posted before registration or from background
     * threads still reach this handler and may touch views. Each case removes its own sticky event
     * so it is not delivered again at the next registration; codes with no case stay in EventBus's
     * sticky store.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        Log.d(TAG, "onEvent: " + messageEvent.code);
        switch (messageEvent.code) {
            case 1102:
                // Code 1102 carries the unread count in its int content.
                Log.d(TAG, "onEvent: 更新消息未读数" + messageEvent.getContentInt());
                setMessageNum(messageEvent);
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case AUTO_GOTO_ASK_QUESTIONS:
                //问答界面
                AskQuestionsActivity.launch(this);
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case TO_SWITCH_TAB:
                Log.d(TAG, "onEvent: TO_SWITCH_TAB" + messageEvent.getContentInt());
                // Only a type of 1 updates home_tab, and it then stores 1; the int content is the
                // target tab index.
                if (messageEvent.getType() == 1) {
                    home_tab = messageEvent.getType();
                }
                changeTab(messageEvent.getContentInt());
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case SHOW_ORDER_TIPS_DIALOG:
                Log.d(TAG, "onEvent event.contentStr: " + messageEvent.getContentStr());
                MyAdvisoryOrderActivity.showOrderTipsDialog(MainActivity.this, 1, messageEvent.getContentStr());
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case SHOW_H5_ORDER_TIPS_DIALOG:
                Log.d(TAG, "onEvent event.contentStr: " + messageEvent.getContentStr());
                H5MatchReportDialog.showH5MatchDialog(MainActivity.this, messageEvent.getContentStr());
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case DEAL_WITH_GET_ORDER_RESULT:
                getAllOrder();
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case CODE_UPDATE_STAR_SIGN:
                SPUtils.getString(this, Global.STAR_SIGN_KEY, "");
                // Sends an update only when logged in and the global sign equals the first
                // literal, replacing it on the server with the second literal.
                if (Global.isLogin(this) && !TextUtils.isEmpty(Global.STAR_SIGN) && Global.STAR_SIGN.equals("魔羯座")) {
                    Log.d(TAG, "onEvent: 更新星座：" + Global.STAR_SIGN);
                    JSONObject requestBodyParams = new JSONObject();
                    try {
                        requestBodyParams.put("star_sign", "摩羯座");
                        CommonRequest.Companion.updateUserInfo(this, requestBodyParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case CODE_GO_TO_APP_STORE:
                AppMarketUtils.launchAppDetail(this);
                // The loading dialog is dismissed after the store page is launched, since the
                // poster is expected to have shown it.
                DialogUtils.Companion.dismissLoadingDialog();
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case SHOW_SCENE_SCENE_SPECIFY_1:
                H5NewUserDialogManager.Companion.showSpecifyCouponDialog(this);
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case UPDATE_DISCOUNT_TAG:
                Log.d(TAG, "onEvent: 更新快问快答tag+" + messageEvent.getContentInt());
                // The tag is hidden whatever int content the event carries.
                mainBinding.ivDiscountTag.setVisibility(View.GONE);
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case REFRSH_RISK_STATUS:
                Log.d(TAG, "onEvent: 刷新风控状态tab展示+" + messageEvent.getContentInt());
                // Calls onResume directly to re-run its tab-visibility, star-sign and config steps
                // after a risk status change.
                onResume();
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case DIALOG_STATE_FIRST_GUIDE:
                Log.d(TAG, "onEvent: 弹窗状态--首次新人引导" + messageEvent.getContentInt());
                // Moving to the home tab goes through a sticky TO_SWITCH_TAB event, which this
                // handler receives back, before the guide dialog chooses its variant from the
                // quick-question test.
                if (mainBinding.viewPager.getCurrentItem() != 1) {
                    EventBus.getDefault().postSticky(new MessageEvent(TO_SWITCH_TAB, 1));
                }
                SensorsABTestingManager.Companion.QuickQuestionABTest(param -> {
                    Log.d(TAG, "onEvent: 弹窗状态--首次新人引导--ABTestingManager.Companion.QuickQuestionABTesting" + param);
                    CouponDialogUtils.Companion.couponGuideStep1Dialog(MainActivity.this, param.equals("quickQuestion_1"));
                });
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case DIALOG_STATE_NEW_USER:
                Log.d(TAG, "onEvent: 弹窗状态--新人弹窗" + messageEvent.getContentInt());
                if (Global.isLogin(this)) {
                    // The new-user dialog waits 1500 ms on the UI thread and is skipped entirely
                    // for logged-out users.
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogPriorityManager.Companion.showNewUserDialog(MainActivity.this);
                        }
                    }, 1500);
                }
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case DIALOG_STATE_ACTIVITY:
                Log.d(TAG, "onEvent: 弹窗状态--活动弹窗" + messageEvent.getContentInt());
                // The int content is passed through as the activity-dialog argument.
                ActivityConfigManager.Companion.getInstance().getMajorFestivalInfo(this, messageEvent.getContentInt());
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case QUERY_HAS_EC_ORDER:
                ReportIMDialog.Companion.startQueryImReport(false);
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            // This code is only logged and cleared; no dialog is shown here.
            case DIALOG_GUIDE_VOIVE_ROOM:
                Log.d(TAG, "onEvent: 弹窗状态--直播间引导弹窗" + messageEvent.getContentInt());
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case INIT_DIALOG:
                Log.d(TAG, "onEvent: 初始化弹窗" + messageEvent.getContentInt());
                DialogPriorityManager.Companion.initDialogState();
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case QUERY_ORDER_AND_REPORT_RESULT: //联合查询订单和报告
                // Looks up orders and reports in one request, then posts the dialog events back to
                // this handler or marks the order dialog as empty.
                RetrofitUtils.Companion.getOrderAndReportPopInfo(new RetrofitHttpCallback() {
                    @Override
                    public void onSuccess(@Nullable Object obj) {
                        // A null result, or a bean with null data, marks the order popup as empty
                        // and lets the priority manager move on; a result of any other type does
                        // nothing.
                        if (obj == null) { //不展示订单弹窗
                            SPUtils.putBoolean(getApplicationContext(), "SHOW_ORDER_IS_EMPTY", true);
                            DialogPriorityManager.Companion.handleOrderTipsDialogDismiss(MainActivity.this);
                            return;
                        } else {
                            if (obj instanceof OrderAndReportPopInfoBean) {
                                OrderAndReportPopInfoBean bean = (OrderAndReportPopInfoBean) obj;
                                if (bean.getData() == null) {
                                    SPUtils.putBoolean(getApplicationContext(), "SHOW_ORDER_IS_EMPTY", true);
                                    DialogPriorityManager.Companion.handleOrderTipsDialogDismiss(MainActivity.this);
                                    return;
                                }
                                // Only the first pop order is shown, serialized to JSON for the
                                // SHOW_ORDER_TIPS_DIALOG case.
                                if (bean.getData().getPop_order_list().size() > 0) {
                                    EventBus.getDefault().postSticky(new MessageEvent(SHOW_ORDER_TIPS_DIALOG, new Gson().toJson(bean.getData().getPop_order_list().get(0))));
                                } else {
                                    // No orders sets both the empty marker and the per-user
                                    // first-show flag before handing off to the priority manager.
                                    SPUtils.putBoolean(getApplicationContext(), "SHOW_ORDER_IS_EMPTY", true);
                                    SPUtils.putBoolean(getApplicationContext(), "FIRST_SHOW_ORDER_TIPS_" + Global.USER_ID, true);
                                    DialogPriorityManager.Companion.handleOrderTipsDialogDismiss(MainActivity.this);
                                }
                                // The report check runs independently of the order branch, so one
                                // response can post both dialog events.
                                if (bean.getData().getPop_report_list().size() > 0) {
                                    EventBus.getDefault().postSticky(new MessageEvent(SHOW_H5_ORDER_TIPS_DIALOG, Global.gson.toJson(bean.getData().getPop_report_list().get(0))));
                                } else {
                                    // With no report to show, the per-user shown flag is reset to
                                    // false.
                                    SPUtils.putBoolean(MainActivity.this, "HAD_SHOW_MATCH_REPORT_" + Global.USER_ID, false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onLoginExpired() {

                    }
                });
                // Removed right after the request starts, so the response handling does not depend
                // on this event.
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
        }
    }


    /**
     * Stores the count globally and maps it to the badge: 1 to 99 shows the number, 100 or more
     * shows "99+", and 0 or negative hides the badge. Example: 150 shows "99+".
     */
    public void setMessageNum(MessageEvent event) {
        int unReadMessageNum = event.getContentInt();
        Global.unReadMessageNum = unReadMessageNum;
        if (unReadMessageNum > 0 && unReadMessageNum < 100) {
            mainBinding.rlMessageUnRead.setVisibility(View.VISIBLE);
            mainBinding.tvMessageNum.setText(String.valueOf(unReadMessageNum));
        } else if (unReadMessageNum >= 100) {
            mainBinding.rlMessageUnRead.setVisibility(View.VISIBLE);
            mainBinding.tvMessageNum.setText("99+");
        } else {
            mainBinding.rlMessageUnRead.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restores the paid flag only while it is still 0, keyed by the saved phone number, so
            // a logged-in user's status survives process restarts.
            if (Global.isLogin(this) && Global.is_paid == 0) {
                String phoneNum = SPUtils.getString(this, Global.PHONE_NUM_KEY, "");
                Global.is_paid = SPUtils.getInt(this, Global.IS_PAID_KEY + "_" + phoneNum, 0);
            }

            Log.e(TAG, "onResume：" + Global.isShopRisk());

            if (Global.isBytedancePkg()) {
                mainBinding.tvHome.setText(R.string.str_tab_zaixian);
            } else {
                mainBinding.tvHome.setText(R.string.home_title_b);
            }

            // Tab visibility: an effective medium-risk config shows the constellation tab and
            // hides the quick tab; otherwise shop risk hides both; otherwise the constellation tab
            // shows and the quick-question test decides the quick tab.
            if (ServiceConfigManager.isMediumRiskEffective()) {
                mainBinding.layoutConstellation.setVisibility(View.VISIBLE);
                mainBinding.layoutWenwen.setVisibility(View.GONE);
            } else {
                if (Global.isShopRisk()) {
                    mainBinding.layoutConstellation.setVisibility(View.GONE);
                    mainBinding.layoutWenwen.setVisibility(View.GONE);
                } else {
                    mainBinding.layoutConstellation.setVisibility(View.VISIBLE);
                    ssdQuickQuestionABTest();
                }
            }
            // Posted sticky while this activity is registered, so the CODE_UPDATE_STAR_SIGN case
            // runs on every resume and then removes it.
            EventBus.getDefault().postSticky(new MessageEvent(CODE_UPDATE_STAR_SIGN));
            EventBus.getDefault().post(new MessageEvent(QUERY_HAS_EC_ORDER)); //从后台回到前台 查询IM报告

            /**
             *  Global.isShopRisk 风控
             *  mainBinding.layoutWenwen.getVisibility() 问答tab是否开放
             *  Global.isLogin(this) 是否登录
             */
            if (!Global.isShopRisk() && mainBinding.layoutWenwen.getVisibility() == View.VISIBLE) {
                if (Global.isLogin(this)) {
                    H5NewUserDialogManager.Companion.getUpdateDiscountTag(this);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once activity config arrives, dialog priority runs again for the page last reported by
        // onPageSelected.
        ActivityConfigManager.Companion.getInstance().getZCCActivityConfig(new ActivityConfigManager.getZCCActivityConfigCallBack() {
            @Override
            public void onResult() {
                DialogPriorityManager.Companion.dialogPriorityShow(pagePosition);
                Log.e(TAG, "---初始化清醒页活动弹窗状态---");
            }
        });
    }

    public int getPagePosition() {
        return pagePosition;
    }

    /**
     * Returns null outside the window between initView and onDestroy.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Picks one of four message icons: the red-dot variants appear when either read flag is false,
     * and both flags default to true, so a never-written state shows the plain icon. isSelected
     * chooses the highlighted or dimmed variant.
     */
    public void setMessageTabWithOrNotRedDot(boolean isSelected) {
       try {
           if (SPUtils.getBoolean(this, "HAD_READ_ANSWER_NOTIFY", true) &&
                   SPUtils.getBoolean(this, "HAD_READ_OFFICIAL_NOTIFY", true)) {
               if (isSelected) {
                   mainBinding.ivMessage.setImageResource(R.drawable.icon_xiaoxi_tab);
               } else {
                   mainBinding.ivMessage.setImageResource(R.drawable.icon_xiaoxi_dis_tab);
               }
           } else {
               if (isSelected) {
                   mainBinding.ivMessage.setImageResource(R.drawable.icon_xiaoxi_red_tab);
               } else {
                   mainBinding.ivMessage.setImageResource(R.drawable.icon_xiaoxi_dis_red_tab);
               }
           }
       } catch (NullPointerException e) {
           e.printStackTrace();
       }
    }

    /**
     * Fetches the remaining voice-chat time and stores its total on the UI thread; the callback
     * assumes the result is a GetVoicechatSurplusTimeBean.Data.
     */
    private void getExpFreeTime() {
        HttpUtils.getVoiceChatSurplusTime(new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetVoicechatSurplusTimeBean.Data data = (GetVoicechatSurplusTimeBean.Data) obj;
                        Global.setAgoraFreeTime(MainActivity.this, data.getTotal_time());
                    }
                });
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onLoginExpired() {

            }
        });
    }

    /**
     * Shop risk hides the quick tab without consulting the test; otherwise only the
     * "quickQuestion_1" variant shows it.
     */
    public void ssdQuickQuestionABTest() {
        if (Global.isShopRisk()) {
            mainBinding.layoutWenwen.setVisibility(View.GONE);
            return;
        }
        SensorsABTestingManager.Companion.QuickQuestionABTest(param -> {
            Log.d(TAG, "ssdQuickQuestionABTest: " + param);
            if (param.equals("quickQuestion_1")) {
                mainBinding.layoutWenwen.setVisibility(View.VISIBLE);
            } else {
                mainBinding.layoutWenwen.setVisibility(View.GONE);
            }
        });
    }

    private void setLandingABTest() {
    }

    /**
     * Still reached through the DEAL_WITH_GET_ORDER_RESULT event. Loads up to 10000 orders, merges
     * answering and completed ones, and posts the chosen order as JSON to SHOW_ORDER_TIPS_DIALOG.
     */
    @Deprecated
    private void getAllOrder() {
        HttpUtils.getMyConsultations(MainActivity.this, Global.USER_ID, 3, Global.order_type[2], 0, 10000, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ConsultResponseBean.DataBean orderList = (ConsultResponseBean.DataBean) obj;
                        List<ConsultResponseBean.DataBean.CompletedBean> allOrderList = new ArrayList<>();

                        List<ConsultResponseBean.DataBean.CompletedBean> answerings = new ArrayList<>();

                        Log.e(TAG, "-----orderList----------getAnswering-----" + orderList.getAnswering());
                        Log.e(TAG, "-----orderList----------getCompleted-----" + orderList.getCompleted());

                        // Answering entries are copied field by field into CompletedBean objects
                        // so both groups can share one list and one sort.
                        for (int i = 0; i < orderList.getAnswering().size(); i++) { //回复中订单
                            ConsultResponseBean.DataBean.CompletedBean bean = new ConsultResponseBean.DataBean.CompletedBean();
                            ConsultResponseBean.DataBean.AnsweringBean answeringBean = orderList.getAnswering().get(i);
                            bean.setOrder_id(answeringBean.getOrder_id());
                            bean.setQuestion_des(answeringBean.getQuestion_des());
                            bean.setCreated_time(answeringBean.getCreated_time());
                            bean.setConfirm_remain(answeringBean.getConfirm_remain());
                            bean.setItem_id(answeringBean.getItem_id());
                            bean.setAnswer_type(answeringBean.getAnswer_type());
                            bean.setVoice_num(answeringBean.getVoice_num());
                            bean.setItem_type(answeringBean.getItem_type());
                            bean.setReward_voice_num(answeringBean.getReward_voice_num());
                            bean.setApp_link(answeringBean.getApp_link());
                            answerings.add(bean);
                        }

                        allOrderList.addAll(answerings);
                        allOrderList.addAll(orderList.getCompleted());

                        Log.e(TAG, "-----orderList-----:" + allOrderList);
                        if (allOrderList.size() > 0) { //按创建时间倒序
                            // Sorted by created time, newest first, so getOnelinkOrder's fallback
                            // picks the most recent order. The size check above is what keeps that
                            // fallback's get(0) valid.
                            allOrderList.sort(Comparator.comparing(ConsultResponseBean.AnswerBean::getCreated_time).reversed());
                            ConsultResponseBean.DataBean.CompletedBean bean = getOnelinkOrder(allOrderList); //筛选onelink订单
                            EventBus.getDefault().postSticky(new MessageEvent(SHOW_ORDER_TIPS_DIALOG, new Gson().toJson(bean)));
                        } else {
                            // With no orders at all, the per-user first-show flag is set to true
                            // and no dialog event is posted.
                            String key = "FIRST_SHOW_ORDER_TIPS_" + Global.USER_ID;
                            SPUtils.putBoolean(getApplicationContext(), key, true);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                Log.e(TAG, "-----orderList----------onFail-----");
            }

            @Override
            public void onLoginExpired() {
                Log.e(TAG, "-----orderList----------onLoginExpired-----");
            }
        });
    }

    /**
     * 跳转通知权限设置页面
     */
    public void goToAppNotificationSettings() {
        try {
            // The first attempt opens the app's notification settings, passing the package and uid
            // under both the platform extra names and the "app_package"/"app_uid" names.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", this.getApplicationInfo().uid);
            intent.putExtra("app_package", this.getPackageName());
            intent.putExtra("app_uid", this.getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so no more events reach this activity, and dismisses both dialogs it may
        // have opened.
        unregisterEventBus();
        if (this.checkNotifyPermissionDialog != null) {
            this.checkNotifyPermissionDialog.dismiss();
        }
        // Cleared so getInstance returns null once this activity is destroyed.
        instance = null;

        if (ActivityConfigManager.Companion.getInstance().getMajorFestivalActivityDialog() != null) {
            ActivityConfigManager.Companion.getInstance().getMajorFestivalActivityDialog().dismiss();
        }
    }
}
