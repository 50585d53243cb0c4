package com.norvanex.zhunzhun.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.customview.NewDailyAttendanceRewardDialog
import com.norvanex.zhunzhun.utils.Global

/**
 * Item clicks are routed through Global.whenActivityEnable with a RewardItemCallback for the
 * clicked index.
 */
internal class RewardDialogClickListener(
    private val fragment: Fragment,
    private val activity: Activity?,
    private val hadFragment: Boolean
) : NewDailyAttendanceRewardDialog.OnClickItemListener {
    override fun clickItem(index: Int) {
        Global.whenActivityEnable(fragment, activity, hadFragment, RewardItemCallback(index))
    }
}
