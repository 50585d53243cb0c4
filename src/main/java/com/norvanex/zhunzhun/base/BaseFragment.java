/*
 * Gives fragments page-view and timer analytics, using the runtime subclass's simple name as the
 * page name. onResume refreshes the referrer and reports a page view, and onPause ends the timer
 * with the same name and referrer, so each visit yields a matched pair. Each lifecycle and
 * visibility callback is also forwarded to both the Sensors and the ThinkingData fragment track
 * helpers.
 */
package com.norvanex.zhunzhun.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Updated only in onResume, so onPause ends the timer with the referrer of the same visit.
     */
    public String referrer = "";
    /**
     * Evaluated at construction on the runtime class, so each subclass reports under its own name.
     */
    public String className = getClass().getSimpleName();

    @Override
    public void onPause() {
        Log.d(TAG, "onPause.zz_page_name：" + SensorsDataManager.Companion.getPageName());
        Log.d(TAG, "onPause.zz_referrer：" + referrer);
        // The timer ends before super.onPause, while both SDK helpers are notified after it.
        SensorsDataAnalysis.Companion.trackTimerEnd(className, referrer);
        super.onPause();
        //TD　AOP例报
        FragmentTrackHelper.trackFragmentPause(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this);

    }

    @Override
    public void onResume() {
        // The referrer is read fresh on every resume, since another page may have changed it since
        // the last visit.
        referrer = SensorsDataManager.Companion.getReferrer();
        Log.d(TAG, "onResume：pageName：" + className);
        Log.d(TAG, "onResume：referrer：" + referrer);
        SensorsDataAnalysis.Companion.pageViewTrack(className, referrer);
        super.onResume();
        //TD　AOP例报
        FragmentTrackHelper.trackFragmentResume(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onCreateView: " + className);
       // TD　AOP例报
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //TD　AOP例报
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //TD　AOP例报
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
