/*
 * Runs the reward dialog button action for a fixed index when invoked as an OnActivityEnable
 * callback, using NewHomeFragment's static dialogs: 0 closes the reward dialog, and 1 also closes
 * the sign dialog and, outside the Huawei package, switches MainActivity to tab 1.
 */
package com.norvanex.zhunzhun.fragment

import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.Global

internal class RewardItemCallback(private val index: Int) : OnActivityEnable {
    override fun callback() {
        when (index) {
            0 -> {
                NewHomeFragment.rewardDialog?.dismiss()
            }
            1 -> {
                NewHomeFragment.rewardDialog?.dismiss()
                NewHomeFragment.signDialog?.dismiss()
                // 非华为包时切换到第二个标签页
                if (!Global.isHuaWeiPkg()) {
                    MainActivity.getInstance()?.changeTab(1)
                    MainActivity.getInstance()?.mainBinding?.viewPager?.setCurrentItem(1)
                }
            }
        }
    }
}
