/*
 * Handles a Payment result for a dice order. Only onPaySuccess acts: it stores the question text
 * on the shared bean and, after a delay, closes screens and opens the consult detail for the paid
 * order.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.norvanex.zhunzhun.pay.Payment

class GotoPayCallback(
    private val activity: Activity,
    private val questionDes: String?,
    private val isFinishAgain: Boolean
) : Payment.PayCallBack {

    override fun onPaySuccess(orderId: String?) {
        activity.runOnUiThread {
            AstrologicalQuestionsActivity.myDiceInfoDataBean.question_desc = questionDes

            // Open the consult detail after a short delay
            val handler = Handler(Looper.getMainLooper())
            // Runs on the main looper 500 ms later; AstrologicalQuestionsActivity.instance is
            // finished only when isFinishAgain is set and the instance is non-null.
            handler.postDelayed({
                activity.finish()
                if (isFinishAgain) AstrologicalQuestionsActivity.instance?.finish()
                DiceConsultDetailActivity.start(
                    activity,
                    orderId, 1
                )
            }, 500)

            return@runOnUiThread
        }
    }

    override fun onPayFail() {
        activity.runOnUiThread {
            return@runOnUiThread
        }
    }

    override fun onPayCancel() {
    }

    override fun onLoginExpired() {
        activity.runOnUiThread {
            return@runOnUiThread
        }
    }

    override fun onBack() {
    }

    override fun onDismiss() {
    }
}
