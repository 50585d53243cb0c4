/**
 * Stand-in for MultipleStatusView (com.classic.common:multiple-status-view): a RelativeLayout whose
 * own children (from XML) are the content; the loading, empty, error and no-network views are
 * created on first use (a simple ProgressBar or TextView, or the layout/view the caller gives, or the
 * layout named by app:loadingView/emptyView/errorView/noNetworkView) and shown one at a time. As the
 * library's, the retry listener goes on the view with id error_retry_view / no_network_retry_view
 * inside the error / no-network view (the default text carries that id), which callers tell apart.
 */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultipleStatusView extends RelativeLayout {
    public static final int STATUS_CONTENT = 0x00;
    public static final int STATUS_LOADING = 0x01;
    public static final int STATUS_EMPTY = 0x02;
    public static final int STATUS_ERROR = 0x03;
    public static final int STATUS_NO_NETWORK = 0x04;

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private int viewStatus = -1;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View noNetworkView;
    private int loadingLayoutId;
    private int emptyLayoutId;
    private int errorLayoutId;
    private int noNetworkLayoutId;
    private OnClickListener onRetryClickListener;
    private OnViewStatusChangeListener statusChangeListener;

    public interface OnViewStatusChangeListener {
        void onChange(int oldViewStatus, int newViewStatus);
    }

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Only attributes written on the tag itself are read here, and only as direct resource
            // references, while the library reads its styleable attributes through
            // obtainStyledAttributes. Layouts given through a style or theme therefore fall back
            // to the defaults built below.
            loadingLayoutId = attrs.getAttributeResourceValue(RES_AUTO, "loadingView", 0);
            emptyLayoutId = attrs.getAttributeResourceValue(RES_AUTO, "emptyView", 0);
            errorLayoutId = attrs.getAttributeResourceValue(RES_AUTO, "errorView", 0);
            noNetworkLayoutId = attrs.getAttributeResourceValue(RES_AUTO, "noNetworkView", 0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent();
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
        listenRetry(errorView, STATUS_ERROR);
        listenRetry(noNetworkView, STATUS_NO_NETWORK);
    }

    /** The library's error_retry_view / no_network_retry_view id (in the app's R). */
    private int retryId(int status) {
        return getResources().getIdentifier(status == STATUS_ERROR ? "error_retry_view" : "no_network_retry_view",
                "id", getContext().getPackageName());
    }

    private void listenRetry(View statusView, int status) {
        View retry = statusView == null ? null : statusView.findViewById(retryId(status));
        if (retry != null) retry.setOnClickListener(onRetryClickListener);
    }

    public void setOnViewStatusChangeListener(OnViewStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    private boolean isStatusView(View v) {
        return v != null && (v == loadingView || v == emptyView || v == errorView || v == noNetworkView);
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    private TextView textView(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * The library inflates its own bundled layouts for these defaults and uses its own R ids for
     * the retry views. This stub builds them in code instead: a centered ProgressBar, or a
     * centered TextView. For error and no-network, that TextView gets an id looked up by name in
     * the app's package, so listenRetry can find it with the same lookup.
     */
    private View defaultView(int status) {
        switch (status) {
            case STATUS_LOADING:
                if (loadingLayoutId != 0) return inflate(loadingLayoutId);
                ProgressBar bar = new ProgressBar(getContext());
                RelativeLayout box = new RelativeLayout(getContext());
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(CENTER_IN_PARENT);
                box.addView(bar, lp);
                return box;
            case STATUS_EMPTY:
                return emptyLayoutId != 0 ? inflate(emptyLayoutId) : textView("暂无数据");
            case STATUS_ERROR:
                if (errorLayoutId != 0) return inflate(errorLayoutId);
                TextView error = textView("加载失败，点击重试");
                error.setId(retryId(STATUS_ERROR));
                return error;
            default:
                if (noNetworkLayoutId != 0) return inflate(noNetworkLayoutId);
                TextView noNetwork = textView("网络异常，点击重试");
                noNetwork.setId(retryId(STATUS_NO_NETWORK));
                return noNetwork;
        }
    }

    private View current(int status) {
        switch (status) {
            case STATUS_LOADING: return loadingView;
            case STATUS_EMPTY: return emptyView;
            case STATUS_ERROR: return errorView;
            default: return noNetworkView;
        }
    }

    /** Installs view (or, when null and none exists yet, the default view) as the status view and shows it. */
    private void show(int status, View view, ViewGroup.LayoutParams params) {
        View old = current(status);
        View v = view != null ? view : old != null ? old : defaultView(status);
        if (v != old) {
            if (old != null) removeView(old);
            switch (status) {
                case STATUS_LOADING: loadingView = v; break;
                case STATUS_EMPTY: emptyView = v; break;
                case STATUS_ERROR: errorView = v; break;
                default: noNetworkView = v; break;
            }
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            addView(v, 0, params != null ? params : matchParent());
            if ((status == STATUS_ERROR || status == STATUS_NO_NETWORK) && onRetryClickListener != null) {
                listenRetry(v, status);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.setVisibility(c == v ? VISIBLE : GONE);
        }
        changeStatus(status);
    }

    private void changeStatus(int status) {
        if (viewStatus == status) return;
        int old = viewStatus;
        viewStatus = status;
        if (statusChangeListener != null) statusChangeListener.onChange(old, status);
    }

    public final void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.setVisibility(isStatusView(c) ? GONE : VISIBLE);
        }
        changeStatus(STATUS_CONTENT);
    }

    /** Replaces the content by the given view and shows it. */
    public final void showContent(View view, ViewGroup.LayoutParams layoutParams) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!isStatusView(getChildAt(i))) removeViewAt(i);
        }
        addView(view, 0, layoutParams);
        showContent();
    }

    public final void showContent(int layoutId, ViewGroup.LayoutParams layoutParams) {
        showContent(inflate(layoutId), layoutParams);
    }

    public final void showLoading() { show(STATUS_LOADING, null, null); }
    public final void showLoading(int layoutId, ViewGroup.LayoutParams layoutParams) { show(STATUS_LOADING, inflate(layoutId), layoutParams); }
    public final void showLoading(View view, ViewGroup.LayoutParams layoutParams) { show(STATUS_LOADING, view, layoutParams); }

    public final void showEmpty() { show(STATUS_EMPTY, null, null); }
    public final void showEmpty(int layoutId, ViewGroup.LayoutParams layoutParams) { show(STATUS_EMPTY, inflate(layoutId), layoutParams); }
    public final void showEmpty(View view, ViewGroup.LayoutParams layoutParams) { show(STATUS_EMPTY, view, layoutParams); }

    public final void showError() { show(STATUS_ERROR, null, null); }
    public final void showError(int layoutId, ViewGroup.LayoutParams layoutParams) { show(STATUS_ERROR, inflate(layoutId), layoutParams); }
    public final void showError(View view, ViewGroup.LayoutParams layoutParams) { show(STATUS_ERROR, view, layoutParams); }

    public final void showNoNetwork() { show(STATUS_NO_NETWORK, null, null); }
    public final void showNoNetwork(int layoutId, ViewGroup.LayoutParams layoutParams) { show(STATUS_NO_NETWORK, inflate(layoutId), layoutParams); }
    public final void showNoNetwork(View view, ViewGroup.LayoutParams layoutParams) { show(STATUS_NO_NETWORK, view, layoutParams); }

    public View getLoadingView() { return loadingView; }
    public View getEmptyView() { return emptyView; }
    public View getErrorView() { return errorView; }
    public View getNoNetworkView() { return noNetworkView; }
}
