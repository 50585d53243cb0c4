/*
 * Listener for the insufficient-balance recharge dialog. A recharge click is only logged. A
 * successful recharge requests the expert's voice chat time again, passing specialChatMode as
 * open_or_close.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.dialog.InsufficientBalanceRechargeDialog
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis

internal class ReserveSuccessRechargeListener(
    private val activity: Activity?,
    private val expertId: String,
    private val openVoiceType: String?,
    private val specialChatMode: Int
) : InsufficientBalanceRechargeDialog.InsufficientBalanceRechargeDialogListener {
    override fun clickRecharge() {
        SensorsDataAnalysis.buttonClickBase("VoiceChatRechargePaymentB", "button_recharge")
    }

    override fun rechargeSuccess() {//直接获取最新余额重新调用
        // A null openVoiceType is sent as an empty string.
        VoiceChatManager.getExpertVoiceChatTime(activity, expertId, openVoiceType ?: "", open_or_close = specialChatMode)
    }
}
