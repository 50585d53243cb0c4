/*
 * OnActivityEnable callback for login expiry. It makes exactly the same showRealSelectBountyDialog
 * call as SelectBountyFailCallback, again passing false.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.view.View
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.callback.OnActivityEnable

class SelectBountyLoginExpiredCallback(private val talkActivity: EmotionTalkActivity,
                                       private val activity: Activity,
                                       private val view: View,
                                       private val dataBean: PayInfoBeanResp.DataBean): OnActivityEnable {
    override fun callback() {
        talkActivity.showRealSelectBountyDialog(activity,  view, dataBean,false)
    }

}
