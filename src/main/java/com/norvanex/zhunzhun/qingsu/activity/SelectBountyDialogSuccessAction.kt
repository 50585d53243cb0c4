/*
 * Success action for the coupon check: opens the bounty dialog with true when the response list
 * holds at least one coupon, and with false otherwise.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.view.View
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.vip.bean.GetMyAskCouponsBean

class SelectBountyDialogSuccessAction constructor(private var data: Any?, private var emotionTalkActivity: EmotionTalkActivity,
                                                  private var activity: Activity, private var view: View, private var dataBean: PayInfoBeanResp.DataBean) : OnActivityEnable {
    override fun callback() {
        var result = data as MutableList<GetMyAskCouponsBean>
        // Only the size is read, so one coupon or ten give the same true result, and the entries'
        // contents are never used.
        if (result!!.size > 0) {
            emotionTalkActivity.showRealSelectBountyDialog(activity, view, dataBean, true)
        } else {
            emotionTalkActivity.showRealSelectBountyDialog(activity, view, dataBean, false)
        }
    }
}
