/*
 * Shows a paged, pull-to-refresh list of consultation orders requested with status 1, which the
 * field comment marks as awaiting an answer. A refresh resets the page counter to 0 and clears the
 * list, and load-more advances the counter; both end in myConsultationsReq. That method calls
 * HttpUtils.getMyConsultations and, on the UI thread, appends the returned answering items to
 * answeringList, which also backs the adapter. A multiple-status view switches between loading,
 * content, empty and error states, and clicks on it retry with a refresh. Every resume starts a
 * fresh load, and lifecycle and click events are also reported to two analytics trackers.
 */
package com.norvanex.zhunzhun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.adapter.AnswerFragmentAdapter;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.databinding.FragmentWaitAnswerBinding;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class WaitAnswerFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "WaitAnswerFragment";

    private FragmentWaitAnswerBinding dataBinding;

    private View view;
    private AnswerFragmentAdapter adapter;
    /**
     * Page index sent with each request, reset to 0 by every refresh; failed or empty loads step
     * it back so the same page is asked for again.
     */
    private int currentPageNum = 0;
    private int state = 1; // 1 待解答
    private int page_size = 10;
    /**
     * Replaced by each successful response; only its answering list is read.
     */
    private ConsultResponseBean.DataBean dataBean = new ConsultResponseBean.DataBean();
    /**
     * Accumulates every loaded page; the adapter is built with this list and is handed it again
     * through setNewData, so positions in the adapter index it directly.
     */
    private List<ConsultResponseBean.DataBean.AnsweringBean> answeringList  = new ArrayList<>();

    /**
     * 结束刷新
     *
     */
    private void finish() {
        // Ends both the refresh and load-more animations as unsuccessful and turns pull-to-refresh
        // back on, undoing the disable set when a pull starts.
        dataBinding.refreshLayout.finishRefresh(false);
        dataBinding.refreshLayout.finishLoadMore(false);
        dataBinding.refreshLayout.setEnableRefresh(true);
    }

    /**
     * Must run after the binding is inflated, since it reads the RecyclerView and refresh layout
     * from it.
     */
    private void initRefreshLayout() {
        adapter = new AnswerFragmentAdapter(answeringList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        dataBinding.messageRecyclerView.setLayoutManager(manager);
        dataBinding.messageRecyclerView.setAdapter(adapter);
        dataBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh stays disabled while the request is in flight, so a second pull cannot
                // start another; finish or a successful response turns it back on.
                dataBinding.refreshLayout.setEnableRefresh(false);
                onRefreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ConsultResponseBean.AnswerBean bean = answeringList.get(position);
                // The click is reported as a to-be-answered question click with the item type
                // before a detail screen chosen by that type is opened with the order id and app
                // link.
                SensorsDataAnalysis.Companion.buttonClickMyQuestion(SensorsDataAnalysis.ORDER_STATUS.TO_BE_ANSWERED.getType(),String.valueOf(bean.getItem_type()));
                String order_id = answeringList.get(position).getOrder_id();
                AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(getContext(),bean.getItem_type(),order_id,bean.getApp_link());
            }
        });
    }

    private void myConsultationsReq(final boolean refresh) {

        String.valueOf(dataBinding.refreshLayout.getState());

        // The request is only sent when the layout is already refreshing or loading, or when a
        // refresh is forced; otherwise nothing happens, and currentPageNum keeps whatever value
        // the caller set.
        if (dataBinding.refreshLayout.getState() == RefreshState.Refreshing || refresh
                || dataBinding.refreshLayout.getState() == RefreshState.Loading) {

            dataBinding.multipleStatusView.showLoading();
            // A refresh empties the list before requesting, so page 0 replaces the old rows
            // instead of being appended after them.
            if (refresh) {
                answeringList.clear();
                adapter.notifyDataSetChanged();
            }

            Logger.d("UnpaidFragment-----当前请求页数-----" + currentPageNum);
            // Sends the user id, status 1, the order type at index 2 of Global.order_type, the
            // page index and the page size of 10.
            HttpUtils.getMyConsultations(getActivity(), Global.USER_ID, state, Global.order_type[2], currentPageNum,
                    page_size, new HttpUtils.HttpCallback() {
                        @Override
                        public void onFail() {

                            // Each callback first checks that the host activity exists and is not
                            // finishing or destroyed, then posts its work to the UI thread because
                            // the work touches views.
                            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Load-more failures step the page back so the next
                                        // load-more retries it; a failed request for page 3 leaves
                                        // currentPageNum at 2.
                                        if (!refresh) {
                                            currentPageNum--;
                                        }
                                        finish();
                                        // Content is shown before the error state, whose retry
                                        // view leads back to clickErrorStatus through onClick.
                                        dataBinding.multipleStatusView.showContent();
                                        dataBinding.multipleStatusView.showError();
                                        Logger.d("-----myConsultationsReq-----onFail");
                                    }
                                });
                            }

                        }

                        @Override
                        public void onLoginExpired() {

                            Logger.d("-----myConsultationsReq-----onLoginExpired");

                            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A login expiry ends the animations and shows a toast;
                                        // unlike onFail, it does not step the page counter back.
                                        finish();
                                        AbScreenUtils.showToast(getContext(), "登录信息过期，请重新登录!");
                                        dataBinding.multipleStatusView.showContent();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onSuccess(final Object data) {

                            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        dataBean = (ConsultResponseBean.DataBean) data;
                                        // An empty page moves the counter back, clamped at 0, so a
                                        // later load-more requests the same page again: an empty
                                        // page 4 leaves 3, and an empty refresh of page 0 stays at
                                        // 0.
                                        if (dataBean.getAnswering().isEmpty()) {
                                            currentPageNum--;
                                            if (currentPageNum < 0) {
                                                currentPageNum = 0;
                                            }
                                        }
                                        answeringList.addAll(dataBean.getAnswering());
                                        Logger.i("-----待解答返回数据条数:" + dataBean.getAnswering().size() + "\n-----展示总共数据:" + answeringList.size());
                                        // The matching animation is ended as successful, chosen by
                                        // the refresh flag rather than by the layout state.
                                        if (refresh) {
                                            dataBinding.refreshLayout.finishRefresh(true);
                                        } else {
                                            dataBinding.refreshLayout.finishLoadMore(true);
                                        }

                                        dataBinding.multipleStatusView.showContent();

                                        // Empty is decided from the accumulated list, not from
                                        // this page, so an empty load-more page keeps the existing
                                        // rows on screen.
                                        if (answeringList.size() == 0) {
                                            dataBinding.multipleStatusView.showEmpty();
                                        }

                                        // The adapter gets the same accumulated list and is
                                        // redrawn, and refresh is re-enabled after the disable set
                                        // in onRefresh.
                                        adapter.setNewData(answeringList);
                                        adapter.notifyDataSetChanged();
                                        dataBinding.refreshLayout.setEnableRefresh(true);
                                    }
                                });
                            }

                        }
                    });

        }


    }

    /*
     * 加载更多数据
     */
    private void onLoadMoreData() {
        // The counter is advanced before the request and is only rolled back by a failed or empty
        // response.
        currentPageNum++;
        String.valueOf(currentPageNum);
        myConsultationsReq(false);
    }

    /*
     * 刷新数据
     */
    private void onRefreshData() {
        // The forced flag makes myConsultationsReq send the request whatever state the refresh
        // layout is in.
        currentPageNum = 0;
        myConsultationsReq(true);
    }

    /*
     * 点击重试
     */
    public void clickErrorStatus() {
        String.valueOf(dataBinding.multipleStatusView.getViewStatus());
        // Both statuses issue a refresh, which clears the list and requests page 0.
        if (dataBinding.multipleStatusView.getViewStatus() == 3) {
            onRefreshData();
        } else if (dataBinding.multipleStatusView.getViewStatus() == 2) {
            onRefreshData();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Retry is triggered either by the error view's id or by a click on the status view
        // itself; every click, handled or not, is then reported to both trackers.
        switch (v.getId()) {
            case R.id.error_view:
                Logger.d("error_view");
                clickErrorStatus();
                break;
            default:
                if (v == dataBinding.multipleStatusView) {
                    clickErrorStatus();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the binding's root is returned for the fragment to attach.
        dataBinding = FragmentWaitAnswerBinding.inflate(inflater);
        view = dataBinding.getRoot();
        initRefreshLayout();
        // Clicks on the status view arrive in onClick, which turns them into a retry.
        dataBinding.multipleStatusView.setOnClickListener(this);
        // The custom empty view is inflated without a parent, so full-size layout params are
        // supplied when it is installed below.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_empty_view, null);
        ImageView imageView = emptyView.findViewById(R.id.empty_retry_view);
        TextView textView = emptyView.findViewById(R.id.status_hint_content);
        imageView.setImageResource(R.drawable.kong_noorder);
        if (getContext() != null) {
            textView.setText("暂无订单，快去下单吧～");
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Showing the empty view here makes it the first state on screen until the load started in
        // onResume fills the list.
        dataBinding.multipleStatusView.showEmpty(emptyView, params);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 0, discarding rows loaded by earlier load-more calls.
        onRefreshData();
        FragmentTrackHelper.trackFragmentResume(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * 自定义刷新列表
     * 增添一个条件：所在fragment是否active
     */
    public void refreshList() {
        // Guarded because onRefreshData reads dataBinding, which is still null before onCreateView
        // runs; calls on a fragment that is not added are ignored.
        if (isAdded() && dataBinding != null) {
            onRefreshData();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Calls the superclass first, then reports the hidden-state change to both analytics
        // trackers.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        // Pause is reported to both trackers after the superclass handles it.
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is stored by the superclass before both trackers are told of it.
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
