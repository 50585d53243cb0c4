/*
 * Lists purchased quick-test reports, each row showing a question description and its pay time.
 * The row's button opens the report for the row's order id, with taps within 500 ms of the
 * previous one ignored.
 */
package com.norvanex.zhunzhun.adapter;

import android.view.View;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.FastTestResultActivity;
import com.norvanex.zhunzhun.bean.FTReportListBeanResp;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.Global;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class FastTestReportListAdapter extends BaseQuickAdapter<FTReportListBeanResp.DataBean, BaseViewHolder> {
    @Override
    public void convert(@NotNull BaseViewHolder helper, FTReportListBeanResp.DataBean item) {
        helper.setText(R.id.tv_quesDes, item.getFlash_question_des());
        // The timestamp is a string of seconds that gets multiplied by 1000 into milliseconds; for
        // example, "60" becomes 60000. Text that is not a number, or null, makes Long.parseLong
        // throw NumberFormatException.
        helper.setText(R.id.tv_payTime, DateUtils.getTimeByFormat(Long.parseLong(item.getTimestamp()) * 1000, "yyyy/MM/dd HH:mm"));
        helper.getView(R.id.btn_checkReport).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A fast repeat tap skips the launch, but it is still tracked by analytics.
                if (!Global.isFastClick(500)) {
                    FastTestResultActivity.launch(getContext(), item.getOrder_id());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });

    }

    public FastTestReportListAdapter(@Nullable List<FTReportListBeanResp.DataBean> data) {
        super(R.layout.item_recycle_fast_test_report_list, data);
    }
}
