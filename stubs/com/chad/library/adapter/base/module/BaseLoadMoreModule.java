/**
 * Stand-in for BRVAH's BaseLoadMoreModule (v3): a load-more row after the data (when a listener is
 * set, load-more is enabled and there is data). Binding a row within preLoadNumber of the end
 * starts a load (status Loading, listener called on the next main-loop turn); the caller then
 * reports loadMoreComplete / loadMoreEnd / loadMoreFail. Clicking the row after a failure retries.
 */
package com.chad.library.adapter.base.module;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseLoadMoreModule {
    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mNextLoadEnable = true;
    private LoadMoreStatus loadMoreStatus = LoadMoreStatus.Complete;
    private boolean isLoadEndMoreGone = false;
    private boolean isAutoLoadMore = true;
    private boolean enableLoadMoreEndClick = false;
    private int preLoadNumber = 1;
    private boolean isEnableLoadMore = false;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        setEnableLoadMore(true);
    }

    public LoadMoreStatus getLoadMoreStatus() { return loadMoreStatus; }
    public boolean isLoading() { return loadMoreStatus == LoadMoreStatus.Loading; }
    public boolean isLoadEndMoreGone() { return isLoadEndMoreGone; }
    public boolean isAutoLoadMore() { return isAutoLoadMore; }
    public void setAutoLoadMore(boolean autoLoadMore) { isAutoLoadMore = autoLoadMore; }
    public boolean getEnableLoadMoreEndClick() { return enableLoadMoreEndClick; }
    public void setEnableLoadMoreEndClick(boolean enable) { enableLoadMoreEndClick = enable; }
    public int getPreLoadNumber() { return preLoadNumber; }
    public void setPreLoadNumber(int n) { if (n > 1) preLoadNumber = n; }
    public boolean isEnableLoadMore() { return isEnableLoadMore; }

    public void setEnableLoadMore(boolean value) {
        boolean had = hasLoadMoreView();
        isEnableLoadMore = value;
        boolean has = hasLoadMoreView();
        if (had && !has) adapter.notifyItemRemoved(getLoadMoreViewPosition());
        else if (!had && has) {
            loadMoreStatus = LoadMoreStatus.Complete;
            adapter.notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public boolean hasLoadMoreView() {
        if (mLoadMoreListener == null || !isEnableLoadMore) return false;
        if (loadMoreStatus == LoadMoreStatus.End && isLoadEndMoreGone) return false;
        return !adapter.getData().isEmpty();
    }

    public int getLoadMoreViewPosition() {
        if (adapter.hasEmptyView()) return -1;
        return adapter.getHeaderLayoutCount() + adapter.getData().size() + adapter.getFooterLayoutCount();
    }

    /** The load-more row: one line of text for the status. */
    public View getLoadMoreView(ViewGroup parent) {
        // The library takes this row from a replaceable BaseLoadMoreView, whose default layout
        // holds separate loading (with a progress spinner), complete, fail and end views. This
        // stub instead builds one bare, centered TextView, 12 dp of padding on each side and full
        // width, so the app's own load-more look does not show here.
        Context c = parent.getContext();
        TextView tv = new TextView(c);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setupViewHolder(BaseViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(v -> {
            if (loadMoreStatus == LoadMoreStatus.Fail) {
                loadMoreToLoading();
            } else if (loadMoreStatus == LoadMoreStatus.Complete) {
                loadMoreToLoading();
            } else if (enableLoadMoreEndClick && loadMoreStatus == LoadMoreStatus.End) {
                loadMoreToLoading();
            }
        });
    }

    public void convertLoadMoreView(BaseViewHolder holder) {
        if (!(holder.itemView instanceof TextView)) return;
        TextView tv = (TextView) holder.itemView;
        // Only the text of that single TextView changes with the status, unlike the library's
        // default row, which shows one of its four status views and hides the others; a holder
        // whose item view is not a TextView is left as it is.
        switch (loadMoreStatus) {
            case Loading: tv.setText("正在加载..."); break;
            case Fail: tv.setText("加载失败，请点我重试"); break;
            case End: tv.setText("没有更多数据"); break;
            default: tv.setText("点击加载更多"); break;
        }
    }

    public void loadMoreToLoading() {
        if (loadMoreStatus == LoadMoreStatus.Loading) return;
        loadMoreStatus = LoadMoreStatus.Loading;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
        invokeLoadMoreListener();
    }

    private void invokeLoadMoreListener() {
        loadMoreStatus = LoadMoreStatus.Loading;
        RecyclerView rv = adapter.getRecyclerViewOrNull();
        if (rv != null) {
            rv.post(() -> {
                if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
            });
        } else if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    /** Called when a row is bound: starts a load when the row is within preLoadNumber of the end. */
    public void autoLoadMore(int position) {
        if (!isAutoLoadMore || !hasLoadMoreView()) return;
        if (position < adapter.getItemCount() - preLoadNumber) return;
        if (loadMoreStatus != LoadMoreStatus.Complete) return;
        if (!mNextLoadEnable) return;
        invokeLoadMoreListener();
    }

    public void loadMoreComplete() {
        if (!hasLoadMoreView()) return;
        mNextLoadEnable = true;
        loadMoreStatus = LoadMoreStatus.Complete;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        if (!hasLoadMoreView()) return;
        mNextLoadEnable = false;
        isLoadEndMoreGone = gone;
        loadMoreStatus = LoadMoreStatus.End;
        if (gone) adapter.notifyItemRemoved(getLoadMoreViewPosition());
        else adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreFail() {
        if (!hasLoadMoreView()) return;
        loadMoreStatus = LoadMoreStatus.Fail;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    /** After new data is set: back to Complete and loading allowed again. */
    public void reset() {
        if (mLoadMoreListener != null) {
            mNextLoadEnable = true;
            loadMoreStatus = LoadMoreStatus.Complete;
            isLoadEndMoreGone = false;
        }
    }
}
