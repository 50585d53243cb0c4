/*
 * Sends the request to go to the voice result screen and ignores both success and failure.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.kryonet.KryonetHttpUtils

/** 发送跳转到语音聊天结果界面 */
internal class GoToVoiceResultCallback : KryonetHttpUtils.Companion.VoiceCallback {

        override fun onSuccess() {}

        override fun onFail() {}
}
