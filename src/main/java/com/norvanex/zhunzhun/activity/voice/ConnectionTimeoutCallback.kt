/*
 * Closes the voice chat screen when invoked, by finishing the activity it was built with.
 */
package com.norvanex.zhunzhun.activity.voice

/** 关闭语音聊天页面的回调 */
internal class ConnectionTimeoutCallback(
        private val activity: VoiceChatActivity
) : () -> Unit {

        override fun invoke() {
                activity.finish()
        }
}
