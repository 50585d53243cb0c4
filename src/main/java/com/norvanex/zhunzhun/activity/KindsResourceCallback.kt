/*
 * Turns the answer to a request for the user's resource kinds into a call to
 * AstrologicalQuestionsActivity.showRealSelectBountyDialog. The last argument is true only when at
 * least one resource came back. Every outcome passes its work to Global.whenActivityEnable with
 * the stored activity. On success the first entry's kind, id and name are copied into
 * AstrologicalQuestionsActivity's static fields first. Other code reads them there, such as the
 * resource_type check in PayWithCouponsCallback.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import android.view.View
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class KindsResourceCallback(
    val activity: Activity,
    val view: View,
    val card_str: String,
    val question_des: String?,
    val isFinishAgain: Boolean

) : HttpUtils.HttpCallback {
    /**
     * Failure and login expiry both open the same dialog as an empty list does, with false as the
     * last argument, and show no login prompt.
     */
    override fun onFail() {
        Global.whenActivityEnable(null, activity, false,
            {
                AstrologicalQuestionsActivity.showRealSelectBountyDialog(
                    activity, view, card_str, question_des, isFinishAgain, false
                )
            }
        )
    }

    override fun onLoginExpired() {
        Global.whenActivityEnable(null, activity, false,
            {
                AstrologicalQuestionsActivity.showRealSelectBountyDialog(
                    activity, view, card_str, question_des, isFinishAgain, false
                )
            }
        )
    }

    override fun onSuccess(o: Any?) {
        Global.whenActivityEnable(null, activity, false,
            {
                // The response must be a list of DataBean; anything else throws ClassCastException
                // when this cast runs.
                val kindsResource = o as MutableList<GetUserKindsResourceBean.DataBean>
                if (kindsResource.size > 0) {
                    // Only the first entry counts: for a list [A, B], A's kind, id and name are
                    // stored and B is ignored.
                    AstrologicalQuestionsActivity.resource_type = kindsResource[0].resource_kind
                    AstrologicalQuestionsActivity.resource_id = kindsResource[0].resource_id
                    AstrologicalQuestionsActivity.resource_name = kindsResource[0].resource_name
                    AstrologicalQuestionsActivity.showRealSelectBountyDialog(
                        activity, view, card_str, question_des, isFinishAgain, true
                    )
                } else {
                    AstrologicalQuestionsActivity.showRealSelectBountyDialog(
                        activity, view, card_str, question_des, isFinishAgain, false
                    )
                }
            }
        )
    }
}
