/*
 * Success action for the kinds-resource lookup: casts the response to a list of resource entries
 * and opens the bounty dialog with true only when the list is non-empty.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.view.View
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.vip.bean.GetUserKindsResourceBean

class KindsResourceBountyDialogSuccessAction constructor(private var data: Any?, private var emotionTalkActivity: EmotionTalkActivity,
                                                         private var activity: Activity, private var view: View, private var dataBean: PayInfoBeanResp.DataBean) : OnActivityEnable {
    override fun callback() {
        val result = data as MutableList<GetUserKindsResourceBean.DataBean>
        if (result!!.size > 0) {
            // Only index 0 is read: with three entries, kind, id and name come from the first and
            // the other two are ignored. These fields are set before the dialog call is made.
            emotionTalkActivity.resource_type = result!![0].resource_kind
            emotionTalkActivity.resource_id = result!![0].resource_id
            emotionTalkActivity.resource_name = result!![0].resource_name
            emotionTalkActivity.showRealSelectBountyDialog(activity, view, dataBean, true)
        } else {
            emotionTalkActivity.showRealSelectBountyDialog(activity, view, dataBean, false)
        }
    }
}
