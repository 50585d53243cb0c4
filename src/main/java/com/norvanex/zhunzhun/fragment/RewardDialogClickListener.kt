/*
 * Handles the two buttons of the daily attendance reward dialog, acting only when
 * Global.whenActivityEnable calls back for the given fragment and activity. Index 0 closes the
 * reward dialog, and index 1 also closes the sign dialog and, outside the Huawei package, moves
 * MainActivity to its second tab.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.NewDailyAttendanceRewardDialog
import com.norvanex.zhunzhun.utils.Global

class RewardDialogClickListener(
    private val fragment: Fragment,
    private val activity: Activity,
    private val hadFragment: Boolean
) : NewDailyAttendanceRewardDialog.OnClickItemListener {
    override fun clickItem(index: Int) {

        Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
            override
            fun callback() {
                // Any index other than 0 or 1 does nothing.
                when (index) {
                    0 -> {
                        // These dialogs are the static ones on NewHomeFragmentA, not the ones on
                        // NewHomeFragment that RewardItemCallback uses.
                        NewHomeFragmentA.rewardDialog?.dismiss()
                    }
                    1 -> {
                        NewHomeFragmentA.rewardDialog?.dismiss()
                        NewHomeFragmentA.signDialog?.dismiss()
                        if (!Global.isHuaWeiPkg()) {
                            MainActivity.getInstance()?.changeTab(1)
                            MainActivity.getInstance()?.mainBinding?.viewPager?.currentItem = 1
                        }
                    }

                }
            }
        })

    }
}
