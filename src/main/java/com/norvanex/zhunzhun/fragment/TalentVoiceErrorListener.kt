/*
 * Tells the user through a short toast that voice playback failed; the error code and message are
 * not shown.
 */
package com.norvanex.zhunzhun.fragment

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC.Companion.TAG
import com.norvanex.zhunzhun.utils.AudioPlayer

class TalentVoiceErrorListener : AudioPlayer.OnErrorListener {
    override fun onError(errorCode: Int, errorMessage: String) {
        TAG
        StringBuilder().append("onError: 播放语音出错:").append(errorMessage)
        ToastUtils.showShort("播放语音出错")
    }
}
