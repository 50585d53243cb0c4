/*
 * Handles taps in the daily attendance reward dialog by acting on the dialogs held in
 * AskFragment's shared static fields. Each tap runs inside a callback passed to
 * Global.whenActivityEnable with this listener's fragment, activity and hadFragment.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.NewDailyAttendanceRewardDialog
import com.norvanex.zhunzhun.utils.Global

class RewardDialogListener(
    private val fragment: Fragment?,
    private val activity: Activity?,
    private val hadFragment: Boolean
) : NewDailyAttendanceRewardDialog.OnClickItemListener {

    override fun clickItem(index: Int) {
        Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
            override fun callback() {
                when (index) {
                    0 -> {
                        AskFragment.rewardDialog?.dismiss()
                    }
                    // Index 1 closes both the reward and sign dialogs, then switches MainActivity
                    // to tab 1 and its view pager to page 1, unless Global.isHuaWeiPkg() is true.
                    // Any index other than 0 or 1 does nothing.
                    1 -> {
                        AskFragment.rewardDialog?.dismiss()
                        AskFragment.signDialog?.dismiss()
                        if (!Global.isHuaWeiPkg()) {
                            MainActivity.instance?.changeTab(1)
                            MainActivity.instance?.mainBinding?.viewPager?.setCurrentItem(1)
                        }
                    }
                }
            }
        })
    }
}
