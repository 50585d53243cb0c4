/*
 * Handles a tap on the reward dialog by index. Index 0 only closes the reward dialog, index 1 also
 * closes the sign dialog and may switch MainActivity to tab 1, and any other index does nothing.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.Global

class RewardClickItemCallback(private val index: Int) : OnActivityEnable {
    override fun callback() {
        when (index) {
            0 -> {
                AskFragment.rewardDialog?.dismiss()
            }
            
            1 -> {
                AskFragment.rewardDialog?.dismiss()
                AskFragment.signDialog?.dismiss()
                // When Global.isHuaWeiPkg() is true, index 1 closes both dialogs but leaves the
                // tab unchanged.
                if (!Global.isHuaWeiPkg()) {
                    // Both changeTab and the ViewPager's currentItem are set to 1; each step is
                    // skipped if MainActivity.getInstance() returns null.
                    MainActivity.getInstance()?.changeTab(1)
                    MainActivity.getInstance()?.mainBinding?.viewPager?.currentItem = 1
                }
            }
        }
    }
}
