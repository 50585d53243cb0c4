/*
 * Login-expired action for the coupon check: only reopens the bounty dialog with false, and it
 * does not clear user data or prompt a login.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.view.View
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.callback.OnActivityEnable

class SelectBountyDialogLoginExpiredAction constructor(private var emotionTalkActivity: EmotionTalkActivity,private var activity: Activity, private var view: View, private var dataBean: PayInfoBeanResp.DataBean) : OnActivityEnable {
    override fun callback() {
        emotionTalkActivity.showRealSelectBountyDialog(activity, view, dataBean, false)
    }

}
