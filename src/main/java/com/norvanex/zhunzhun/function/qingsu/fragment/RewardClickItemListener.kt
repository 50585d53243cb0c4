/*
 * Hands a reward dialog tap to Global.whenActivityEnable together with a RewardClickItemCallback
 * for the tapped position. Along with the callback it passes the fragment, activity and
 * hadFragment flag given at construction.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.customview.NewDailyAttendanceRewardDialog
import com.norvanex.zhunzhun.utils.Global

class RewardClickItemListener(
        private val fragment: Fragment,
        private val activity: Activity,
        private val hadFragment: Boolean
) : NewDailyAttendanceRewardDialog.OnClickItemListener {
    override fun clickItem(position: Int) {
        Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                RewardClickItemCallback(position)
        )
    }
}
