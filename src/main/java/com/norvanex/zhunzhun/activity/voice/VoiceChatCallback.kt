/*
 * Receives the blacklist check result for a chat request and decides whether the voice-connect
 * flow goes on. A blocked result or a failed request clears the loading dialog, writes the outcome
 * into VoiceChatManager's shared zz_is_success and zz_fail_reason fields, and reports them through
 * User_RequestChat. A clear result hands off to getTalentChatStatusOpen.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.customview.CustomRequest
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils

/**
 * VoiceChatCallback — 黑名单检查回调
 *
 * 实现 BlockCallback 接口：
 *   - 黑名单：记录失败原因并提示"操作失败，已将对方加入黑名单！"
 *   - 非黑名单：继续通话流程 getTalentChatStatusOpen
 *   - 请求失败：记录 "network error" 并上报
 */
class VoiceChatCallback(
    private val activity: Activity,
    private val expertId: String?,
    private val expertAvatar: String?,
    private val chatOpen: Int
) : CustomRequest.Companion.BlockCallback {

    // 黑名单判断回调
    // blackList: true=在黑名单中, false=不在黑名单
    override fun isBlock(blackList: Boolean) {
        if (blackList) {
            // 在黑名单中 -> 提示但不进入连麦流程
            activity.runOnUiThread {
                // The blocked branch runs on the UI thread because it dismisses a dialog and shows
                // a toast.
                DialogUtils.dismissLoadingDialog()
                VoiceChatManager.zz_is_success = false
                VoiceChatManager.zz_fail_reason = "black list"
                // expertId.toString() sends the text "null" when the id is null.
                SensorsDataAnalysis.User_RequestChat(
                    expertId.toString(), VoiceChatManager.zz_is_success, VoiceChatManager.zz_fail_reason
                )
                AbScreenUtils.showToast(activity, "操作失败，已将对方加入黑名单！")
            }
        } else {
            // 不在黑名单，可以进入连麦流程
            VoiceChatManager.getTalentChatStatusOpen(activity, expertId, expertAvatar, chatOpen)
        }
    }

    override fun onFail() {
        DialogUtils.dismissLoadingDialog()
        VoiceChatManager.zz_is_success = false
        VoiceChatManager.zz_fail_reason = "network error"
        SensorsDataAnalysis.User_RequestChat(
            expertId.toString(), VoiceChatManager.zz_is_success, VoiceChatManager.zz_fail_reason
        )
    }

    /**
     * An expired login only clears the loading dialog; no failure is recorded or reported.
     */
    override fun onLoginExpired() {
        DialogUtils.dismissLoadingDialog()
    }
}
