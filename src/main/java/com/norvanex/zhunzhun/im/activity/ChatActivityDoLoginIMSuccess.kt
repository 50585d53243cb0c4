/*
 * Runs after an RTM login succeeds. It marks the activity and Global as logged in and enters the
 * Kryonet chat room. It then binds the activity's listener to the expert's id and records an
 * updateImLocation request.
 */
package com.norvanex.zhunzhun.im.activity

import android.util.Log
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.utils.Global

class ChatActivityDoLoginIMSuccess(private val chatActivity: ChatActivity) : () -> Unit {
  override fun invoke() {
    Log.d(ChatActivity.TAG, "doLoginIM--onSuccess")
    chatActivity.hadLoginRTMServer = true
    Global.isLoginChatRoom = true
    KryonetManager.enterChatRoom()
    // This registers the listener that filters incoming messages by expertId_im, so it takes
    // effect only once login has succeeded.
    AgoraChatManager.setAgoraChatManagerListener(ChatActivity.expertId_im, chatActivity.agoraChatManagerListener)
    SensorsDataAnalysis.Https_request_record("${Global.BASE_URL}/v2/api/app/updateImLocation", "{action_type: 1, expert_id: ${Global.IM_EXPERT_ID}", "doLoginIM")
  }
}
