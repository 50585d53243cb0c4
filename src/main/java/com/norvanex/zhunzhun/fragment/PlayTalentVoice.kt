/*
 * Starts the voice intro of a recommended talent, shows a loading toast, then attaches the state
 * and error listeners that animate the icon and report failures.
 */
package com.norvanex.zhunzhun.fragment

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC.Companion.TAG
import com.norvanex.zhunzhun.utils.AudioPlayer
import kotlin.jvm.internal.Ref

suspend fun playTalentVoice(
    fragment: NewConstellationFragmentC,
    bean: RecommendTalentListBean.DataBean,
    adapter: BaseQuickAdapter<*, *>,
    position: Int
) {
    TAG
    val player = AudioPlayer.getInstance(fragment.requireContext())
    player?.play(bean.voice_intro)
            ToastUtils.showShort("语音正在加载中~")
            val ivVoice = Ref.ObjectRef<View>()
            // The iv_voice view at this adapter position is captured now but used only later. The
            // state listener casts it to ImageView once playback is prepared.
            ivVoice.element = adapter.getViewByPosition(position, R.id.iv_voice)
            player?.setOnStateChangeListener(TalentVoiceStateListener(player, ivVoice))
            player?.setOnErrorListener(TalentVoiceErrorListener())
}
