/*
 * Shows the order result after a payment, built from the payment data handed over by the previous
 * screen. launch writes the order id and the payment bean (as JSON) into the intent, starts this
 * screen and finishes the caller. initView then calls getIntentInfo to parse that JSON into the
 * static payDataBean, and then setData to fill the question text and the card matrix.
 * getIndentDetailReq fetches order detail and reports the answer type as a purchase event.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.PayInfoBeanResp;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.databinding.ActivityPayResultBinding;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class PayResultActivity extends BaseActivity {
    public static final String TAG = PayResultActivity.class.getSimpleName();
    /**
     * Static, so the latest launch overwrites these for every instance; set in getIntentInfo.
     */
    public static String order_id;
    public static String payDataBeanStr;
    private ActivityPayResultBinding dataBinding;
    /**
     * Starts as an empty bean and is replaced by the parsed intent JSON in getIntentInfo.
     */
    private static PayInfoBeanResp.DataBean payDataBean = new PayInfoBeanResp.DataBean();
    /**
     * Extra keys shared by launch (writer) and getIntentInfo (reader); both must use the same
     * names.
     */
    public static String ORDER_ID = "order_id";
    public static String PAY_DATA_BEAN_KEY = "PAY_DATA_BEAN_KEY";

    @Override
    public int getContentView() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initData() {

    }

    private void getIntentInfo() {
        Intent intent = getIntent();
        order_id = intent.getStringExtra(ORDER_ID);
        payDataBeanStr = intent.getStringExtra(PAY_DATA_BEAN_KEY);
        // Reads back the JSON that launch produced with Gson.toJson, so both sides use the same
        // bean class.
        payDataBean = new Gson().fromJson(payDataBeanStr, PayInfoBeanResp.DataBean.class);

    }

    /**
     * Besides the two data extras, sets the analytics question-type extra to 1. The calling
     * activity is finished, so Back from this screen does not return to it.
     */
    public static void launch(Activity activity, PayInfoBeanResp.DataBean payInfoBeanRespData, String order_id) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra(ORDER_ID, order_id);
        intent.putExtra(PAY_DATA_BEAN_KEY, new Gson().toJson(payInfoBeanRespData));
        intent.putExtra(SensorsDataManager.Companion.getQUESTION_TYPE_KEY(), 1);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Needs payDataBean parsed and card_info holding at least three entries, since indices 0, 1
     * and 2 are read directly as left, middle and right.
     */
    private void setData() {
        dataBinding.tvQuestion.setText(payDataBean.getQuestion_des());
        QuestionBean questionBean = new QuestionBean();
        questionBean.setQuestion(payDataBean.getQuestion_des());
        // Image URL is the card directory plus card_str plus ".jpg"; a card_str of "abc" gives
        // ".../images/card/abc.jpg".
        questionBean.setLeftImg("https://cdn.example/tarot/tarot-app/images/card/" + payDataBean.getCard_info().get(0).getCard_str() + ".jpg");
        questionBean.setMiddleImg("https://cdn.example/tarot/tarot-app/images/card/" + payDataBean.getCard_info().get(1).getCard_str() + ".jpg");
        questionBean.setRightImg("https://cdn.example/tarot/tarot-app/images/card/" + payDataBean.getCard_info().get(2).getCard_str() + ".jpg");

        questionBean.setLeftTxt(payDataBean.getCard_info().get(0).getCard_des());
        questionBean.setMiddleTxt(payDataBean.getCard_info().get(1).getCard_des());
        questionBean.setRightTxt(payDataBean.getCard_info().get(2).getCard_des());
        // Copies each card's description and string into the order-detail card type, because the
        // matrix view is fed a list of that type. All cards are copied, not just the first three.
        List<IndentDetailResponseBean.DataBean.CardInfoBean> cardInfoBeans = new ArrayList<>();
        for (int i = 0; i < payDataBean.getCard_info().size(); i++) {
            IndentDetailResponseBean.DataBean.CardInfoBean cardInfoBean = new IndentDetailResponseBean.DataBean.CardInfoBean();
            cardInfoBean.setCard_des(payDataBean.getCard_info().get(i).getCard_des());
            cardInfoBean.setCard_str(payDataBean.getCard_info().get(i).getCard_str());
            cardInfoBeans.add(cardInfoBean);
        }
        questionBean.setCard_info(cardInfoBeans);
        dataBinding.tarotMatrixView.setData(questionBean.getCard_info());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_pay_result);
        dataBinding.ivBack.setOnClickListener(this);
        dataBinding.tvContactService.setOnClickListener(this);
        // Must run before setData, which reads the payDataBean parsed here.
        getIntentInfo();
        setData();

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Back closes the screen; the customer-service tap only logs. The click is tracked after
        // the switch for every view.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_contact_service:
                Logger.i("专属客服");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void dalayRequst() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    /**
     * Requests order detail for the current user and the given order. On success it casts the
     * result to the order-detail bean and passes its answer_type to the purchase log. Failure and
     * expired login are left empty.
     */
    private void getIndentDetailReq(String order_id) {
        HttpUtils.getIndentDetail(PayResultActivity.this, Global.USER_ID, order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(final Object data) {
                // The callback result is handled on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IndentDetailResponseBean.DataBean dataBean = (IndentDetailResponseBean.DataBean) data;
                        Logger.i("dataBean：", dataBean);
                        int answer_type = dataBean.getAnswer_type();
                        String payType = String.valueOf(answer_type);
                        TarotApplication.appLog_Purchase(answer_type);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
