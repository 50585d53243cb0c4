/*
 * Shows the user's wallet transaction records as a paged list with pull-to-refresh and load-more.
 * dataBeanList is the one list shared with the adapter: a refresh clears it and restarts at page
 * 0, while load-more adds one to currentPageNum first and appends the rows it gets back. Each HTTP
 * callback moves to the UI thread, ends the refresh or load-more, and switches the multi-status
 * view between loading, content, empty, error and no-network. onResume reloads from page 0 every
 * time the screen comes back; the retry views either reload or send the user to login.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.adapter.StarCoinDetailsAdapter;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.RechargeDetailsBean;
import com.norvanex.zhunzhun.customview.TitleBar;
import com.norvanex.zhunzhun.databinding.ActivityStarCoinDetailsBinding;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;

import java.util.ArrayList;

public class StarCoinDetailsActivity extends BaseActivity {

    public static final String TAG = "StarCoinDetailsActivity";
    private StarCoinDetailsAdapter adapter;
    /**
     * The same list object is passed to the adapter and later to setNewData, so changes made here
     * show up after notifyDataSetChanged.
     */
    private ArrayList<RechargeDetailsBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Page index starting at 0: a refresh requests page 0, the first load-more requests page 1,
     * and failures or empty pages move it back.
     */
    private int currentPageNum = 0;
    private int state = 0;
    private ActivityStarCoinDetailsBinding starCoinDetailsBinding;
    /**
     * Every request asks for at most 100 records.
     */
    private int page_size = 100;

    @Override
    public int getContentView() {
        return R.layout.activity_star_coin_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        starCoinDetailsBinding = DataBindingUtil.setContentView(this, R.layout.activity_star_coin_details);
        TitleBar.back(this);
        initRecyclerView();
        initMultiStatusView();
    }


    private void getWalletDetails(final boolean isRefresh) {
        // Without a login no request is sent and the no-network layout is shown; its retry view
        // leads to the login screen.
        if (!Global.isLogin(this)) {
            starCoinDetailsBinding.multipleStatusView.showNoNetwork();
            return;
        }
        String stateStr = String.valueOf(starCoinDetailsBinding.refreshLayout.getState());
        //显示加载进度框
        if (starCoinDetailsBinding.refreshLayout.getState() == RefreshState.Refreshing
                || isRefresh
                || starCoinDetailsBinding.refreshLayout.getState() == RefreshState.Loading) {
            starCoinDetailsBinding.multipleStatusView.showLoading();
            if (isRefresh) {
                dataBeanList.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // currentPageNum has already been set by the caller: 0 for a refresh, or the next page
        // number for load-more.
        HttpUtils.getWalletDetails(currentPageNum, page_size, new HttpUtils.HttpCallback() {
            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AbScreenUtils.showToast(StarCoinDetailsActivity.this, "获取交易明细失败~");
                        // A failed load-more moves the page back by one, so the next attempt asks
                        // for the same page again; for example, a failed request for page 2 leaves
                        // currentPageNum at 1, and the next load-more asks for 2 again.
                        if (isRefresh) starCoinDetailsBinding.refreshLayout.finishRefresh(false);
                        else {
                            starCoinDetailsBinding.refreshLayout.finishLoadMore(false);
                            currentPageNum--;
                        }
                        // Refresh is turned back on here because onRefresh turns it off to stop
                        // overlapping refreshes; every callback does this.
                        starCoinDetailsBinding.refreshLayout.setEnableRefresh(true);
                        //显示失败图层
                        starCoinDetailsBinding.multipleStatusView.showError();
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rollback as a failure, but with no toast, and it shows the
                        // no-network layout, whose retry opens login.
                        if (isRefresh) starCoinDetailsBinding.refreshLayout.finishRefresh(false);
                        else {
                            starCoinDetailsBinding.refreshLayout.finishLoadMore(false);
                            currentPageNum--;
                        }
                        starCoinDetailsBinding.refreshLayout.setEnableRefresh(true);
                        //显示登陆失败图层
                        starCoinDetailsBinding.multipleStatusView.showNoNetwork();
                    }
                });
            }

            @Override
            public void onSuccess(Object resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Relies on HttpUtils handing back a list of DataBean for this request.
                        ArrayList<RechargeDetailsBean.DataBean> dataBeans = (ArrayList<RechargeDetailsBean.DataBean>) resp;
                        //显示数据布局
                        starCoinDetailsBinding.multipleStatusView.showContent();
                        // An empty page marks the end of the data and moves the page back to the
                        // last page that had rows, never below 0. Example: pages 0 and 1 had rows
                        // and page 2 comes back empty, so currentPageNum returns to 1; an empty
                        // refresh at page 0 goes to -1 and is set back to 0.
                        if (dataBeans.size() == 0) {
                            starCoinDetailsBinding.refreshLayout.setNoMoreData(true);
                            starCoinDetailsBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                            currentPageNum--;
                            if (currentPageNum < 0) {
                                currentPageNum = 0;
                            }
                        }
                        if (isRefresh) starCoinDetailsBinding.refreshLayout.finishRefresh(true);
                        else starCoinDetailsBinding.refreshLayout.finishLoadMore(true);
                        // Appends the new rows; for a refresh the list was cleared before the
                        // request, so this replaces the old content.
                        dataBeanList.addAll(dataBeans);
                        // Overrides the content layout shown above when no rows exist at all,
                        // including after an empty refresh.
                        if (dataBeanList.size() == 0) {
                            //请求成功为0条数据时,显示空布局
                            starCoinDetailsBinding.multipleStatusView.showEmpty();
                        }
                        adapter.setNewData(dataBeanList);
                        adapter.notifyDataSetChanged();
                        starCoinDetailsBinding.refreshLayout.setEnableRefresh(true);
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        adapter = new StarCoinDetailsAdapter(dataBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        starCoinDetailsBinding.recordRecyclerView.setLayoutManager(linearLayoutManager);
        starCoinDetailsBinding.recordRecyclerView.setAdapter(adapter);
        // Lets the refresh layout start load-more by itself when the list is scrolled to the end.
        starCoinDetailsBinding.refreshLayout.setEnableAutoLoadMore(true);
        //设置刷新和加载进行监听
        starCoinDetailsBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh stays off until a callback of the request turns it back on.
                starCoinDetailsBinding.refreshLayout.setEnableRefresh(false);
                onRefreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, StarCoinDetailsActivity.class));
    }

    /**
     * The page number is raised before the request; a failure or an empty page moves it back.
     */
    private void onLoadMoreData() {
        currentPageNum++;
        getWalletDetails(false);
    }

    private void onRefreshData() {
        currentPageNum = 0;
        getWalletDetails(true);
    }

    @Override
    public void initData() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.my_advisory_order) {
            // Opens the advisory-order screen, passing 0.
            MyAdvisoryOrderActivity.launch(this,0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show as well as on every return, so initData has nothing to load, and
        // each return starts the list again from page 0.
        currentPageNum = 0;
        getWalletDetails(true);
    }

    /**
     * 多状态布局的重试点击处理
     */
    private void initMultiStatusView() {
        starCoinDetailsBinding.multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.error_retry_view:
                        //请求列表失败
                        //判断是否已登陆
                        if (Global.isLogin(StarCoinDetailsActivity.this)) {
                            currentPageNum = 0;
                            getWalletDetails(true);
                        }
                        break;
                    case R.id.no_network_retry_view:
                        //去登陆
                        AbScreenUtils.showToast(StarCoinDetailsActivity.this, "登录过期，请重新登录！");
                        // The bean is sent without a login_source, unlike the gated rows on the
                        // settings screen.
                        LoginParamsBean mLoginParamsBean = new LoginParamsBean();
                        LoginActivity.launch(StarCoinDetailsActivity.this, new Gson().toJson(mLoginParamsBean));
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }
}
