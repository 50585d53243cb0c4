/*
 * Lists the quick-test questions fetched from the server. onCreate wires the back and retry taps,
 * binds the adapter to dataBeanList and starts the request. The callbacks run on the UI thread,
 * replace the list contents and switch the status view between loading, content and error. A tap
 * on the status view retries only while it shows the error state. Launch intents and new intents
 * are passed to the push tracking helper.
 */
package com.norvanex.zhunzhun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.adapter.FastTestQuesListAdapter;
import com.norvanex.zhunzhun.bean.FTQuesListBeanResp;
import com.norvanex.zhunzhun.databinding.ActivityFastTestQuesListBinding;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class FastTestQuesListActivity extends AppCompatActivity {

    private ActivityFastTestQuesListBinding dataBinding;

    /**
     * One instance owned by the adapter, refilled in place so the adapter always sees the current
     * items.
     */
    private List<FTQuesListBeanResp.DataBean> dataBeanList = new ArrayList<>();

    private FastTestQuesListAdapter adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FastTestQuesListActivity.class));
    }

    /**
     * Shows the loading state first. Success swaps in all items and shows the content; failure
     * shows the error view, which a tap can retry.
     */
    private void requestFTQuesList() {
        dataBinding.multipleStatusView.showLoading();
        HttpUtils.getFTQuestionListData(new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FTQuesListBeanResp beanResp = (FTQuesListBeanResp) data;
                        // Clearing before addAll makes a retry replace the items instead of
                        // appending to them.
                        dataBeanList.clear();
                        dataBeanList.addAll(beanResp.getData());
                        adapter.notifyDataSetChanged();
                        dataBinding.multipleStatusView.showContent();
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataBinding.multipleStatusView.showError();
                    }
                });
            }

            @Override
            public void onLoginExpired() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hands the launching intent to the push helper before super.onCreate runs.
        TAPushTrackHelper.onCreateIntent(this);
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_fast_test_ques_list);
        StatusBarUtils.setImmersiveStatusBar(this);

        dataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Taps within 500 ms of the last one are ignored; tracking still records each tap.
                if (!Global.isFastClick(500)) {
                    FastTestQuesListActivity.this.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        dataBinding.multipleStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 3: error status, tap to retry
                if (dataBinding.multipleStatusView.getViewStatus() == 3) {
                    // Debounced, so rapid taps on the error view start only one request.
                    if (!Global.isFastClick(500)) {
                        requestFTQuesList();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        // The adapter is attached before the first request, so the success callback can notify it.
        adapter = new FastTestQuesListAdapter(dataBeanList);
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.recyclerView.setAdapter(adapter);
        requestFTQuesList();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes each reused-launch intent to the push helper as well.
        TAPushTrackHelper.onNewIntent(this, intent);
    }
}
