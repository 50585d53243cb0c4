/*
 * OnActivityEnable callback that reopens the bounty selection dialog through
 * showRealSelectBountyDialog, passing the same activity, view and dataBean with false.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.view.View
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.callback.OnActivityEnable

class SelectBountyFailCallback(private val talkActivity: EmotionTalkActivity,
                               private val activity: Activity,
                               private val view: View,
                               private val dataBean: PayInfoBeanResp.DataBean): OnActivityEnable {
    override fun callback() {
        talkActivity.showRealSelectBountyDialog(activity, view, dataBean, false)
    }
}
