/*
 * Writes the remaining wait time into the tip text of the voice-chat loading layout on each
 * countdown tick.
 */
package com.norvanex.zhunzhun.activity.voice

import android.view.View
import android.widget.TextView
import com.norvanex.zhunzhun.R

/** 等待接听倒计时提示 */
internal class ConnectionTipCountdownCallback(
        private val activity: VoiceChatActivity
) : (Long) -> Unit {

        override fun invoke(second: Long) {
                // Splits the seconds into minutes and seconds, so 125 shows 02:05; minutes are not
                // capped, so 6000 shows 100:00.
                val m = second / 60
                val s = second % 60
                val layoutLoading = activity.findViewById<View>(R.id.layout_voice_chat_loading)
                // Either lookup can return null, and then the tip is skipped without error.
                val tvTip: TextView? = layoutLoading?.findViewById(R.id.tv_voice_chat_tip)
                tvTip?.text = String.format("等待接听剩余  %02d:%02d", m, s)
        }
}
