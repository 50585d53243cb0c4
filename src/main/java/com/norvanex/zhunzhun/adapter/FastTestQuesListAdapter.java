/*
 * Shows a list of quick-test banners, each loaded as a rounded image. A tap on a banner opens the
 * login screen, but only when the user is not logged in and the tap is not within 500 ms of the
 * previous one.
 */
package com.norvanex.zhunzhun.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.FastTestQuesListActivity;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.bean.FTQuesListBeanResp;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.utils.Global;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class FastTestQuesListAdapter extends BaseQuickAdapter<FTQuesListBeanResp.DataBean, BaseViewHolder> {
    @Override
    public void convert(@NotNull BaseViewHolder helper, FTQuesListBeanResp.DataBean item) {

        // Each banner is drawn with 15px rounded corners and shows img_shibai while it loads.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15));
        Glide.with(getContext())
                .load(item.getBanner_url())
                .apply(options)
                .placeholder(R.drawable.img_shibai)
                .into((ImageView) helper.getView(R.id.iv_pic_in_list));
        helper.getView(R.id.iv_pic_in_list).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // When the user is already logged in, the tap does nothing here except analytics.
                // The cast requires this adapter's context to be a FastTestQuesListActivity, or it
                // throws ClassCastException. Login is started with the JSON of a default
                // LoginParamsBean.
                if (!Global.isFastClick(500) && !Global.isLogin(getContext())) {
                    LoginActivity.launch(((FastTestQuesListActivity) getContext()), new Gson().toJson(new LoginParamsBean()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });

    }

    /**
     * The base adapter inflates item_recycle_fast_test_ques_list for every row.
     */
    public FastTestQuesListAdapter(@Nullable List<FTQuesListBeanResp.DataBean> data) {
        super(R.layout.item_recycle_fast_test_ques_list, data);
    }


}
