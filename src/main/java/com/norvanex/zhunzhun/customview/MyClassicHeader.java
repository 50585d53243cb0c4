/*
 * Pull-to-refresh header for SmartRefreshLayout: a vertical layout holding a row with a rotating
 * icon and status text, and beneath it a line showing the last update time. The refresh layout
 * drives it through callbacks. onStateChanged swaps the text and shows or hides the icon,
 * onReleased starts the spin through onStartAnimator, and onFinish shows the result, snaps the
 * icon back and asks for a 500 ms pause. setLastUpdateTime formats the time and, when a
 * SharedPreferences store was opened, saves it under a key for each activity class.
 */
package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.utils.DimensionUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyClassicHeader extends LinearLayout implements RefreshHeader {
    private TextView mHeaderText;
    private ImageView mProgressView;
    private LinearLayout mLinearlayout;
    private TextView mLastTimeRefreshText;
    private SharedPreferences mShared;
    public DateFormat mLastUpdateFormat;
    public Date mLastTime;
    /**
     * Base preferences key. initViews appends the host context's class name so each activity keeps
     * its own last update time.
     */
    private String KEY_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";


    public MyClassicHeader(Context context) {
        super(context);
        initViews(context, null);
    }

    public MyClassicHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public MyClassicHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Reads the first attribute of the MyClassicHeader styleable as a colour string and falls
        // back to the fixed default colour when it is missing or empty. Color.parseColor throws on
        // a string it cannot parse.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyClassicHeader);
        String text = typedArray.getString(0);
        typedArray.recycle();
        setBackgroundColor(Color.parseColor(TextUtils.isEmpty(text) ? "#392357" : text));

        mLinearlayout = new LinearLayout(context);

        mHeaderText = new TextView(context);
        LinearLayout.LayoutParams headerParams = generateDefaultLayoutParams();
        // The left margin keeps a gap between the icon and the status text.
        headerParams.leftMargin = DimensionUtils.dip2px(context, 5);
        headerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        headerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeaderText.setLayoutParams(headerParams);
        mHeaderText.setTextColor(Color.WHITE);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.sp2px(context, 13));

        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(context.getDrawable(R.drawable.homeicon_refresh));
        LinearLayout.LayoutParams params = generateDefaultLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // These wrap-content params are replaced when the icon is added to its row, because
        // addView with a width and height builds fresh params of 18dp by 18dp.
        mProgressView.setLayoutParams(params);
        // A null interpolator makes ViewPropertyAnimator use linear timing, so the long rotation
        // started in onStartAnimator spins at a constant speed.
        mProgressView.animate().setInterpolator(null);

        LinearLayout.LayoutParams params1 = generateDefaultLayoutParams();
        params1.topMargin = DimensionUtils.dip2px(context, 29);
        params1.bottomMargin = DimensionUtils.dip2px(context, 5.5f);
        mLinearlayout.setLayoutParams(params1);
        mLinearlayout.setGravity(Gravity.CENTER_HORIZONTAL);

        //进度
        mLinearlayout.addView(mProgressView, DimensionUtils.dip2px(context, 18), DimensionUtils.dip2px(context, 18));
        //文字
        mLinearlayout.addView(mHeaderText);
        //总布局
        addView(mLinearlayout);

        mLastTimeRefreshText = new TextView(context);
        LinearLayout.LayoutParams params2 = generateDefaultLayoutParams();
        params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params2.bottomMargin = DimensionUtils.dip2px(context, 10);
        mLastTimeRefreshText.setLayoutParams(params2);
        mLastTimeRefreshText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.sp2px(context, 11));
        mLastTimeRefreshText.setTextColor(Color.parseColor("#8169C1"));

        mLastUpdateFormat = new SimpleDateFormat("上次更新时间: M/d HH:mm", Locale.getDefault());
        // When the host is a FragmentActivity that already has fragments, the header shows the
        // current time and returns early. In that case mShared stays null, so nothing is saved,
        // and the last-update line is not added to the layout. Any failure here is only printed
        // and falls through to the stored-time path.
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                if (manager != null && manager.getFragments().size() > 0) {
                    setLastUpdateTime(new Date());
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        KEY_LAST_UPDATE_TIME += context.getClass().getName();
        mShared = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        // Reads the stored time for this activity and defaults to now when none exists.
        // setLastUpdateTime then writes the same value back, because mShared is already set.
        setLastUpdateTime(new Date(mShared.getLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis())));
        addView(mLastTimeRefreshText);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (success) {
            mHeaderText.setText("刷新完成");
            // Only a successful refresh moves the last update time forward.
            if (mLastTime != null) {
                setLastUpdateTime(new Date());
            }
        } else {
            mHeaderText.setText("刷新失败");
        }
        // A zero-duration rotation to 0 replaces the long spin and resets the icon at once.
        mProgressView.animate().rotation(0).setDuration(0);
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None and PullDownToRefresh share the pull prompt with the icon hidden. States not listed
        // here, such as the finished state, keep whatever text onFinish set.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉开始刷新");
                mProgressView.setVisibility(GONE);
                break;
            case Refreshing:
                mHeaderText.setText("正在刷新");
                mProgressView.setVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("释放刷新...");
                mProgressView.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starts the spin as soon as the user releases, by reusing onStartAnimator.
        onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // 36000 degrees over 100000 ms is 100 turns, one turn per second. onFinish replaces this
        // animation with a zero-duration rotation.
        mProgressView.animate().rotation(36000).setDuration(100000);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    public void setLastUpdateTime(Date date) {
        mLastTime = date;
        mLastTimeRefreshText.setText(mLastUpdateFormat.format(date));
        // Saving is skipped when no store was opened and inside the layout editor preview. apply
        // writes the value asynchronously.
        if (mShared != null && !isInEditMode()) {
            mShared.edit().putLong(KEY_LAST_UPDATE_TIME, date.getTime()).apply();
        }
    }
}
