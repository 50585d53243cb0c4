/*
 * Action that copies Agora volume reports into two meter views: the report with uid 0 drives
 * audio_volume_view1, and every other report drives audio_volume_view.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.widget.AudioVolumeView
import io.agora.rtc2.IRtcEngineEventHandler

internal class AudioVolumeIndicationAction(
    private val speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
    private val voiceRoomActivity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        // A null speakers array makes the action do nothing.
        speakers?.apply {
            voiceRoomActivity.run {
                for (speaker in this@apply) {
                    // Agora reports the local user as uid 0. Its level is shown only while vad is
                    // 1, and any other vad value sets the meter to 0.
                    if (speaker.uid == 0) {
                        if (speaker.vad == 1)
                            findViewById<AudioVolumeView>(R.id.audio_volume_view1).setVolume(
                                speaker.volume)
                        else {
                            findViewById<AudioVolumeView>(R.id.audio_volume_view1).setVolume(0)
                        }
                    } else {
                        // All remote reports write to the same view, so when several arrive in one
                        // array the last one sets the level.
                        findViewById<AudioVolumeView>(R.id.audio_volume_view).setVolume(
                            speaker.volume)
                    }
                }
            }
        }
    }
}
