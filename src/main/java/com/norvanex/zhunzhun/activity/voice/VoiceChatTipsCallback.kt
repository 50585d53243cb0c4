/*
 * Handles the buttons of the free voice chat tips dialog. On confirm, TeenImRestrictionGuard may
 * stop the flow first. A logged-in user may then get an agreement status query. The connect is
 * routed in one of three ways: a direct voice chat activity, leaving the current voice room before
 * connecting, or requesting connect data. Afterwards a flag records that the tips were shown. On
 * cancel, a failure reason goes into VoiceChatManager's shared fields and is reported.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.adolescentModel.TeenImRestrictionGuard
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.activity.DirectVoiceChatActivity
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

/**
 * VoiceChatTipsCallback - 免费语音聊天提示弹窗的按钮回调
 *
 *   - onConfirm: 继续连麦流程，并记录已展示标记
 *   - onCancel: 记录取消原因并上报
 */
internal class VoiceChatTipsCallback(
    private val expertId: String?,
    private val activity: Activity,
    private val openVoiceType: String,
    private val specialChatMode: Int,
    private val bean: ChatResourceBean.DataBean
) : DialogUtils.Companion.DialogClickCallback {

    /**
     * 确认：继续连麦，并设置 IS_SHOW_FREE_TIME_CHAT_KEY 已展示标记
     */
    override fun onConfirm() {
        // When the guard blocks, nothing below runs, so the shown flag at the end is not set
        // either.
        if (TeenImRestrictionGuard.block(activity, expertId)) return

        if (Global.isLogin(activity)) {
            // The agreement status is queried only when the flag keyed by USER_ID plus this suffix
            // is not stored as true.
            if (!SPUtils.getBoolean(activity, Global.USER_ID + "_QUERY_AGREE", false)) {
                RetrofitUtils.queryAgreementStatus(activity, AgreementStatusCallback(activity))
            }
        }

        // Example: openVoiceType "2" with specialChatMode 0 opens DirectVoiceChatActivity, while
        // "2" with mode 1 falls through to the voice-room branch.
        if (openVoiceType == "2" && specialChatMode == 0) {
            DirectVoiceChatActivity.launch(activity, expertId, bean.channel)
        } else {
            if (VoiceRoomActivity.instance != null) {
                val instance = VoiceRoomActivity.instance
                if (instance != null) {
                    DialogUtils.showLoadingDialog(activity)
                    // Sends action code 106 for the room this user is in, and passes bean on to
                    // the success action.
                    VoiceRoomManager.userChannelAction(
                        activity,
                        instance.channel,
                        instance.agoraUid,
                        106,
                        Global.USER_ID,
                        instance.vc_id,
                        ExitRoomAndConnectAction(activity, expertId, bean),
                        ExitRoomFailedAction,
                        false
                    )
                }
            } else {
                VoiceChatManager.requestVoiceConnectDataOpen(activity, expertId, bean)
            }
        }

        SPUtils.putBoolean(activity, Global.IS_SHOW_FREE_TIME_CHAT_KEY, true)
    }

    /**
     * 取消：记录失败原因 "five free voice cancel" 并上报 User_RequestChat
     */
    override fun onCancel() {
        VoiceChatManager.zz_is_success = false
        VoiceChatManager.zz_fail_reason = "five free voice cancel"
        SensorsDataAnalysis.User_RequestChat(expertId!!, VoiceChatManager.zz_is_success, VoiceChatManager.zz_fail_reason)
    }

    /**
     * Closing the dialog directly does nothing and reports nothing.
     */
    override fun directlyClose() {
    }
}
