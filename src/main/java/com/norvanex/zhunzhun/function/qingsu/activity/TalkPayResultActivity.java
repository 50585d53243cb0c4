/*
 * Shows the result page after paying for a question: the question text and three card images with
 * their descriptions. launch stores the pay data in a static field, puts the order id and a
 * question-type extra of 19 in the intent, starts this activity and finishes the caller. initView
 * then reads the order id and fills the views from that static data. getIndentDetailReq fetches
 * the order detail and passes its answer_type to TarotApplication.appLog_Purchase on the UI
 * thread.
 */
package com.norvanex.zhunzhun.function.qingsu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.PayInfoBeanResp;
import com.norvanex.zhunzhun.databinding.ActivityTalkPayResultBinding;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;

public class TalkPayResultActivity extends BaseActivity {
    private ActivityTalkPayResultBinding dataBinding;
    /**
     * Static, so launch must store the data before the activity is created. An instance created
     * without going through launch shows whatever was stored last, or an empty bean.
     */
    private static PayInfoBeanResp.DataBean payDataBean = new PayInfoBeanResp.DataBean();
    /**
     * Public and static, overwritten from the intent each time initView runs.
     */
    public static String order_id;

    public static String ORDER_ID = "order_id";

    public static void launch(Activity activity, PayInfoBeanResp.DataBean data, String order_id) {
        Intent intent = new Intent(activity, TalkPayResultActivity.class);
        intent.putExtra(ORDER_ID, order_id);
        intent.putExtra(SensorsDataManager.Companion.getQUESTION_TYPE_KEY(), 19);
        // Assigned before startActivity so that initView, which runs later, reads this order's
        // data.
        payDataBean = data;
        activity.startActivity(intent);
        // Finishing the caller means back navigation from this page skips the screen that launched
        // it.
        activity.finish();
    }
    @Override
    public int getContentView() {
        return R.layout.activity_talk_pay_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.setContentView(TalkPayResultActivity.this, R.layout.activity_talk_pay_result);
        order_id = getIntent().getStringExtra(ORDER_ID);
        dataBinding.ivBack.setOnClickListener(TalkPayResultActivity.this);
        dataBinding.tvContactService.setOnClickListener(TalkPayResultActivity.this);
        dalayRequst();
        setData();

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_contact_service:
                Logger.i("专属客服");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initData() {
    }

    private void setData() {
        // Converts 50 px to sp, because setTextSize without a unit argument takes sp.
        dataBinding.tvQuestion.setTextSize(DimensionUtils.px2sp(this, 50));
        dataBinding.tvQuestion.setText(payDataBean.getQuestion_des());

        // Three entries are read, at indices 0 to 2. With null card info or fewer than three
        // entries, both card rows are hidden and no images are loaded.
        if (payDataBean.getCard_info() != null && payDataBean.getCard_info().size() >= 3) {
            dataBinding.tvLeftTxt.setText(payDataBean.getCard_info().get(0).getCard_des());
            dataBinding.tvMiddleTxt.setText(payDataBean.getCard_info().get(1).getCard_des());
            dataBinding.tvRightTxt.setText(payDataBean.getCard_info().get(2).getCard_des());
        } else {
            dataBinding.llCard.setVisibility(View.GONE);
            dataBinding.llText.setVisibility(View.GONE);
            return;
        }
        // One rounded-corner option (radius 15) is shared by all three image loads.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
        // Each image URL is the fixed card path plus the entry's card_str plus ".jpg". The same
        // drawable serves as placeholder and error image.
        String url0 = "https://res.example/tarot/tarot-app/images/card/" + payDataBean.getCard_info().get(0).getCard_str() + ".jpg";
        Glide.with(this)
                .load(url0)
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(requestOptions)
                .into(dataBinding.ivLeftImg);
        String url1 = "https://res.example/tarot/tarot-app/images/card/" + payDataBean.getCard_info().get(1).getCard_str() + ".jpg";
        Glide.with(this)
                .load(url1)
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(requestOptions)
                .into(dataBinding.ivMiddleImg);
        String url2 = "https://res.example/tarot/tarot-app/images/card/" + payDataBean.getCard_info().get(2).getCard_str() + ".jpg";
        Glide.with(this)
                .load(url2)
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(requestOptions)
                .into(dataBinding.ivRightImg);
    }

    private void dalayRequst() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
            }
        }, 1000);
    }

    /**
     * 获取订单详情
     *
     * @param orderId 订单id
     */
    private void getIndentDetailReq(String orderId) {
        HttpUtils.getIndentDetail(this, Global.USER_ID, orderId, new HttpUtils.HttpCallback() {
            @Override
            public void onLoginExpired() {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(final Object o) {
                // The result is handled on the UI thread, and the payload is cast to
                // IndentDetailResponseBean.DataBean.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        IndentDetailResponseBean.DataBean dataBean = (IndentDetailResponseBean.DataBean) o;

                        Logger.i("dataBean：", dataBean);

                        // The order's answer_type is passed unchanged to
                        // TarotApplication.appLog_Purchase.
                        int answer_type = dataBean.getAnswer_type();
                        String sd = String.valueOf(answer_type);
                        TarotApplication.appLog_Purchase(answer_type);
                    }
                });
            }
        });
    }
}
