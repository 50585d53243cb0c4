/*
 * Opens the bounty dialog after a request for the user's ask coupons. The last argument is true
 * only when the list is not empty, and failure and login expiry pass false. Every branch goes
 * through Global.whenActivityEnable. Unlike KindsResourceCallback, success writes no shared fields
 * here, because only the list size matters.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import android.view.View
import com.norvanex.zhunzhun.function.vip.bean.GetMyAskCouponsBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class SelectBountyDialogCallback(
    val activity: Activity,
    val view: View,
    val card_str: String,
    val question_des: String?,
    val isFinishAgain: Boolean
) : HttpUtils.HttpCallback {
    override fun onFail() {
        Global.whenActivityEnable(null, activity, false,
            {
                AstrologicalQuestionsActivity.showRealSelectBountyDialog(
                    activity, view, card_str, question_des, isFinishAgain, false
                )
            }
        )
    }

    /**
     * Login expiry shows no login prompt here; the dialog just opens as if there were no coupons.
     */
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
                val couponsResult = o as MutableList<GetMyAskCouponsBean>
                // One or more coupons give true and an empty list gives false. The contents of the
                // coupons are never read.
                if (couponsResult.size > 0) {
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
