/*
 * Shows a logged-in user's advisory orders on four swipeable tabs (all, unpaid, waiting, finished)
 * in a ViewPager, or a login prompt when the user is not logged in. Tab taps only move the pager,
 * and the pager's onPageSelected calls selectTab to move the highlight, so both input paths end in
 * the same state. When opened with channel 1 and a per-user preference flag still unset, onResume
 * fetches every order, merges answering and completed entries, sorts them newest first and opens
 * the details of a saved order id or of the newest order, then sets the flag so later resumes skip
 * the fetch. The page also listens for a sticky EventBus event that shows a coupon dialog, and
 * offers a static helper that shows an order tips dialog over another activity.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.AdvisoryOrderBean;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.customview.OrderTipsDialog;
import com.norvanex.zhunzhun.customview.TitleBar;
import com.norvanex.zhunzhun.databinding.ActivityMyAdvisoryOrderBinding;
import com.norvanex.zhunzhun.events.MessageEvent;
import com.norvanex.zhunzhun.fragment.AllAnswerFragment;
import com.norvanex.zhunzhun.fragment.FinishedAnswerFragment;
import com.norvanex.zhunzhun.fragment.UnpaidFragment;
import com.norvanex.zhunzhun.fragment.WaitAnswerFragment;
import com.norvanex.zhunzhun.function.activityConfig.DialogPriorityManager;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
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

public class MyAdvisoryOrderActivity extends BaseActivity {
    /**
     * Event code checked in onEvent; a sticky MessageEvent carrying this code makes the page show
     * the coupon dialog once.
     */
    public static final int SHOW_SCENE_SCENE_SPECIFY_1 = 2001;
    private static final String TAG = MyAdvisoryOrderActivity.class.getSimpleName();
    private ActivityMyAdvisoryOrderBinding myAdvisoryOrderBinding;
    private UnpaidFragment unpaidFragment;
    private WaitAnswerFragment waitAnswerFragment;
    private FinishedAnswerFragment finishedAnswerFragment;
    private AllAnswerFragment allAnswerFragment;
    /**
     * Pages in tab order: index 0 all, 1 unpaid, 2 waiting, 3 finished. Both selectTab and onClick
     * hard-code these indexes, so changing the order means updating both.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    private Button loginBtn;
    private View include;
    private ArrayList<AdvisoryOrderBean> list;
    /**
     * Initial tab index read from the "from" extra; it stays 0 (all) when the page is started
     * through the two-argument launch.
     */
    private int from = 0;
    /**
     * Bound to the main looper so the delayed second refresh runs on the UI thread, where fragment
     * views may be touched.
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper());
    private final Runnable refreshOrderListsTask = new Runnable() {
        @Override
        public void run() {
            refreshVisibleOrderLists();
        }
    };
    /**
     * Launch source. A value of 1 turns on the automatic order-details jump in onResume and makes
     * back navigation reopen MainActivity.
     */
    private int channel;
    private ConsultResponseBean.DataBean dataBean = new ConsultResponseBean.DataBean();
    private List<ConsultResponseBean.DataBean.CompletedBean> orderList = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_my_advisory_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Every later view access goes through this binding, so it must be set before the
        // listeners and the pager are wired below.
        myAdvisoryOrderBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_advisory_order);
        channel = getIntent().getIntExtra("channel", 0);
        from = getIntent().getIntExtra("from", 0);
        new StringBuilder().append("-----channel1-----").append(channel);
        // Paired with unregisterEventBus in onDestroy. Because the subscriber is sticky, an event
        // posted before this page existed is delivered as soon as it registers.
        registerEventBus();
        TitleBar.back(this);
        // Back taps on the title bar go through this class's onBackPressed, so the channel 1
        // return to MainActivity still happens, and the tap is reported to both click trackers.
        myAdvisoryOrderBinding.titleBar.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MyAdvisoryOrderActivity.this.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        include = (View) findViewById(R.id.un_login);
        loginBtn = (Button) findViewById(R.id.btn_goToLogin);


        // Runs after loginBtn is looked up above, because setClickListener attaches a listener to
        // it.
        setClickListener();
        setViewPager();// 设置ViewPager
    }

    /**
     * The guide overlay is visible only for a logged-in user who has not dismissed it yet. Tapping
     * tv_highlight in onClick hides it and stores the flag read here.
     */
    private void showFreshmanGuideLayout() {
        // 显示新手引导按钮
        if (Global.isLogin(this)) {
            boolean hadShown = SPUtils.getBoolean(this, "HAD_SHOW_FRESHMAN_GUIDE", false);
            if (!hadShown) {
                myAdvisoryOrderBinding.freshmanGuideLayout.setVisibility(View.VISIBLE);
            } else {
                myAdvisoryOrderBinding.freshmanGuideLayout.setVisibility(View.GONE);
            }
        } else {
            myAdvisoryOrderBinding.freshmanGuideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // Default handling finishes this page first. For channel 1, MainActivity is then started
        // with 1102 so the user lands back on it.
        super.onBackPressed();
        new StringBuilder().append("-----channel-----").append(channel);
        if (channel == 1) {
            MainActivity.launch(this, 1102);
        }
    }

    private void setClickListener() {
        // All seven views share this activity's onClick, which dispatches on the view id.
        myAdvisoryOrderBinding.allAnswer.setOnClickListener(this);
        myAdvisoryOrderBinding.unPaid.setOnClickListener(this);
        myAdvisoryOrderBinding.waitAnswer.setOnClickListener(this);
        myAdvisoryOrderBinding.finishedAnswer.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        myAdvisoryOrderBinding.tvHighlight.setOnClickListener(this);
        myAdvisoryOrderBinding.freshmanGuideLayout.setOnClickListener(this);
    }

    private void setViewPager() {
        allAnswerFragment = AllAnswerFragment.newInstance();
        unpaidFragment = new UnpaidFragment();
        waitAnswerFragment = new WaitAnswerFragment();
        finishedAnswerFragment = new FinishedAnswerFragment();

        fragmentList.add(allAnswerFragment);
        fragmentList.add(unpaidFragment);
        fragmentList.add(waitAnswerFragment);
        fragmentList.add(finishedAnswerFragment);

        // Keeps up to two pages on each side of the current one alive. For example, on page 0
        // pages 1 and 2 are kept, while page 3 may be dropped and rebuilt later.
        myAdvisoryOrderBinding.viewPager.setOffscreenPageLimit(2);
         BaseFragmentPagerAdapter messageFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        myAdvisoryOrderBinding.viewPager.setAdapter(messageFragmentPagerAdapter);
        // Called after the adapter is set so setCurrentItem has pages to move to. A from value
        // outside 0 to 3 matches no case and changes nothing.
        selectTab(from);
        myAdvisoryOrderBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When logged out, a swipe still changes the page, but the tab highlight is left
                // as it was and only a toast is shown.
                if (Global.isLogin(Global.getContext())) {
                    selectTab(position);
                } else {
                    AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录！");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Moves the pager and highlights exactly one of the four tab views. Positions outside 0 to 3
     * are ignored.
     */
    private void selectTab(int position){
        switch (position) {
            case 0:
                myAdvisoryOrderBinding.viewPager.setCurrentItem(0);
                myAdvisoryOrderBinding.allAnswer.select();
                myAdvisoryOrderBinding.unPaid.unselect();
                myAdvisoryOrderBinding.waitAnswer.unselect();
                myAdvisoryOrderBinding.finishedAnswer.unselect();
                break;
            case 1:
                myAdvisoryOrderBinding.viewPager.setCurrentItem(1);
                myAdvisoryOrderBinding.allAnswer.unselect();
                myAdvisoryOrderBinding.unPaid.select();
                myAdvisoryOrderBinding.waitAnswer.unselect();
                myAdvisoryOrderBinding.finishedAnswer.unselect();
                break;
            case 2:
                myAdvisoryOrderBinding.viewPager.setCurrentItem(2);
                myAdvisoryOrderBinding.allAnswer.unselect();
                myAdvisoryOrderBinding.unPaid.unselect();
                myAdvisoryOrderBinding.waitAnswer.select();
                myAdvisoryOrderBinding.finishedAnswer.unselect();
                break;
            case 3:
                myAdvisoryOrderBinding.viewPager.setCurrentItem(3);
                myAdvisoryOrderBinding.allAnswer.unselect();
                myAdvisoryOrderBinding.unPaid.unselect();
                myAdvisoryOrderBinding.waitAnswer.unselect();
                myAdvisoryOrderBinding.finishedAnswer.select();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops any queued delayed refresh before teardown, so it cannot reach the fragments of a
        // destroyed page.
        refreshHandler.removeCallbacks(refreshOrderListsTask);
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Delivered on the main thread, so the dialog can be shown directly. Removing the sticky event
     * stops the dialog from appearing again the next time a subscriber registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        new StringBuilder().append("onEvent: ").append(event.code);
        if (event.code == SHOW_SCENE_SCENE_SPECIFY_1) {
            H5NewUserDialogManager.Companion.showSpecifyCouponDialog(this);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, so coming back from LoginActivity swaps the login prompt for
        // the order list.
        myAdvisoryOrderBinding.llOrder.setVisibility(Global.isLogin(this) ? View.VISIBLE : View.GONE);
        myAdvisoryOrderBinding.unLogin.setVisibility(Global.isLogin(this) ? View.GONE : View.VISIBLE);
        // Runs 200 ms later on the calling thread's looper. The fetch happens only when the user
        // is logged in, channel is 1 and the per-user flag is false. checkOnelinkOrder and
        // showOrderTipsDialog set that flag to true, after which later resumes skip the fetch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("-----channel1-----").append(channel);
                String keyOneLinkOpenOrderDetails = Global.USER_ID + "_SP_ONELINK_OPEN_ORDER_DETAILS";
                boolean toOrderDetails = SPUtils.getBoolean(MyAdvisoryOrderActivity.this, keyOneLinkOpenOrderDetails, false);
                new StringBuilder().append("-----channel2-----").append(channel);
                new StringBuilder().append("-----toOrderDetails-----").append(toOrderDetails);
                if (Global.isLogin(MyAdvisoryOrderActivity.this) && !toOrderDetails && channel == 1) {
                    getAllOrder();
                }
            }
        }, 200);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When Global.isFastClick(500) reports a fast click, the dispatch is skipped, but the
        // tracking call at the end still runs.
        if (!Global.isFastClick(500)) {
            switch (v.getId()) {
                case R.id.all_answer:
                    // Tab clicks only change the pager item. The highlight follows through
                    // onPageSelected and selectTab.
                    myAdvisoryOrderBinding.viewPager.setCurrentItem(0);
                    break;
                case R.id.un_paid:
                    myAdvisoryOrderBinding.viewPager.setCurrentItem(1);
                    break;
                case R.id.wait_answer:
                    myAdvisoryOrderBinding.viewPager.setCurrentItem(2);
                    break;
                case R.id.finished_answer:
                    myAdvisoryOrderBinding.viewPager.setCurrentItem(3);
                    break;
                case R.id.btn_goToLogin:
                    // LoginActivity receives a default LoginParamsBean serialized to JSON.
                    LoginActivity.launch(this, new Gson().toJson(new LoginParamsBean()));
                    break;
                case R.id.tv_highlight:
                    myAdvisoryOrderBinding.freshmanGuideLayout.setVisibility(View.GONE);
                    // Stores the dismissal so showFreshmanGuideLayout keeps the overlay hidden
                    // from then on.
                    SPUtils.putBoolean(this, "HAD_SHOW_FRESHMAN_GUIDE", true);
                    break;
                default:
                    break;

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Refreshes all four lists now and again 600 ms later. Removing the queued task first means
     * repeated calls leave at most one delayed refresh pending.
     */
    public void refreshOrderLists() {
        refreshHandler.removeCallbacks(refreshOrderListsTask);
        refreshVisibleOrderLists();
        refreshHandler.postDelayed(refreshOrderListsTask, 600);
    }

    /**
     * The null checks cover calls made before setViewPager has created the fragments.
     */
    private void refreshVisibleOrderLists() {
        if (allAnswerFragment != null) {
            allAnswerFragment.refreshList();
        }
        if (unpaidFragment != null) {
            unpaidFragment.refreshList();
        }
        if (waitAnswerFragment != null) {
            waitAnswerFragment.refreshList();
        }
        if (finishedAnswerFragment != null) {
            finishedAnswerFragment.refreshList();
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * NEW_TASK lets callers pass a non-activity context. This overload leaves "from" unset, so the
     * page opens on tab 0.
     */
    public static void launch(Context context, int channel) {
        Intent intent = new Intent(context, MyAdvisoryOrderActivity.class);
        intent.putExtra("channel", channel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Context context, int channel, int from) {
        Intent intent = new Intent(context, MyAdvisoryOrderActivity.class);
        intent.putExtra("channel", channel);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void getAllOrder() {
        // Requests the order type at index 2 of Global.order_type for user type 3, as one page of
        // up to 10000 rows starting at row 0.
        String type = Global.order_type[2];
        String userId = Global.USER_ID;
        int userType = 3;
        int start = 0;
        int rows = 10000;
        DialogUtils.Companion.showLoadingDialog(this);
        HttpUtils.getMyConsultations(this, userId, userType, type, start, rows,
                new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(final Object data) {
                        // Posted to the UI thread because this work dismisses the loading dialog
                        // and may start the details activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ConsultResponseBean.DataBean dataBean = (ConsultResponseBean.DataBean) data;
                                ArrayList orderList = new ArrayList<>();
                                ArrayList<ConsultResponseBean.AnswerBean> orderAnsweringList = new ArrayList<>();
                                // 特殊处理 1.ConsultResponseBean.AnsweringBean 和 ConsultResponseBean.CompletedBean 类名不一致，需改为同一类型；2.answering 需要按照时间倒序;
                                new StringBuilder().append("-----orderList----------getAnswering-----").append(dataBean.getAnswering());
                                new StringBuilder().append("-----orderList----------getCompleted-----").append(dataBean.getCompleted());
                                // Answering entries are copied field by field into new
                                // CompletedBean objects, so both groups share one type for
                                // checkOnelinkOrder. Only the ten fields set below are carried
                                // over; any other field keeps its default.
                                for (int i = 0; i < dataBean.getAnswering().size(); i++) {
                                    ConsultResponseBean.AnswerBean answerBean = new ConsultResponseBean.DataBean.CompletedBean();
                                    ConsultResponseBean.AnswerBean answerBeanOld = dataBean.getAnswering().get(i);
                                    answerBean.setOrder_id(answerBeanOld.getOrder_id());
                                    answerBean.setQuestion_des(answerBeanOld.getQuestion_des());
                                    answerBean.setCreated_time(answerBeanOld.getCreated_time());
                                    answerBean.setConfirm_remain(answerBeanOld.getConfirm_remain());
                                    answerBean.setItem_id(answerBeanOld.getItem_id());
                                    answerBean.setAnswer_type(answerBeanOld.getAnswer_type());
                                    answerBean.setVoice_num(answerBeanOld.getVoice_num());
                                    answerBean.setItem_type(answerBeanOld.getItem_type());
                                    answerBean.setReward_voice_num(answerBeanOld.getReward_voice_num());
                                    answerBean.setApp_link(answerBeanOld.getApp_link());
                                    orderAnsweringList.add(answerBean);
                                }
                                orderList.addAll(orderAnsweringList);
                                orderList.addAll(dataBean.getCompleted());
                                DialogUtils.Companion.dismissLoadingDialog();
                                // With no orders, nothing opens and the flag stays unset, so the
                                // next qualifying resume fetches again.
                                if (orderList.size() > 0) {
                                    // Sorted newest first by created time, so index 0 is the most
                                    // recent order. For example, times 5, 9 and 7 become 9, 7 and
                                    // 5.
                                    orderList.sort(Comparator.comparing(ConsultResponseBean.AnswerBean::getCreated_time).reversed()); // 列表的排序
                                    new StringBuilder().append("-----orderList-----:").append(orderList);
                                    checkOnelinkOrder(orderList);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // On failure, the dialog is dismissed only while Global.isActivityEnable
                        // still accepts this page.
                        if (Global.isActivityEnable(MyAdvisoryOrderActivity.this)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.Companion.dismissLoadingDialog();
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoginExpired() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.Companion.dismissLoadingDialog();
                            }
                        });
                    }
                });

    }

    /**
     * 按保存的订单号打开对应的订单详情
     *
     * @param orderList 按时间倒序的订单列表
     */
    private void checkOnelinkOrder(List<ConsultResponseBean.DataBean.CompletedBean> orderList) {
        // An empty saved id selects the newest order. Otherwise the loop scans every order and the
        // last match wins. If nothing matches, the fresh bean's null order id is taken as "not
        // found" and the method returns without opening anything or setting the flag.
        String orderId = SPUtils.getString(this, Global.AF_ORDER_ID_KEY, "");
        ConsultResponseBean.AnswerBean answerBean = new ConsultResponseBean.DataBean.CompletedBean();
        if (TextUtils.isEmpty(orderId)) { // 如果是空则跳转到第一条
            answerBean = orderList.get(0);
        } else {
            // 通过orderId去查询
            for (int i = 0; i < orderList.size(); i++) {
                ConsultResponseBean.AnswerBean answer = orderList.get(i);
                if (answer.getOrder_id().equals(orderId)) {
                    answerBean = answer;
                }
            }
            if (answerBean.getOrder_id() == null) {
                return;
            }
        }

        // Opens the chosen order's details, then stores the per-user flag that onResume checks, so
        // the automatic jump does not repeat.
        AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(this, answerBean.getItem_type(), answerBean.getOrder_id(), "");
        String keyOneLinkOpenOrderDetails = Global.USER_ID + "_SP_ONELINK_OPEN_ORDER_DETAILS";
        SPUtils.putBoolean(this, keyOneLinkOpenOrderDetails, true);
        new StringBuilder().append("toOrderDetails：").append(SPUtils.getBoolean(this, keyOneLinkOpenOrderDetails, false));
    }

    /**
     * 显示订单提示弹框
     *
     * @param activity 宿主页面
     * @param channel  跳转订单列表时的来源
     * @param orderStr 数据源
     */
    public static void showOrderTipsDialog(Activity activity, int channel, String orderStr) {
        // Gson returns null for an empty string, in which case no dialog is built or shown.
        ConsultResponseBean.DataBean.CompletedBean bean = new Gson().fromJson(orderStr, ConsultResponseBean.DataBean.CompletedBean.class);
        if (bean == null) {
            return;
        }
        new StringBuilder().append("showOrderTipsDialog-----bean: ").append(bean.toString());

        final OrderTipsDialog orderTipsDialog = OrderTipsDialog.getInstance(activity, R.style.TrasnsparentBgDialog, bean);
        orderTipsDialog.setOnClickItemListener(new OrderTipsDialog.OnClickItemListener() {
            @Override
            public void clickItem(int flag) {
                // Any non-fast tap dismisses the dialog and notifies DialogPriorityManager,
                // whatever the flag. Only flag 1 goes on to navigate.
                if (!(Global.isFastClick(500))) {
                    orderTipsDialog.dismiss();
                    DialogPriorityManager.Companion.handleOrderTipsDialogDismiss(activity);
                    if (flag == 1) {
                        if (!orderStr.isEmpty()) {
                            // Question status 2 opens the details directly and sets the same flag
                            // as checkOnelinkOrder, so the list page will not jump again. Any
                            // other status opens the order list with the caller's channel.
                            if (bean.getQuestion_status() == 2) {
                                AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(activity, bean.getItem_type(), bean.getOrder_id(), "");
                                String keyOneLinkOpenOrderDetails = Global.USER_ID + "_SP_ONELINK_OPEN_ORDER_DETAILS";
                                SPUtils.putBoolean(activity, keyOneLinkOpenOrderDetails, true);
                                new StringBuilder().append("toOrderDetails：").append(SPUtils.getBoolean(activity, keyOneLinkOpenOrderDetails, false));
                            } else {
                                MyAdvisoryOrderActivity.launch(activity, channel);
                            }
                        } else {
                            MyAdvisoryOrderActivity.launch(activity, channel);
                        }
                    }

                }
            }
        });

            // new Handler() binds to the calling thread's looper, so this method must be called on
            // a looper thread such as the main thread. After 500 ms it sets the MainActivity
            // status to 2, records the per-user first-show flag and then shows the dialog.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MainActivity.isShowOrderDialogStatus = 2;
                    final String keyFirstShow = "FIRST_SHOW_ORDER_TIPS_" + Global.USER_ID;
                    SPUtils.putBoolean(activity, keyFirstShow, true);
                    orderTipsDialog.show();

                }
            }, 500);

    }
}
