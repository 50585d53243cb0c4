/*
 * Handles item taps in NewDailyAttendanceRewardDialog and runs each action only through
 * Global.whenActivityEnable with the given fragment, activity and hadFragment. Both dialogs are
 * reached through TalkFragment's static rewardDialog and signDialog fields, and positions other
 * than 0 and 1 do nothing.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.NewDailyAttendanceRewardDialog
import com.norvanex.zhunzhun.utils.Global

class RewardDialogClickListener(private val fragment: Fragment?, private val activity: Activity?, private val hadFragment: Boolean):NewDailyAttendanceRewardDialog.OnClickItemListener{
    override fun clickItem(position: Int) {
        Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable{
            override fun callback() {
                when (position) {
                    0 -> {
                        // Position 0 only closes the reward dialog.
                        TalkFragment.rewardDialog?.dismiss()
                    }
                    1 -> {
                        TalkFragment.rewardDialog?.dismiss()
                        TalkFragment.signDialog?.dismiss()
                        // Position 1 also closes the sign dialog and, unless isHuaWeiPkg is true,
                        // moves MainActivity to tab 1; a null instance skips both calls.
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
