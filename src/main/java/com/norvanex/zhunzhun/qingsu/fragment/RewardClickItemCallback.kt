/*
 * Runs the action picked in the reward dialog: index 0 closes only the reward dialog, index 1
 * closes both the reward and sign dialogs, and any other index does nothing.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.Global

class RewardClickItemCallback(private val index: Int) : OnActivityEnable {
    override fun callback() {
        when (index) {
            0 -> {
                TalkFragment.rewardDialog?.dismiss()
            }
            1 -> {
                TalkFragment.rewardDialog?.dismiss()
                TalkFragment.signDialog?.dismiss()

                // The tab switch is skipped when Global.isHuaWeiPkg() is true; each call is also
                // skipped if MainActivity.instance or its binding is null.
                if (!Global.isHuaWeiPkg()) {
                    MainActivity.instance?.changeTab(1)
                    MainActivity.instance?.mainBinding?.viewPager?.currentItem = 1
                }
            }
        }
    }
}
