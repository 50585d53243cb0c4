/*
 * Handles Agora RTM message events for ChatActivity on the UI thread and ignores any publisher
 * other than ChatActivity.expertId_im. Image messages go into reviewMessageList, and the
 * activity's scheduled executor is started if it is not running. Reward-request and custom-service
 * types only post an EventBus event. Every other type is appended to the activity's messages once
 * per message_id, after parsing any type-specific card. The listener keeps no state of its own and
 * writes straight into the activity's lists.
 */
package com.norvanex.zhunzhun.im.activity

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.messageExtra.InviteVoiceChatCardBean
import com.norvanex.zhunzhun.bean.messageExtra.InvitedReaskBean
import com.norvanex.zhunzhun.bean.messageExtra.ReferralCardMessage
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import io.agora.rtm.MessageEvent
import io.agora.rtm.PresenceEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ChatActivityAgoraChatManagerListener(private val chatActivity: ChatActivity) : AgoraChatManager.AgoraChatManagerListener {
  override fun onSubscribeChannel() {
  }

  override fun onMessageEvent(event: MessageEvent) {
    // The cast runs before the UI-thread hop, so a payload that is not a String throws here and
    // the message is dropped.
    val text = event.message.data as String
    Log.d(ChatActivity.TAG, "---收到文字消息---peerId---${event.publisherId}---的消息：$text---userId---${ChatActivity.expertId_im}---")
    chatActivity.safeRunOnUiThread {
      // Messages from any other publisher are discarded and are not recorded by the read call
      // below.
      if (event.publisherId != ChatActivity.expertId_im) return@safeRunOnUiThread
      val gson = Gson()
      val message: Message? = gson.fromJson(text, Message::class.java)
      if (message == null) return@safeRunOnUiThread
      // Appending the current time as a query string gives the avatar URL a different value on
      // each arrival.
      message.avatar = "${ChatActivity.expert_avatar}?${DateUtils.getCurrentTime()}"
      // Image messages return early, so they are neither added to messages here nor recorded by
      // the read call below.
      if (message.message_type == Message.TYPE_IMG) {
        chatActivity.reviewMessageList.add(message)
        if (chatActivity.scheduledExecutorService == null) {
          chatActivity.beginScheduledExecutor()
        }
        return@safeRunOnUiThread
      }

      if (message.message_type == Message.TYPE_REQUEST_REWARD || message.message_type == Message.TYPE_CUSTOM_SERVICE) {
        EventBus.getDefault().post(AnyEvent(1409))
      } else {
        // Matching on message_id makes a redelivered message a no-op in the list, although it is
        // still recorded below.
        val position = chatActivity.messages.indexOfLast {
          it.message?.message_id == message.message_id
        }

        Log.d(ChatActivity.TAG, "onMessageEvent: index = $position")
        if (position == -1) {
          //解析邀请续答
          if (message.message_type == Message.TYPE_INVITED_REASK) {
            try {
              message.invitedReaskBean =
                      Global.gson.fromJson(message.message_content, InvitedReaskBean::class.java)
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
          //解析邀请语音聊天卡片
          if (message.message_type == Message.TYPE_INVITE_VOICE_CHAT) {
            try {
              message.inviteVoiceChatCard =
                      Global.gson.fromJson(message.message_content,
                              InviteVoiceChatCardBean::class.java)
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
          if (message.message_type == Message.TYPE_EXPERT_REFERRAL) {
            try {
              val root = JSONObject(text)
              // Referral data comes from extra_message_content, else extra_info, in the raw JSON;
              // if that yields null, message_content is parsed instead. If parsing throws,
              // extraReferralCard stays unset, but the message is still added.
              val extraRaw = root.opt("extra_message_content") ?: root.opt("extra_info")
              val referralCard = ReferralCardMessage.fromAny(extraRaw)
                ?: ReferralCardMessage.fromJson(message.message_content)
              message.extraReferralCard = referralCard
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
          chatActivity.messages.add(MessageBean(message, chatActivity.getType(message)))
          // Because the message is added first, size - 1 is the new item's index for both the
          // insert notification and the scroll.
          chatActivity.messageAdapter.notifyItemInserted(chatActivity.messages.size - 1)
          chatActivity.findViewById<RecyclerView>(R.id.messageRecyclerView).smoothScrollToPosition(chatActivity.messages.size - 1)
        }
      }
      SensorsDataAnalysis.Https_request_record("${Global.BASE_URL}/v2/api/app/msgRead", "{message_id: ${message.message_id}", "agora_onMessageEvent")
    }
  }

  override fun onPresenceEvent(event: PresenceEvent) {
  }

}
