/*
 * Keeps one shared MediaPlayer that streams audio from a path, reports state changes and errors to
 * two optional listeners, and runs a frame animation on an ImageView while a voice message plays.
 * play() resets the player, sets the source and prepares it asynchronously. The prepared callback
 * records the duration and starts playback only when a state listener is set. pause, resume and
 * stop check isPlaying and mIsPrepared before calling the MediaPlayer.
 */
package com.norvanex.zhunzhun.utils

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.text.TextUtils
import android.widget.ImageView
import com.blankj.utilcode.util.NetworkUtils
import com.norvanex.zhunzhun.R
import java.io.IOException

class AudioPlayer private constructor(private val mContext: Context) {
    val TAG: String = AudioPlayer::class.java.simpleName

    /**
     * Releases the MediaPlayer, which can't be used after that, and clears the shared instance
     * only if it still points here, so the next getInstance builds a new player instead of handing
     * back a released one.
     */
    fun onComplete() {
        mMediaPlayer.reset()
        mMediaPlayer.release()
        mIsPrepared = false
        synchronized(AudioPlayer::class.java) {
            if (sInstance === this) sInstance = null
        }
    }

    private lateinit var voicePlayAnimationDrawable: AnimationDrawable

    companion object {
        /**
         * Checks twice, the second time under the class lock, and keeps the application context so
         * the singleton holds no Activity.
         */
        fun getInstance(context: Context): AudioPlayer? = sInstance ?: synchronized(AudioPlayer::class.java) {
            sInstance ?: AudioPlayer(context.applicationContext).also { sInstance = it }
        }

        var sInstance: AudioPlayer? = null
    }

    private val mMediaPlayer = MediaPlayer()

    private var mIsPrepared: Boolean = false

    private var mCurPosition: Int = 0

    private var mDuration: Int = 0

    private var mOnStateChangeListener: OnStateChangeListener? = null
    private var mOnErrorListener: OnErrorListener? = null

    /**
     * Must stay below the mMediaPlayer declaration, because initializers and init blocks run in
     * declaration order.
     */
    init {
        mMediaPlayer.setOnPreparedListener {
            mIsPrepared = true
            mDuration = it.duration
            // Playback starts only when a state listener is set; without one the player stays
            // prepared, and resume() can start it later.
            mOnStateChangeListener?.let {
                it.onPrepared()
                mMediaPlayer.start()
            }
        }
        // Only forwards the event; the player stays prepared and is not released.
        mMediaPlayer.setOnCompletionListener {
            mOnStateChangeListener?.onComplete()
        }
        mMediaPlayer.setOnErrorListener { mp, what, extra ->
            mIsPrepared = false
            mOnErrorListener?.onError(what, extra.toString())
            // Returning false makes MediaPlayer also call the completion listener after the error.
            false
        }
        mMediaPlayer.setOnSeekCompleteListener {
            mOnStateChangeListener?.onSeekComplete()
        }
    }

    /**
     * Has the same value 1 as MediaPlayer.MEDIA_ERROR_UNKNOWN, so a listener needs the message to
     * tell the two apart.
     */
    var ERROR_NETWORK_DISCONNECTED: Int = 1

    fun setOnStateChangeListener(mOnStateChangeListener: OnStateChangeListener?) {
        this.mOnStateChangeListener = mOnStateChangeListener
    }

    fun setOnErrorListener(mOnErrorListener: OnErrorListener?) {
        this.mOnErrorListener = mOnErrorListener
    }

    fun play(path: String?) {
        if (TextUtils.isEmpty(path)) return
        if (!NetworkUtils.isConnected()) {
            mOnErrorListener?.let {
                mOnErrorListener?.onError(ERROR_NETWORK_DISCONNECTED, "Network disconnected")
            }
            return
        }
        try {
            // reset() returns the player to Idle from any state so setDataSource is allowed;
            // path!! holds because TextUtils.isEmpty is true for null.
            mMediaPlayer.reset()
            mMediaPlayer.setDataSource(path!!)
            mMediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
            mIsPrepared = false
            mOnErrorListener?.onError(MediaPlayer.MEDIA_ERROR_IO, e.toString())
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            mIsPrepared = false
            mOnErrorListener?.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, e.toString())
        }
    }

    fun pause() {
        if (mMediaPlayer.isPlaying) {
            mMediaPlayer.pause()
            mOnStateChangeListener?.let {
                mOnStateChangeListener!!.onPause()
            }
        }
    }

    fun resume() {
        if (mIsPrepared && !mMediaPlayer.isPlaying) {
            mMediaPlayer.start()
            mOnStateChangeListener?.let {
                mOnStateChangeListener!!.onResume()
            }
        }
    }

    fun startVoiceAnimation(iv_record_icon: ImageView) {
        this.stopVoiceAnimation()

        iv_record_icon.setImageResource(R.drawable.chat_activity_play_voice_animation_peer)

        // The cast needs the resource to be an animation-list. Only one drawable is held, so
        // starting on another view first stops the previous one.
        voicePlayAnimationDrawable = iv_record_icon.drawable as AnimationDrawable
        voicePlayAnimationDrawable.start()

    }

    fun stop() {
        if (mMediaPlayer.isPlaying || mIsPrepared) {
            mMediaPlayer.stop()
            // A stopped MediaPlayer must be prepared again before start, so clearing the flag
            // keeps resume() from starting it; play() prepares it again.
            mIsPrepared = false
            mOnStateChangeListener?.let {
                mOnStateChangeListener!!.onStop()
            }
        }
    }

    fun stopVoiceAnimation() {
        if (this::voicePlayAnimationDrawable.isInitialized) {
            if (voicePlayAnimationDrawable.isRunning) {
                voicePlayAnimationDrawable.stop()
                voicePlayAnimationDrawable.selectDrawable(0)
            }
        }
    }

    interface OnStateChangeListener {
        fun onPrepared()

        fun onComplete()

        fun onPause()

        fun onResume()

        fun onStop()

        fun onSeekComplete()
    }

    interface OnErrorListener {
        fun onError(what: Int, message: String)
    }
}
