/*
 * Holds the activity, expert id, avatar and chatOpen, and passes them to
 * VoiceChatManager.expertVoiceProcess when invoked, so the connect flow can be resumed later.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity

/**
 * ExpertVoiceProcessCallback — 继续执行连麦流程的回调
 *
 * 调用 VoiceChatManager.expertVoiceProcess()。
 */
internal class ExpertVoiceProcessCallback(
    private val activity: Activity,
    private val expertId: String?,
    private val expertAvatar: String?,
    private val chatOpen: Int
) : () -> Unit {
    override fun invoke() {
        VoiceChatManager.expertVoiceProcess(activity, expertId, expertAvatar, chatOpen)
    }
}
