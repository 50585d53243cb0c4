/*
 * Abstract click listener that splits taps into single clicks and fast clicks by comparing each
 * tap's time with the last accepted tap; subclasses supply both callbacks.
 */
package com.norvanex.zhunzhun.customview;

import android.view.View;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class CustomClickListener implements  View.OnClickListener{

    private long mLastClickTime;
    /**
     * Default window of 1000 ms; the second constructor overrides it.
     */
    private long timeInterval = 1000;

    public abstract void onSingleClick();

    public abstract void onFastClick();

    public CustomClickListener() {

    }

    public CustomClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // Only accepted clicks move mLastClickTime, so a burst cannot keep extending the window.
        // With 1000 ms, taps at 5000, 5600 and 6100 ms give single, fast, single (6100 − 5000 =
        // 1100), and a gap of exactly the interval counts as fast.
        if (nowTime - mLastClickTime > timeInterval) {
            onSingleClick();
            mLastClickTime = nowTime;
        } else {
            onFastClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }



}
