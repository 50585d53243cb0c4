/**
 * Stand-in for the ThinkingData Android SDK's fragment hooks (cn.thinkingdata.analytics.aop):
 * calls the compiler plugin inserted, fully qualified, into fragment lifecycle methods. No-ops.
 */
package cn.thinkingdata.analytics.aop;

import android.os.Bundle;
import android.view.View;

public final class FragmentTrackHelper {
    private FragmentTrackHelper() {
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentPause(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }
}
