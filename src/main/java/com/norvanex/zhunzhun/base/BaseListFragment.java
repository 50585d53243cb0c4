/*
 * Builds list pages with pull-to-refresh and load-more. onCreateView inflates the data-binding
 * layout from getContentLayout. onViewCreated calls initView, which looks up three fixed ids that
 * the layout must contain, runs initOtherView, sets up the RecyclerView and adapter, and wires the
 * refresh callbacks. Paging lives in start: refresh resets it to 0, load-more increments it,
 * loadData implementations read it, and onHandleResponse rolls it back on an empty page and
 * chooses the empty or content state. Every onResume reloads from the first page.
 */
package com.norvanex.zhunzhun.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.norvanex.zhunzhun.R;

/**
 * 所有具有下拉刷新与上拉加载更多的页面的基类
 */
public abstract class BaseListFragment<T extends ViewDataBinding> extends BaseFragment {
    /**
     * Zero-based page index that loadData implementations read for the current request.
     */
    public int start = 0;
    /**
     * Not read in this class; it is available to loadData implementations as the page size.
     */
    public int pageSize = 10;

    public SmartRefreshLayout smartRefreshLayout;
    public MultipleStatusView multipleStatusView;
    public RecyclerView recyclerView;

    public View view;
    public T binding;


    private void initRecyclerView() {
        // The layout manager is set before initAdapter, so the subclass's adapter lands in a
        // vertical linear list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        initAdapter();

    }

    private void initRefreshLayout() {
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // Pull-down and scroll-to-bottom both go through onRefreshData and onLoadMoreData, so
        // start stays in step with every request.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    public abstract void loadData(boolean isRefresh);

    public abstract void initAdapter();

    public abstract int getContentLayout();

    public void initOtherView() {

    }

    /**
     * Set RecyclerView margins
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    public void setMargins(int left, int top, int right, int bottom) {
        // Callable only after initView has assigned recyclerView; the cast fails if the parent's
        // layout params carry no margins.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        marginLayoutParams.setMargins(left, top, right, bottom);
        recyclerView.setLayoutParams(marginLayoutParams);
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        recyclerView.setPadding(left, top, right, bottom);
    }

    /**
     * Subclasses call this after each loadData response. An empty page (totalPage <= 0) undoes the
     * increment: after two load-mores start is 2, and an empty reply sets it back to 1, so the
     * next load-more asks for page 2 again. On a refresh start is 0, drops to -1 and is clamped to
     * 0; with rows also 0 the empty view shows.
     */
    public void onHandleResponse(int totalPage, int rows, boolean isRefresh) {
        if (totalPage <= 0) {
            if (--start < 0) {
                start = 0;
            }
        }

        if (isRefresh) {
            smartRefreshLayout.finishRefresh(true);
        } else {
            smartRefreshLayout.finishLoadMore(true);
        }

        if (totalPage == 0 && start <= 0 && rows <= 0) { //数据为0
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
        }
    }


    /**
     * 初始化View
     **/
    public void initView() {
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        multipleStatusView = view.findViewById(R.id.multiple_status_view);
        recyclerView = view.findViewById(R.id.recycler_view);


        // Every tap is recorded by both SDKs; only the statuses tested below also trigger a
        // reload.
        multipleStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = multipleStatusView.getViewStatus();
                // 空页面或错误页面点击时重新加载
                if (status == 2 || status == 3) {
                    onRefreshData();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // The hook runs after the views are found but before the list and refresh setup, and does
        // nothing by default.
        initOtherView();

        initRecyclerView();

        initRefreshLayout();
    }


    /**
     * 刷新数据
     **/
    public void onRefreshData() {
        // Resets to the first page before loadData(true) reads start.
        start = 0;
        loadData(true);
    }

    /**
     * 加载更多
     **/
    public void onLoadMoreData() {
        // Incremented before the request; onHandleResponse steps it back if the page comes back
        // empty.
        start++;
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume has sent the page view, so each return to the fragment reloads
        // from page 0.
        onRefreshData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getContentLayout(), container, false);
        view = binding.getRoot();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Ends both indicators as failed and re-enables pull-down; unlike onHandleResponse, it leaves
     * start and the status view unchanged.
     */
    public void finishRefresh(){
        smartRefreshLayout.finishRefresh(false);
        smartRefreshLayout.finishLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
    }
}
