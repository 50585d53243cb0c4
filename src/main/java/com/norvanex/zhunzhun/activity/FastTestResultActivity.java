/*
 * Shows the quick-test result for one order: five card images, each with its question dimension,
 * are placed at top, left, bottom, right and centre, and a list holds all the decode entries.
 * initView reads the order id from the intent, wires clicks and calls requestReportDetail. A
 * failed request is retried through MyHandler every 1.5 seconds until three failures are counted,
 * and then the error state appears. Tapping the error state resets the counter and starts again,
 * and onDestroy drops pending retries. The ask-tarotist button checks the user through
 * queryUserReq and then opens AskQuestionsActivity, or opens the login screen when the user is not
 * logged in or the login has expired.
 */
package com.norvanex.zhunzhun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.adapter.FastTestResultAdapter;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.FTReportDetailBeanResp;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.databinding.ActivityFastTestResultBinding;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.StatusBarUtils;
import com.norvanex.zhunzhun.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FastTestResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that carries the order id from launch to initView.
     */
    private static final String ORDER_ID_KEY = "ORDER_ID_KEY";
    private static final String FLASH_QUESTION_ID_KEY = "FLASH_QUESTION_ID_KEY";

    /**
     * Passed as the channel argument to AskQuestionsActivity, and to LoginActivity on expiry
     * inside queryUserReq.
     */
    public String channel = "FastTestResultActivity";

    private ActivityFastTestResultBinding databinding;
    private FastTestResultAdapter adapter;
    /**
     * Handed by reference to the adapter, so rows appear through addAll plus notifyDataSetChanged.
     */
    private List<FTReportDetailBeanResp.DataBean.DecodeInfoBean> reportDetailBeans = new ArrayList<>();
    private String order_id;
    private String flash_question_id;

    /**
     * Wait between an automatic retry and the failure that triggered it.
     */
    private long checkOrderDelayMills = 1500;
    /**
     * Failures counted in the current cycle; reaching 3 stops the retries, and only
     * clearCheckOrderTime sets it back to 0.
     */
    private int checkOrderTime = 0;
    /**
     * Created in initView before the first request, because onFail posts retry messages to it.
     */
    private MyHandler myHandler;


    private void initRecyclerView(){
        adapter = new FastTestResultAdapter(reportDetailBeans);
        databinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        databinding.recyclerView.setAdapter(adapter);
    }

    /**
     * Puts the order id in the intent; initView reads it back with the same key, and a missing
     * extra leaves order_id null.
     */
    public static void launch(Context context, String order_id){
        Intent intent = new Intent(context, FastTestResultActivity.class);
        intent.putExtra(ORDER_ID_KEY, order_id);
        context.startActivity(intent);
    }

    /**
     * When Global.isLogin reports no login, this shows a toast and closes the screen without
     * sending any request, so no retry is scheduled either.
     */
    private void requestReportDetail(){
        if (!Global.isLogin(Global.getContext())){
            AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!");
            finish();
            return;
        }
        databinding.multipleStatusView.showLoading();
        HttpUtils.getFTReportDetail(order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onFail() {
                FastTestResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Count trace: the first failure makes 1 and schedules a retry 1500 ms
                        // later, the second makes 2 and schedules another, and the third makes 3
                        // and shows the error. One cycle therefore makes at most three requests.
                        checkOrderTime++;
                        if (checkOrderTime == 3){
                            databinding.multipleStatusView.showError();
                        } else {
                            // Message 100 equals MyHandler.MSG_CHECK_ORDER, so handling it calls
                            // requestReportDetail again.
                            myHandler.sendEmptyMessageDelayed(100, checkOrderDelayMills);
                        }
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                FastTestResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showInCenter(FastTestResultActivity.this, "登录失效，请退出重新登录！");
                        databinding.multipleStatusView.showError();

                        //跳转登录
                        LoginParamsBean bean = new LoginParamsBean();
                        LoginActivity.launch(FastTestResultActivity.this, new Gson().toJson(bean));
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                FastTestResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FTReportDetailBeanResp resp = (FTReportDetailBeanResp) data;
                        // An empty decode list shows the empty state; a non-empty one is read at
                        // indexes 0 to 4 below, so it must hold at least five entries.
                        if (resp.getData().getDecode_info().isEmpty()){
                            databinding.multipleStatusView.showEmpty();
                        } else {

                            // While the activity is finishing, no view is updated, so Glide is not
                            // started against a closing activity and the status view keeps its
                            // loading state.
                            if (!isFinishing()){
                                // One rounded-corner transform with a radius of 15 pixels is
                                // shared by all five card loads.
                                RequestOptions options = RequestOptions
                                        .bitmapTransform(new RoundedCorners(15));

                                // Each image URL is the fixed path plus the entry's card_str and a
                                // .jpg suffix. The pai drawable shows while the image loads and
                                // pai_shibai shows if loading fails. Entries 0 to 4 go to the top,
                                // left, bottom, right and centre cards, in that order.
                                Glide.with(FastTestResultActivity.this)
                                        .load("https://res.example/tarot/tarot-app/images/card/" + resp.getData().getDecode_info().get(0).getCard_str() + ".jpg")
                                        .apply(options)
                                        .placeholder(R.drawable.pai)
                                        .error(R.drawable.pai_shibai)
                                        .into(databinding.ivTopPai);

                                Glide.with(FastTestResultActivity.this)
                                        .load("https://res.example/tarot/tarot-app/images/card/" + resp.getData().getDecode_info().get(1).getCard_str() + ".jpg")
                                        .apply(options)
                                        .placeholder(R.drawable.pai)
                                        .error(R.drawable.pai_shibai)
                                        .into(databinding.ivLeftPai);

                                Glide.with(FastTestResultActivity.this)
                                        .load("https://res.example/tarot/tarot-app/images/card/" + resp.getData().getDecode_info().get(2).getCard_str() + ".jpg")
                                        .apply(options)
                                        .placeholder(R.drawable.pai)
                                        .error(R.drawable.pai_shibai)
                                        .into(databinding.ivBottomPai);

                                Glide.with(FastTestResultActivity.this)
                                        .load("https://res.example/tarot/tarot-app/images/card/" + resp.getData().getDecode_info().get(3).getCard_str() + ".jpg")
                                        .apply(options)
                                        .placeholder(R.drawable.pai)
                                        .error(R.drawable.pai_shibai)
                                        .into(databinding.ivRightPai);

                                Glide.with(FastTestResultActivity.this)
                                        .load("https://res.example/tarot/tarot-app/images/card/" + resp.getData().getDecode_info().get(4).getCard_str() + ".jpg")
                                        .apply(options)
                                        .placeholder(R.drawable.pai)
                                        .error(R.drawable.pai_shibai)
                                        .into(databinding.ivCenterPai);


                                // The labels use the same index-to-position mapping as the images,
                                // so entry 2's dimension goes with the bottom card.
                                databinding.tvTopPai.setText(resp.getData().getDecode_info().get(0).getQues_dimension());
                                databinding.tvLeftPai.setText(resp.getData().getDecode_info().get(1).getQues_dimension());
                                databinding.tvBottomPai.setText(resp.getData().getDecode_info().get(2).getQues_dimension());
                                databinding.tvRightPai.setText(resp.getData().getDecode_info().get(3).getQues_dimension());
                                databinding.tvCenterPai.setText(resp.getData().getDecode_info().get(4).getQues_dimension());

                                // Every entry, including the five shown as cards, is also added to
                                // the list.
                                reportDetailBeans.addAll(resp.getData().getDecode_info());
                                adapter.notifyDataSetChanged();
                                databinding.multipleStatusView.showContent();
                            }
                        }
                    }
                });
            }
        });
    }

    private void setViewsClick(){
        databinding.ivBack.setOnClickListener(this);
        databinding.multipleStatusView.setOnClickListener(this);
        databinding.layoutGoAskTarotist.setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_fast_test_result;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout comes from getContentView, and the binding must be set before setViewsClick
        // and initRecyclerView, which both read it.
        databinding = DataBindingUtil.setContentView(this,getContentView());
        myHandler = new MyHandler(this);
        StatusBarUtils.setImmersiveStatusBar(this);
        order_id = getIntent().getStringExtra(ORDER_ID_KEY);

        setViewsClick();
        initRecyclerView();
        requestReportDetail();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The switch only runs when Global.isFastClick(1000) returns false; the tracking below
        // still runs for every click.
        if (!Global.isFastClick(1000)){
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.multiple_status_view:
                    // 3 is the error state: reset the retry counter and reload
                    if (databinding.multipleStatusView.getViewStatus() == 3){
                        // The count is reset first because after an error it already stands at 3.
                        // Without the reset, the next failure would make it 4, which passes the ==
                        // 3 check in onFail and the != 3 check in MyHandler, so retries would
                        // never stop.
                        clearCheckOrderTime();
                        requestReportDetail();
                    }
                    break;
                case R.id.layout_go_ask_tarotist:
                    // Logged-in users go through queryUserReq; other users go straight to login
                    // with a default LoginParamsBean.
                    if (Global.isLogin(this)){
                        queryUserReq();
                    } else {
                        LoginParamsBean bean = new LoginParamsBean();
                        LoginActivity.launch(this, new Gson().toJson(bean));
                    }
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }

    private void clearCheckOrderTime(){
        checkOrderTime = 0;
    }

    /**
     * A static nested class that holds only a weak reference, so a queued retry message does not
     * keep the activity alive; a message that arrives after the activity is gone does nothing.
     */
    public static class MyHandler extends Handler {

        private static final int MSG_CHECK_ORDER = 100;

        public WeakReference<FastTestResultActivity> reference;

        public MyHandler(FastTestResultActivity activity){
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (reference != null && reference.get() != null){
                FastTestResultActivity activity = reference.get();
                // Retries only for MSG_CHECK_ORDER, and only while the failure count has not
                // reached 3.
                if (msg.what == MSG_CHECK_ORDER && activity.checkOrderTime != 3) {
                    activity.requestReportDetail();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so no retry request fires after the screen
        // is destroyed.
        if (myHandler != null){
            myHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Every outcome except login expiry opens AskQuestionsActivity: onFail and onSuccess both
     * launch it with channel, and the response data is never read.
     */
    public void queryUserReq() {
        HttpUtils.queryUser( FastTestResultActivity.this, new HttpUtils.HttpCallback() {
            @Override
            public void onFail() {
                FastTestResultActivity.this.runOnUiThread(() -> {
                    AskQuestionsActivity.launch(FastTestResultActivity.this,channel);
                });
            }
            @Override
            public void onLoginExpired() {
                FastTestResultActivity.this.runOnUiThread(() -> {
                    AbScreenUtils.showToast(FastTestResultActivity.this,"登录过期，请重新登录");
                    LoginParamsBean bean = new LoginParamsBean();
                    // On expiry the login parameters carry this screen's channel, unlike the
                    // default bean used elsewhere in this class.
                    bean.setChannel(channel);
                    LoginActivity.launch(FastTestResultActivity.this, new Gson().toJson(bean));
                });
            }
            @Override
            public void onSuccess(Object data) {
                FastTestResultActivity.this.runOnUiThread(() -> {
                        AskQuestionsActivity.launch(FastTestResultActivity.this,channel);
                });
            }
        });
    }

}
