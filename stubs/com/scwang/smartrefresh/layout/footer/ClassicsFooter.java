/** Stand-in for SmartRefreshLayout's ClassicsFooter (1.x): a footer showing one line of text for each load-more state. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Unlike the library's ClassicsFooter, which also shows an arrow and a progress image beside its
 * title, this stub builds only the title TextView, so every state change here changes text alone.
 */
public class ClassicsFooter extends RelativeLayout implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_REFRESHING = "正在刷新...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    protected final TextView mTitleText;
    protected boolean mNoMoreData;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setText(REFRESH_FOOTER_PULLING);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleText, lp);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    public ClassicsFooter setAccentColor(int color) {
        mTitleText.setTextColor(color);
        return this;
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override public View getView() { return this; }
    @Override public SpinnerStyle getSpinnerStyle() { return mSpinnerStyle; }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mTitleText.setTextColor(colors[1]);
    }

    @Override public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {}
    @Override public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {}
    @Override public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {}
    @Override public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {}
    @Override public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {}
    @Override public boolean isSupportHorizontalDrag() { return false; }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (mNoMoreData) return 0;
        mTitleText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
        return 500;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mTitleText.setText(noMoreData ? REFRESH_FOOTER_NOTHING : REFRESH_FOOTER_PULLING);
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) return;
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText(REFRESH_FOOTER_PULLING);
                break;
            case Loading:
            case LoadReleased:
                mTitleText.setText(REFRESH_FOOTER_LOADING);
                break;
            case ReleaseToLoad:
                mTitleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case Refreshing:
                mTitleText.setText(REFRESH_FOOTER_REFRESHING);
                break;
            default:
                break;
        }
    }
}
