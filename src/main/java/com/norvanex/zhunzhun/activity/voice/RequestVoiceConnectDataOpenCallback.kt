/*
 * Handles the reply to the voice connection request. On success it passes the Agora app id, access
 * token and channel name, together with the expert id and avatar, to Global.setAgoraData. It then
 * opens VoiceChatActivity. Every handler runs on the activity's UI thread and does nothing when
 * activity is null.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.bean.voiceBean.VoiceConnectDataBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class RequestVoiceConnectDataOpenCallback(private val activity: Activity?
                                          , private val expertId: String?
                                          , private val expertAvatar: String?
                                          , private val chatPrice: Double): HttpUtils.HttpCallback{

    override fun onLoginExpired() {
        activity?.runOnUiThread {
            TarotistDetailActivity.loadingDialog?.dismiss()
            AbScreenUtils.showToast(activity, "登录过期，请重新登录")
            Global.clearUserData(activity)
            Global.goToLoginDialog(activity)
        }
    }

    override fun onSuccess(data: Any?) {
        //语音连线api请求成功，得到agora_app_id和token跳转到语音对话
        activity?.runOnUiThread {
            // The cast throws if data is null or is not a VoiceConnectDataBean.DataBean.
            data as VoiceConnectDataBean.DataBean
            // The Agora data is handed over before the launch.
            Global.setAgoraData(
                activity,
                data.agora_app_id,
                data.agora_access_token, data.agora_channel_name, expertId, expertAvatar
            )
            // The price goes as text, so 2.0 is sent as "2.0".
            VoiceChatActivity.launch(activity, expertAvatar, chatPrice.toString())
            // The dialog is dismissed only after the launch call returns.
            TarotistDetailActivity.loadingDialog?.dismiss()
        }
    }

    override fun onFail() {
        activity?.runOnUiThread {
            // A failure closes the loading dialog without any message to the user.
            TarotistDetailActivity.loadingDialog?.dismiss()
        }
    }
}
