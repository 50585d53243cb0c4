/*
 * Plays the bundled ringtone.mp3 asset through one MediaPlayer kept in a shared volatile field.
 * playRingtone returns early while a player is sounding. Otherwise it releases any old player,
 * then builds, prepares and starts a new one. stopRingtone and every failure path go through
 * releasePlayer, which stops, releases and clears the field.
 */
package com.norvanex.zhunzhun.utils

import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.MediaPlayer
import com.norvanex.zhunzhun.TarotApplication

object RingtoneUtils {

    private const val TAG = "RingtoneUtils"

    @Volatile
    private var ringtonePlayer: MediaPlayer? = null

    /**
     * Clears the field in finally, so a stop or release that throws still leaves no stale player
     * for the next playRingtone call.
     */
    private fun releasePlayer() {
        try {
            ringtonePlayer?.apply {
                if (isPlaying) {
                    stop()
                }
                release()
            }
        } catch (e: Exception) {
            "释放 MediaPlayer 资源出错: $e".e(TAG)
        } finally {
            ringtonePlayer = null
        }
    }

    fun playRingtone(loop: Boolean = false) {
        try {
            if (ringtonePlayer?.isPlaying == true) return
            releasePlayer()

            ringtonePlayer = MediaPlayer().apply {
                isLooping = true
                // The loop flag only picks the attributes: alarm usage with music content when
                // true, voice-communication usage with speech content when false.
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(if (loop) AudioAttributes.USAGE_ALARM else AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(if (loop) AudioAttributes.CONTENT_TYPE_MUSIC else AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
            }

            val afd: AssetFileDescriptor = TarotApplication.application.assets.openFd("ringtone.mp3")

            try {
                ringtonePlayer?.reset()
                ringtonePlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            } finally {
                // A failed close must not stop the ringtone.
                runCatching { afd.close() }
            }
            ringtonePlayer?.prepare()
            ringtonePlayer?.start()
            ringtonePlayer?.setOnCompletionListener { ringtonePlayer?.start() }
        } catch (e: Exception) {
            e.printStackTrace()
            releasePlayer()
        }
    }

    fun stopRingtone() {
        releasePlayer()
    }

}
