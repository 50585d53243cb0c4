/*
 * Lists quick-test reports fetched through HttpUtils.getFTReportList in a RecyclerView whose
 * adapter shares the reportLists instance. onCreate binds the layout, wires the click listeners,
 * builds the list and then starts the single request. Each callback moves to the UI thread and
 * switches multipleStatusView between loading, error, empty and content. Tapping the status view
 * while it shows the error state repeats the request, and tapping the title bar closes the screen.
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
import com.norvanex.zhunzhun.adapter.FastTestReportListAdapter;
import com.norvanex.zhunzhun.bean.FTReportListBeanResp;
import com.norvanex.zhunzhun.databinding.ActivityFastTestReportListBinding;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.StatusBarUtils;
import com.norvanex.zhunzhun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FastTestReportListActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityFastTestReportListBinding binding;
    private FastTestReportListAdapter adapter;
    /**
     * Handed by reference to the adapter, so addAll followed by notifyDataSetChanged is how rows
     * appear; assigning a new list object here would leave the adapter showing the old one.
     */
    private List<FTReportListBeanResp.DataBean> reportLists = new ArrayList<>();

    /**
     * Must run after the binding is set in onCreate, since it reads binding.recyclerView.
     */
    private void initRecyclerView(){
        adapter = new FastTestReportListAdapter(reportLists);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Starts the screen with no extras, because the list is fetched on creation.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context, FastTestReportListActivity.class));
    }

    /**
     * Shows the loading state first, and every callback then moves the status view on. All view
     * work is posted with runOnUiThread, so it happens on the UI thread whatever thread HttpUtils
     * calls back on.
     */
    private void requestReportList(){
        binding.multipleStatusView.showLoading();
        HttpUtils.getFTReportList(new HttpUtils.HttpCallback() {
            @Override
            public void onFail() {
                FastTestReportListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.multipleStatusView.showError();
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                FastTestReportListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored user data is wiped through Global.clearUserData before the toast,
                        // and the screen then stays in the error state instead of opening a login
                        // screen.
                        Global.clearUserData(FastTestReportListActivity.this);
                        ToastUtils.showInCenter(FastTestReportListActivity.this, "登录失效，请重新登录！");
                        binding.multipleStatusView.showError();
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                FastTestReportListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FTReportListBeanResp resp = (FTReportListBeanResp) data;
                        // An empty data list shows the empty state and leaves reportLists
                        // untouched; otherwise the rows are appended to the list, not put in place
                        // of it.
                        if (resp.getData().isEmpty()){
                            binding.multipleStatusView.showEmpty();
                        } else {
                            reportLists.addAll(resp.getData());
                            adapter.notifyDataSetChanged();
                            binding.multipleStatusView.showContent();
                        }
                    }
                });
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_bar:
                finish();
                break;
            case R.id.multiple_status_view:
                // 3 is the error state: retry on tap
                if (binding.multipleStatusView.getViewStatus() == 3){
                    requestReportList();
                }
                break;
        }
        // Click tracking runs after the switch for every view, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAPushTrackHelper.onCreateIntent(this); super.onCreate(savedInstanceState);
        // The binding must be set before the listeners and the RecyclerView are wired below, and
        // before requestReportList, which touches the status view at once.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_fast_test_report_list);
        StatusBarUtils.setImmersiveStatusBar(this);
        binding.multipleStatusView.setOnClickListener(this);
        binding.rlTitleBar.setOnClickListener(this);
        initRecyclerView();
        requestReportList();
    }

    @Override
    public void onNewIntent(Intent intent) { super.onNewIntent(intent);
        TAPushTrackHelper.onNewIntent(this, intent); }
}
