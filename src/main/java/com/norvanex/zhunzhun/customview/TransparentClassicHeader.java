/*
 * Builds a pull-to-refresh header for the SmartRefresh library entirely in code. It holds a row
 * with a spinning refresh icon and a status text, and below that a line with the last update time.
 * The refresh layout drives it through the RefreshHeader callbacks: onStateChanged sets the status
 * text and the icon's visibility, onReleased starts the spin, and onFinish stops the spin, shows
 * the result and, on success, records the current time. The last update time is saved in
 * SharedPreferences under a key built from the context's class name. When the context is a
 * FragmentActivity that already holds fragments, the time is not saved.
 */
package com.norvanex.zhunzhun.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

/**
 * 经典刷新头
 */
@SuppressWarnings({ "UnusedDeclaration" })
public class TransparentClassicHeader extends LinearLayout implements RefreshHeader {

    private ImageView mProgressView;
    private TextView mHeaderText;

    private TextView mLastTimeRefreshText;
    public DateFormat mLastUpdateFormat;
    private LinearLayout mLinearlayout;
    public Date mLastTime;

    private SharedPreferences mShared;
    // initViews appends the context's class name to this key, so each activity class keeps its own
    // last update time.
    private String KEY_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";


    public TransparentClassicHeader(Context context) {
        super(context);
        initViews(context, null);
    }

