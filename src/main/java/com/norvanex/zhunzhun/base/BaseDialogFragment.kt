/*
 * Base dialog fragment that forwards lifecycle and visibility events to two analytics trackers,
 * Sensors and ThinkingData, each after calling super. It also offers a way to show the dialog when
 * the host's state may already be saved. It sets private DialogFragment flags by reflection to
 * match what a normal show sets, then adds the fragment with commitAllowingStateLoss.
 */
package com.norvanex.zhunzhun.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.lang.reflect.Field

open class BaseDialogFragment : DialogFragment() {

    /**
     * Simple class name of the runtime subclass, so each subclass gets its own tag.
     */
    val TAG: String = this.javaClass.simpleName

    fun showAllowingStateLoss(manager: FragmentManager?, tag: String?) {
        //允许状态丢失情况下 展示 dialog
        val dismissedField: Field = DialogFragment::class.java.getDeclaredField("mDismissed");
        dismissedField.isAccessible = true
        dismissedField.set(this, false)
        val shownByMeField: Field = DialogFragment::class.java.getDeclaredField("mShownByMe");
        shownByMeField.isAccessible = true
        shownByMeField.set(this, true)
        // A null manager skips the transaction, but the flags above have already been changed.
        val ft: FragmentTransaction? = manager?.beginTransaction()
        ft?.add(this, tag)

        // Unlike commit, this does not throw if the host has already saved its state; the added
        // dialog may then be lost on restore.
        ft?.commitAllowingStateLoss()
    }

    /**
     * 埋点相关
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // Each override calls super first, then hands identical arguments to both trackers in the
        // same order.
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * 埋点相关
     */
    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    /**
     * 埋点相关
     */
    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * 埋点相关
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 埋点相关
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
