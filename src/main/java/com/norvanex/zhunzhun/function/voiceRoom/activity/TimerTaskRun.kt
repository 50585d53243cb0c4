/*
 * Each run pre-increments the activity's taskCount and shows the formatted time in the
 * talking-time label, so a count of 0 displays getTimeString(1).
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.widget.TextView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity

class TimerTaskRun(
    private val activity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_talking_time).text =
            VoiceChatActivity.getTimeString(++activity.taskCount)
    }
}
