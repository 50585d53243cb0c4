/*
 * Dialog click handler for the expert reminder popup. Every button sends a click event to
 * SensorsDataAnalysis under "pop_window_reminder". Only confirm goes on to ask VoiceChatManager
 * for the notice status of the expert given at construction.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.DialogUtils

class AddExpertTipsClickCallback(
    private val activity: Activity,
    private val expertId: String
) :
    DialogUtils.Companion.DialogClickCallback {
    override fun onConfirm() {
        SensorsDataAnalysis.PopWindowClick_Universal("pop_window_reminder", "confirm")
        VoiceChatManager.getExpertNoticeStatus(activity, expertId)
    }

    override fun onCancel() {
        SensorsDataAnalysis.PopWindowClick_Universal("pop_window_reminder", "close")
    }

    override fun directlyClose() {
        SensorsDataAnalysis.PopWindowClick_Universal("pop_window_reminder", "close")
    }
}
