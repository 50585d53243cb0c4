/*
 * Turns a click in NewDailyAttendanceRewardDialog into a RewardClickItemCallback for that index
 * and hands it, with the stored fragment, activity and hadFragment, to Global.whenActivityEnable.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.customview.NewDailyAttendanceRewardDialog
import com.norvanex.zhunzhun.utils.Global

class RewardDialogClickItemListener(private val fragment: Fragment, private val activity: Activity, private val hadFragment: Boolean) : NewDailyAttendanceRewardDialog.OnClickItemListener {
    override fun clickItem(index: Int) {
        Global.whenActivityEnable(fragment, activity, hadFragment, RewardClickItemCallback(index))
    }
}