    public TransparentClassicHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }


    public TransparentClassicHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);  //垂直显示
        setGravity(Gravity.CENTER_HORIZONTAL);  //居中显示

        // Index 0 of the MyClassicHeader styleable is read as a color string. A value that cannot
        // be parsed makes Color.parseColor throw IllegalArgumentException.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyClassicHeader);
        String colorText = array.getString(0);
        array.recycle();
        if (TextUtils.isEmpty(colorText))
            setBackgroundColor(Color.parseColor("#00392357"));//透明
        else
            setBackgroundColor(Color.parseColor(colorText));

        mLinearlayout = new LinearLayout(context);
        mHeaderText = new TextView(context);
        // generateDefaultLayoutParams gives LinearLayout params, which the inner row accepts
        // because it is also a LinearLayout.
        LayoutParams lpHeaderText = generateDefaultLayoutParams();
        lpHeaderText.leftMargin = DimensionUtils.dip2px(context, 5);
        lpHeaderText.height = LayoutParams.WRAP_CONTENT;
        lpHeaderText.width = LayoutParams.WRAP_CONTENT;
        mHeaderText.setLayoutParams(lpHeaderText);
        mHeaderText.setTextColor(Color.WHITE);
        // The sp size is converted to pixels first and passed as COMPLEX_UNIT_PX, so it is not
        // scaled twice.
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.sp2px(context, 13));

        //region 实例化进度条
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(context.getDrawable(R.drawable.homeicon_refresh));
        LayoutParams lpProgress = generateDefaultLayoutParams();
        lpProgress.height = LayoutParams.WRAP_CONTENT;
        lpProgress.width = LayoutParams.WRAP_CONTENT;
        mProgressView.setLayoutParams(lpProgress);
        // A null interpolator makes later rotations run at constant speed, which the endless spin
        // depends on.
        mProgressView.animate().setInterpolator(null);
        //endregion

        LayoutParams lpLinearlayout = generateDefaultLayoutParams();
        lpLinearlayout.topMargin = DimensionUtils.dip2px(context, 29);
        lpLinearlayout.bottomMargin = DimensionUtils.dip2px(context, 5.5f);
        mLinearlayout.setLayoutParams(lpLinearlayout);
        mLinearlayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // This addView overload sets the icon to 18dp square, replacing the wrap_content sizes set
        // above.
        mLinearlayout.addView(mProgressView, DimensionUtils.dip2px(context, 18), DimensionUtils.dip2px(context, 18));
        mLinearlayout.addView(mHeaderText);
        this.addView(mLinearlayout); //添加指定一个半透明


        mLastTimeRefreshText = new TextView(context);
        LayoutParams lpLastUpdate = generateDefaultLayoutParams();
        lpLastUpdate.height = LayoutParams.WRAP_CONTENT;
        lpLastUpdate.width = LayoutParams.WRAP_CONTENT;
        lpLastUpdate.bottomMargin = DimensionUtils.dip2px(context, 10);
        mLastTimeRefreshText.setLayoutParams(lpLastUpdate);
        mLastTimeRefreshText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.sp2px(context, 11));
        mLastTimeRefreshText.setTextColor(Color.parseColor("#8169C1"));
        mLastUpdateFormat = new SimpleDateFormat("上次更新时间: M/d HH:mm", Locale.getDefault()); //设置当前时间
        // For a FragmentActivity that already has fragments, the time is set to now and initViews
        // returns here. mShared stays null, so nothing is saved, and the time line is never added
        // to the header.
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                if (manager != null && manager.getFragments().size() > 0) {
                    setLastUpdateTime(new Date()); //设置此次更新的时间
                    return;
                }
            }
        } catch (Throwable e) {
            // A failure while checking fragments is only logged, and setup continues on the
            // SharedPreferences path.
            e.printStackTrace();
        }

        // For a context class named a.b.C, the key becomes LAST_UPDATE_TIMEa.b.C.
        KEY_LAST_UPDATE_TIME += context.getClass().getName();
        mShared = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        // A missing entry falls back to the current time, which setLastUpdateTime then writes back
        // under the same key.
        setLastUpdateTime(new Date(mShared.getLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis())));

        this.addView(mLastTimeRefreshText);
    }


    @NonNull
    @Override
    public View getView() {
        return this;  //真实的视图就是自己，不能返回null
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header down together with the content while the user pulls.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Releasing starts the same spin that the library's animator callback starts.
        onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // 36000 degrees over 100000 ms is 100 full turns, one turn per second. The rotation target
        // is absolute, so after onFinish resets the icon to 0 the next refresh spins again from
        // zero.
        mProgressView.animate().rotation(36000f).setDuration(100000);  //开始圆形进度条无尽旋转
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (success) {
            mHeaderText.setText("刷新完成");
            if (mLastTime != null) {
                // initViews sets mLastTime on both of its paths, so a successful refresh records
                // the time and saves it when mShared exists.
                setLastUpdateTime(new Date());
            }
        } else
            mHeaderText.setText("刷新失败");
        // A zero duration snaps the icon back to 0 degrees and ends the long rotation.
        mProgressView.animate().rotation(0f).setDuration(0);//停止圆形进度条无尽旋转
        // The layout waits this long before closing, so the finish text stays readable.
        return 500;//延迟500ms执行
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here leave the text and icon unchanged, so the result text set in
        // onFinish stays while the header closes.
        switch (newState) {
            case None:
            // None shares the pull-down text and hides the icon, so the header is back in its
            // starting look once it has closed.
            case PullDownToRefresh:
                mHeaderText.setText("下拉开始刷新");
                mProgressView.setVisibility(GONE);//隐藏圆形进度条
                break;
            case Refreshing:
                mHeaderText.setText("正在刷新");
                mProgressView.setVisibility(VISIBLE);//显示圆形进度条
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("释放刷新...");
                mProgressView.setVisibility(VISIBLE);//显示圆形进度条
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {}

    public void setLastUpdateTime(Date time) {
        mLastTime = time;
        // time must not be null, because both format and getTime use it.
        mLastTimeRefreshText.setText(mLastUpdateFormat.format(time));
        // isInEditMode skips saving in the layout editor. mShared is null when initViews returned
        // early.
        if (mShared != null && !isInEditMode())
            mShared.edit().putLong(KEY_LAST_UPDATE_TIME, time.getTime()).apply();
    }

}
