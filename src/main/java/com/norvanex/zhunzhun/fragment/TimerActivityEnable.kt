/*
 * Writes a countdown label into the new-user button. The remaining time is fixed when the object
 * is built, so each tick needs a new instance.
 */
package com.norvanex.zhunzhun.fragment

import android.view.View
import android.widget.TextView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.callback.OnActivityEnable

class TimerActivityEnable(
    private val fragment: NewConstellationFragmentC,
    private val millisUntilFinished: Long
) : OnActivityEnable {

    override fun callback() {
        // Milliseconds are truncated to whole seconds before getTimeString formats them, so 65999
        // becomes 65.
        fragment.view!!.findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.new_user_time_btn).text =
            "倒计时" + VoiceChatActivity.getTimeString((millisUntilFinished / 1000).toInt())
    }
}
