/*
 * Starts playing a talent's voice intro and links the player's state to an icon on one adapter
 * row. The row's iv_voice view is found by position and animated once playback is prepared. The
 * animation stops on stop or completion, and an error only shows a toast.
 */
package com.norvanex.zhunzhun.fragment

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.utils.AudioPlayer

/**
 * 播放达人语音
 */
private suspend fun NewHomeFragmentA.playTalentVoice(
    bean: RecommendTalentListBean.DataBean,
    adapter: BaseQuickAdapter<*, *>,
    position: Int
) {
    // audioPlayer may be null, so each later call uses a safe call, and in that case nothing plays
    // and no listener is set.
    val audioPlayer = AudioPlayer.getInstance(requireContext())
    audioPlayer?.play(bean.voice_intro)
    ToastUtils.showShort("语音正在加载中~")
    var ivVoice: View? = null
    // The view is looked up once here, so the animation targets whatever view held this position
    // at the moment of the call.
    ivVoice = adapter.getViewByPosition(position, R.id.iv_voice)
    audioPlayer?.setOnStateChangeListener(object : AudioPlayer.OnStateChangeListener {
        override fun onPrepared() {
            // audioPlayer is a local val, so inside these callbacks it is smart-cast to non-null.
            audioPlayer.startVoiceAnimation(ivVoice as ImageView)
        }

        override fun onPause() {

        }

        override fun onStop() {
            audioPlayer.stopVoiceAnimation()
        }

        override fun onComplete() {
            audioPlayer.stopVoiceAnimation()
        }

        override fun onResume() {
        }

        override fun onSeekComplete() {
        }
    })
    // The error handler does not stop the icon animation.
    audioPlayer?.setOnErrorListener(object : AudioPlayer.OnErrorListener {
        override fun onError(errorCode: Int, errorMessage: String) {
            ToastUtils.showShort("播放语音出错")
        }
    })
}
