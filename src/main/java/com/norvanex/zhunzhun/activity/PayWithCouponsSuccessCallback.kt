/*
 * Called through OnActivityEnable after a successful payment: it dismisses the shared loading
 * dialog, shows a toast, finishes this activity and launches the pay result screen with the shared
 * dice bean.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.AbScreenUtils

class PayWithCouponsSuccessCallback(
        val activity: Activity,
        val questionDes: String?,
        val isFinishAgain: Boolean
) : OnActivityEnable {
    override fun callback() {
        AstrologicalQuestionsActivity.loadingDialog?.dismiss()

            AbScreenUtils.showToast(
                activity,
                "支付成功！"
            )
            activity.finish()

            // The question text is written to the shared bean first, because launch passes that
            // same bean on.
            AstrologicalQuestionsActivity.myDiceInfoDataBean.question_desc = questionDes
            AstrologicalPayResultActivity.launch(
                activity,
                AstrologicalQuestionsActivity.myDiceInfoDataBean,
                isFinishAgain);
    }
}
