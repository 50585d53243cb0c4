/*
 * Shows a paged, pull-to-refresh list of the current user's completed consultation orders, and
 * opens an order's detail page when a row is tapped. Pull-to-refresh, resume and external
 * refreshList calls go through onRefreshData, which resets the page to 0. The load-more gesture
 * goes through onLoadMoreData, which advances the page; both end in myConsultationsReq. Responses
 * arrive in HttpUtils callbacks, are posted to the UI thread and appended to completedList, the
 * same list the adapter renders. currentPageNum is shared state: it moves forward before a
 * load-more request and moves back when that load-more fails or a page comes back empty.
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
import androidx.annotation.Nullable;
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
import com.norvanex.zhunzhun.adapter.CompletedOrderFragmentAdapter;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.databinding.FragmentFinishedAnswerBinding;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class FinishedAnswerFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "FinishedAnswerFragment";
    private View view;
    private FragmentFinishedAnswerBinding dataBinding;
    private CompletedOrderFragmentAdapter adapter;

    /**
     * Zero-based page index sent with each request. onLoadMoreData raises it before asking, so it
     * names the page in flight rather than the last page received.
     */
    private int currentPageNum = 0;
    /**
     * Fixed request filter passed as the state argument of every getMyConsultations call, together
     * with Global.order_type[2].
     */
    private int state = 2;
    /**
     * Page size for every request. A short page is still appended; only an empty page rolls the
     * index back.
     */
    private int page_size = 10;

    private ConsultResponseBean.DataBean dataBean = new ConsultResponseBean.DataBean();
    /**
     * Backing list for the adapter. It is cleared at the start of a refresh and only appended to
     * on success, so click positions index straight into it.
     */
    private List<ConsultResponseBean.DataBean.CompletedBean> completedList = new ArrayList<>();

    /**
     * Ends any running refresh or load-more as failed and turns pull-to-refresh back on, since
     * onRefresh switched it off. The fail and login-expired paths need this, or the indicators
     * keep spinning and refresh stays locked.
     */
    private void finish() {
        dataBinding.refreshLayout.finishRefresh(false);
        dataBinding.refreshLayout.finishLoadMore(false);
        dataBinding.refreshLayout.setEnableRefresh(true);
    }

    /**
     * Binds the RecyclerView to completedList and routes both refresh-layout gestures and row
     * taps. It must run after the binding is inflated.
     */
    private void initRefreshLayout() {
        adapter = new CompletedOrderFragmentAdapter(completedList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        dataBinding.messageRecyclerView.setLayoutManager(manager);
        dataBinding.messageRecyclerView.setAdapter(adapter);

        dataBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                dataBinding.refreshLayout.setEnableRefresh(false);//防止频繁刷新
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
                // The position maps directly into completedList because the adapter was built on
                // this same list and is later reset to it.
                ConsultResponseBean.DataBean.CompletedBean bean = completedList.get(position);
                //sensorsData
                SensorsDataAnalysis.Companion.buttonClickMyQuestion(SensorsDataAnalysis.ORDER_STATUS.FINISH_ANSWER.getType(),String.valueOf(bean.getItem_type()));
                String order_id = completedList.get(position).getOrder_id();
                // Opens the detail screen picked by item type, passing the order id and app link.
                // The analytics event above is sent first.
                AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(getContext(),
                        bean.getItem_type(),
                        order_id,
                        bean.getApp_link());
            }
        });
    }

    /**
     * Loads one page of completed orders. When refresh is true it clears the list first and closes
     * the header; when false it appends and closes the footer.
     */
    private void myConsultationsReq(final boolean refresh) {
        String.valueOf(dataBinding.refreshLayout.getState());
        // Non-refresh calls go ahead only while the layout is in its Refreshing or Loading state,
        // that is, when a gesture started them.
        if (dataBinding.refreshLayout.getState() != RefreshState.Refreshing
                && !refresh
                && dataBinding.refreshLayout.getState() != RefreshState.Loading){
            return;
        }
        dataBinding.multipleStatusView.showLoading();
        if (refresh){
            // Cleared before the request so a refresh never mixes stale rows with page 0. The
            // adapter is told now so the emptied list is drawn while loading.
            completedList.clear();
            adapter.notifyDataSetChanged();
        }

        Logger.d("UnpaidFragment-----当前请求页数-----" + currentPageNum);

        HttpUtils.getMyConsultations(getActivity(), Global.USER_ID, state, Global.order_type[2],
                currentPageNum,
                page_size,
                new HttpUtils.HttpCallback() {
                    @Override
                    public void onFail() {
                        // The callback can arrive after the host activity is gone. Returning early
                        // avoids touching a dead activity; any UI work is then posted to the main
                        // thread.
                        if (getActivity()==null || getActivity().isFinishing() || getActivity().isDestroyed()){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Undoes the increment from onLoadMoreData so the next load-more
                                // asks for the same page again. A refresh is already at page 0.
                                if (!refresh){
                                    currentPageNum--;
                                }
                                finish();
                                dataBinding.multipleStatusView.showError();
                                Logger.d("-----myConsultationsReq-----onFail");
                            }
                        });
                    }

                    @Override
                    public void onLoginExpired() {
                        Logger.d("-----myConsultationsReq-----onLoginExpired");
                        if (getActivity()==null || getActivity().isFinishing() || getActivity().isDestroyed()){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike onFail, this path leaves the page index as it is and
                                // shows the content view rather than the error view.
                                AbScreenUtils.showToast(getContext(),"登录信息过期，请重新登录!");
                                finish();
                                dataBinding.multipleStatusView.showContent();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (getActivity()==null || getActivity().isFinishing() || getActivity().isDestroyed()){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dataBean = (ConsultResponseBean.DataBean)data;
                                // An empty page means no more data, so the index steps back and
                                // the next load-more retries the same number. Example: page 2
                                // comes back empty, the index becomes 1, and the next load-more
                                // asks for 2 again. An empty page 0 gives -1, which is clamped to
                                // 0.
                                if (dataBean.getCompleted().isEmpty()){
                                    currentPageNum--;
                                    if (currentPageNum < 0){
                                        currentPageNum = 0;
                                    }
                                }
                                completedList.addAll(dataBean.getCompleted());
                                Logger.i("已解答-----返回数据条数:" + dataBean.getCompleted().size()
                                        + "\n-----展示总共数据:" + completedList.size());
                                // Closes whichever indicator started this request and reports it
                                // as successful.
                                if (refresh) {
                                    dataBinding.refreshLayout.finishRefresh(true);
                                } else {
                                    dataBinding.refreshLayout.finishLoadMore(true);
                                }

                                // Content is shown first and replaced by the empty view only when
                                // the whole list, not just this page, has no rows.
                                dataBinding.multipleStatusView.showContent();
                                if (completedList.size() == 0){
                                    dataBinding.multipleStatusView.showEmpty();
                                }

                                // completedList is handed back to the adapter as its data, which
                                // keeps the adapter and the click handler on one list.
                                adapter.setNewData(completedList);
                                adapter.notifyDataSetChanged();

                                // Turns pull-to-refresh back on; onRefresh had switched it off
                                // until this response.
                                dataBinding.refreshLayout.setEnableRefresh(true);
                            }
                        });
                    }
                }
        );

    }

    /**
     * Raised before the request so the request fetches the next page. A failure or an empty reply
     * moves it back.
     */
    private void onLoadMoreData() {
        currentPageNum++;
        myConsultationsReq(false);
    }

    /**
     * Always restarts at page 0 with refresh set to true, so the guard in myConsultationsReq lets
     * it through whatever state the layout is in.
     */
    private void onRefreshData() {
        currentPageNum = 0;
        myConsultationsReq(true);
    }

    /**
     * Retry entry point for the status view. Only the error and empty states reload from page 0;
     * taps in any other state are ignored.
     */
    public void clickErrorStatus() {
        String.valueOf(dataBinding.multipleStatusView.getViewStatus());
        //判断点击的是 错误视图(3) 还是 空视图(2)
        if (dataBinding.multipleStatusView.getViewStatus() == 3){
            onRefreshData();
        }else if (dataBinding.multipleStatusView.getViewStatus() == 2){
            onRefreshData();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps on the error view, or on the status view itself, both go to clickErrorStatus. Every
        // click is then reported to the two analytics SDKs.
        switch (v.getId()){
            case R.id.error_view:
                Logger.d("error_view");
                clickErrorStatus(); /* 点击空页面*/
                break;
            default:
                if (v == dataBinding.multipleStatusView){
                    clickErrorStatus();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataBinding = FragmentFinishedAnswerBinding.inflate(inflater);

        view = dataBinding.getRoot();
        initRefreshLayout();
        // Status-view taps come back to onClick, which turns them into retries.
        dataBinding.multipleStatusView.setOnClickListener(this);

        /*设置缺省空页*/
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_empty_view, null);
        ImageView emptyIcon = emptyView.findViewById(R.id.empty_retry_view);
        TextView emptyHint = emptyView.findViewById(R.id.status_hint_content);
        emptyIcon.setImageResource(R.drawable.kong_noorder);
        if (getContext() != null){
            emptyHint.setText("暂无订单，快去下单吧～");
        }
        // The empty view was inflated without a parent, so match-parent params are supplied here.
        // showEmpty shows it at once, until the request from onResume switches the view to
        // loading.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dataBinding.multipleStatusView.showEmpty(emptyView,params);

        return view;
    }

    //用于Fragment自动跟踪功能
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Reloads from page 0 on every resume, so returning from a detail screen shows current
        // data.
        onRefreshData();
        FragmentTrackHelper.trackFragmentResume(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * 外部调用刷新列表
     */
    public void refreshList() {
        // Callers may reach this fragment before or after its view exists. Both checks keep
        // onRefreshData away from a missing binding.
        if (!isAdded())return;
        if (dataBinding!=null){
            onRefreshData();
        }
    }

    //用于Fragment自动跟踪功能
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // These lifecycle hooks call super first and then pass the same event to both analytics
        // SDKs' fragment trackers.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    //用于Fragment自动跟踪功能
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this);
    }

    //用于Fragment自动跟踪功能
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This runs after onCreateView has built the binding, so the trackers receive the inflated
        // root.
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    //用于Fragment自动跟踪功能
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is passed unchanged to both trackers after super.
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
