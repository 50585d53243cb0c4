/*
 * Handles the HTTP reply to a free coupon payment. Each outcome is passed to
 * Global.whenActivityEnable. Its callback dismisses talkActivity's loading dialog and shows a
 * toast. On success it also finishes the activity and opens TalkPayResultActivity.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class FreeCouponPayCallBack(private val activity: Activity,
                            private val talkActivity: EmotionTalkActivity,
                            private val dataBean: PayInfoBeanResp.DataBean): HttpUtils.HttpCallback {
    /**
     * The response data is ignored, and the result screen takes its order id from
     * EmotionTalkActivity.order_id.
     */
    override fun onSuccess(data: Any?) {
        Global.whenActivityEnable(null, activity,false, object : OnActivityEnable {
            override fun callback() {
                talkActivity.loadingDialog?.dismiss()
                AbScreenUtils.showToast(activity,"支付成功！")
                activity.finish()
                TalkPayResultActivity.launch(
                    activity,
                    dataBean,
                    EmotionTalkActivity.order_id
                )
            }
        })
    }

    override fun onLoginExpired() {
        Global.whenActivityEnable(null, activity,false, object : OnActivityEnable {
            override fun callback() {
                talkActivity.loadingDialog?.dismiss()
                AbScreenUtils.showToast(activity, "登录过期，请退出后重试！")
            }
        })
    }

    /**
     * Shows the toast "consulting the counselor failed, please retry".
     */
    override fun onFail() {
        Global.whenActivityEnable(null, activity,false, object : OnActivityEnable {
            override fun callback() {
                talkActivity.loadingDialog?.dismiss()
                AbScreenUtils.showToast(activity, "咨询咨询师失败，请重试~")
            }
        })
    }
}
