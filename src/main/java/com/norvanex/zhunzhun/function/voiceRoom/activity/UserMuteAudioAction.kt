package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.view.View
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.widget.AudioVolumeView

/**
 * Hides the audio volume view while muted and shows it otherwise. INVISIBLE keeps the view's
 * layout space, so nearby views do not shift.
 */
internal class UserMuteAudioAction(
    private val activity: VoiceRoomActivity,
    private val isMute: Boolean,
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<AudioVolumeView>(R.id.audio_volume_view)
            .visibility = if (isMute) View.INVISIBLE else View.VISIBLE
    }
}
