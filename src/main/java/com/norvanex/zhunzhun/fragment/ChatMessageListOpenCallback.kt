/*
 * Receives the chat list response and, on the UI thread, passes its entries to the fragment
 * through an EventBus REFRESH_MESSAGE_LIST event. The failure and login-expiry callbacks only post
 * empty blocks.
 */
package com.norvanex.zhunzhun.fragment

import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.im.model.ChatMessageListBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class ChatMessageListOpenCallback(private val activity: AppCompatActivity, private val queryUserId: String) : HttpUtils.HttpCallback {
    override fun onFail() {
        activity.runOnUiThread {

        }
    }

    override fun onLoginExpired() {
        activity.runOnUiThread {

        }
    }

    override fun onSuccess(data: Any?) {
        activity.runOnUiThread {
            // Drops the response if the user has logged out or switched accounts since the request
            // for queryUserId was sent.
            if (Global.isLogin(activity) && queryUserId == Global.getLoginUserId()) {
                val resp = data as ChatMessageListBean
                
                AdvisoryMessageFragment.cacheTeenImOfficialPeers(resp.data)
                
                val logMessage = "-----getChatMessageListOpen-----resp：$resp"
                
                EventBus.getDefault().post(MessageEvent(AdvisoryMessageFragment.REFRESH_MESSAGE_LIST, resp.data))
            }
        }
    }
}
