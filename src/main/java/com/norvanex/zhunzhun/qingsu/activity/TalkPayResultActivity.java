/*
 * Shows the result screen after paying for a talk order: the question text plus three card images
 * and descriptions. The order data does not travel in the Intent: launch stores it in the static
 * payDataBean before starting the activity, and setData reads it during initView. Only the order
 * id goes through the Intent, and it is copied into the static order_id. Clicks on the back icon
 * and the contact-service text are routed through onClick by view id; back finishes the screen and
 * contact service only writes a log line.
 */
package com.norvanex.zhunzhun.qingsu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.tool.ToolAnalysisSDK;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.PayInfoBeanResp;
import com.norvanex.zhunzhun.databinding.ActivityTalkPayResultBinding;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;

public class TalkPayResultActivity extends BaseActivity {

    /**
     * Base for card images; each image loads from CARD_URL + card_str + ".jpg", so a card_str of
     * "x" loads CARD_URL followed by "x.jpg".
     */
    private static final String CARD_URL = "https://res.example/tarot/tarot-app/images/card/";

    /**
     * Static, so it holds the id from the most recently created instance and is shared by all
     * instances.
     */
    public static String order_id ;
    public static String ORDER_ID = "order_id";

    private ActivityTalkPayResultBinding dataBinding;

    /**
     * Static handoff slot written by launch before startActivity. Until launch is first called it
     * holds an empty DataBean, and each new screen shows whatever launch stored last.
     */
    private static PayInfoBeanResp.DataBean payDataBean = new PayInfoBeanResp.DataBean();

    @Override
    protected int getContentView() {
        return R.layout.activity_talk_pay_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_talk_pay_result);
        order_id = getIntent().getStringExtra(ORDER_ID);

        // The activity itself is the listener for both views; onClick tells them apart by view id.
        dataBinding.ivBack.setOnClickListener(this);
        dataBinding.tvContactService.setOnClickListener(this);

        dalayRequst();
        // Records an analytics event each time this screen is reached.
        ToolAnalysisSDK.logCustomEvent("TalkResultArrive",null);

        /*判断卡牌数据数组是否为空，若为空，则不显示抽牌内容
         * */
        setData();

    }

    /**
     * A card list with fewer than three cards hides both card rows. Any other list is read at
     * indexes 0, 1 and 2.
     */
    private void setData() {
        // Converts 50 px to sp for the current display before applying it as the text size.
        dataBinding.tvQuestion.setTextSize(DimensionUtils
                .px2sp(this, 50));

        dataBinding.tvQuestion.setText(payDataBean.getQuestion_des());
        if (payDataBean.getCard_info().size() < 3){
            dataBinding.llCard.setVisibility(View.GONE);
            dataBinding.llText.setVisibility(View.GONE);
        }else {
        dataBinding.tvLeftTxt.setText(payDataBean.getCard_info().get(0).getCard_des());
        dataBinding.tvMiddleTxt.setText(payDataBean.getCard_info().get(1).getCard_des());
        dataBinding.tvRightTxt.setText(payDataBean.getCard_info().get(2).getCard_des());

        // One options object giving 15-px rounded corners is shared by all three loads. The same
        // drawable serves as both placeholder and error image, so a failed load looks the same as
        // one still in progress.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15));
        Glide.with(this)
                .load(CARD_URL + payDataBean.getCard_info().get(0).getCard_str() + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(options)
                .into(dataBinding.ivLeftImg);
        Glide.with(this)
                .load(CARD_URL + payDataBean.getCard_info().get(1).getCard_str() + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(options)
                .into(dataBinding.ivMiddleImg);
        Glide.with(this)
                .load(CARD_URL + payDataBean.getCard_info().get(2).getCard_str() + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(options)
                .into(dataBinding.ivRightImg);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The contact-service tap only writes a log line; it opens nothing.
        if (i == R.id.tv_contact_service) {
            Logger.i("专属客服");
        } else if (i == R.id.iv_back) {
            finish();
        }
    }

    private void dalayRequst() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }



    private void getIndentDetailReq(String order_id) {
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(final Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IndentDetailResponseBean.DataBean dataBean = (IndentDetailResponseBean.DataBean) data;

                        Logger.i("dataBean：", dataBean);

                        int answer_type = dataBean.getAnswer_type();
                        Log.i("answer_type：", String.valueOf(answer_type));
                        TarotApplication.appLog_Purchase(answer_type);
                    }
                });
            }
            @Override
            public void onLoginExpired() {

            }

            @Override
            public void onFail() {


            }
        });
    }

    /**
     * Stores data in the static field before startActivity so the new screen finds it in setData.
     * It then finishes the calling activity, which takes the caller off the back stack, so back
     * from the result screen does not return to it.
     */
    public static void launch(Activity activity, PayInfoBeanResp.DataBean data, String order_id) {
        Intent intent = new Intent(activity, TalkPayResultActivity.class);
        intent.putExtra(TalkPayResultActivity.ORDER_ID, order_id);
        payDataBean = data;
        activity.startActivity(intent);
        activity.finish();
    }

}
