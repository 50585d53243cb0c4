/*
 * Drives the voice icon animation from player state. Preparing starts the animation on the held
 * iv_voice view, stopping or completing stops it, and pause, resume and seek leave it as it is.
 */
package com.norvanex.zhunzhun.fragment

import android.view.View
import android.widget.ImageView
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC.Companion.TAG
import com.norvanex.zhunzhun.utils.AudioPlayer
import kotlin.jvm.internal.Ref

class TalentVoiceStateListener(
    private val player: AudioPlayer,
    private val ivVoice: Ref.ObjectRef<View>
) : AudioPlayer.OnStateChangeListener {
    override fun onStop() {
        TAG
        player.stopVoiceAnimation()
    }

    override fun onComplete(
    ) {
        TAG
        player.stopVoiceAnimation()
    }

    override fun onPause() {
        TAG
    }

    override fun onResume() {
        TAG
    }

    override fun onPrepared() {
        TAG
        player.startVoiceAnimation(ivVoice.element as ImageView)
    }

    override fun onSeekComplete() {
        TAG
    }
}
