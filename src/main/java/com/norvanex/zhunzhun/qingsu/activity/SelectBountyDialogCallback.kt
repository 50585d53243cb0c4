/*
 * Routes the result of the coupon request through Global.whenActivityEnable. Success hands the
 * response data to SelectBountyDialogSuccessAction, while fail and login expiry each queue an
 * action that reopens the bounty dialog with false.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.view.View
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class SelectBountyDialogCallback constructor(private var activity: Activity,private var emotionTalkActivity: EmotionTalkActivity,
                                             private var view: View, private var dataBean: PayInfoBeanResp.DataBean) : HttpUtils.HttpCallback {
    /**
     * The data is passed on unparsed, and the cast to a list happens later inside the action.
     */
    override fun onSuccess(data: Any?) {
        Global.whenActivityEnable(null,activity, false, SelectBountyDialogSuccessAction(data,emotionTalkActivity,activity,view,dataBean))
    }

    override fun onFail() {
        Global.whenActivityEnable(null,activity, false, SelectBountyDialogFailAction(emotionTalkActivity,activity,view,dataBean))
    }

    override fun onLoginExpired() {
        Global.whenActivityEnable(null,activity, false, SelectBountyDialogLoginExpiredAction(emotionTalkActivity,activity,view,dataBean))
    }


}
