/*
 * Turns the three outcomes of an HTTP request into action objects and passes each one to
 * Global.whenActivityEnable with the activity and false. The success action receives the raw
 * response data. The fail and login-expired actions receive only the activity, view and dataBean
 * needed to reopen the bounty dialog.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.view.View
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class KindsResourceBountyDialogCallback constructor(private var activity: Activity,private var emotionTalkActivity: EmotionTalkActivity,
                                                    private var view: View, private var dataBean: PayInfoBeanResp.DataBean) : HttpUtils.HttpCallback {
    override fun onSuccess(data: Any?) {
        Global.whenActivityEnable(null,activity, false, KindsResourceBountyDialogSuccessAction(data,emotionTalkActivity,activity,view,dataBean))
    }

    override fun onLoginExpired() {
        Global.whenActivityEnable(null,activity, false, KindsResourceBountyDialogLoginExpiredAction(emotionTalkActivity,activity,view,dataBean))
    }

    override fun onFail() {
        Global.whenActivityEnable(null,activity, false, KindsResourceBountyDialogFailAction(emotionTalkActivity,activity,view,dataBean))
    }

}
