/*
 * Fail action: calls showRealSelectBountyDialog with false, exactly as the login-expired action
 * does, so a failed lookup and an expired login produce the same dialog.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.view.View
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.callback.OnActivityEnable

class KindsResourceBountyDialogFailAction constructor( private var emotionTalkActivity: EmotionTalkActivity,private var activity: Activity, private var view: View, private var dataBean: PayInfoBeanResp.DataBean) : OnActivityEnable {
    override fun callback() {
        emotionTalkActivity.showRealSelectBountyDialog(activity, view, dataBean, false)
    }

}
