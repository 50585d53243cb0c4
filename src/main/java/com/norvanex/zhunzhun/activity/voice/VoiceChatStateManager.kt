/*
 * Works out which voice-chat scene the app is in from whether certain activity instances are still
 * alive, plus a live-room flag that callers set, and builds a state bean from the last stored
 * voiceChatState. isInLiveRoomVoiceChat needs both a live VoiceRoomActivity and isInLiveRoomChat,
 * and checkVoiceChatState tests the live-room case before the plain voice room and the one-to-one
 * line, so the first match decides how many fields are copied.
 */
package com.norvanex.zhunzhun.activity.voice

import com.blankj.utilcode.util.ActivityUtils
import com.norvanex.zhunzhun.function.voiceRoom.activity.DirectVoiceChatActivity
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.utils.Global

class VoiceChatStateManager {
    companion object {
        /**
         * 正在语音专线聊天
         */
        fun isInVoiceChat(): Boolean {
            // True when either the VoiceChatActivity or the DirectVoiceChatActivity instance is
            // alive, and only while Global.is_count is 0; a nonzero count makes this false even
            // with a live activity.
            return (ActivityUtils.isActivityAlive(VoiceChatActivity.instance)
                    || ActivityUtils.isActivityAlive((DirectVoiceChatActivity.instance)))
                    && Global.is_count == 0
        }

        /**
         * 正在语音房
         */
        fun isInVoiceRoomChat(): Boolean {
            if (ActivityUtils.isActivityAlive(VoiceRoomActivity.instance)) {
                return true
            }
            return false
        }

        /**
         * 是否正在直播间聊天
         */
        var isInLiveRoomChat: Boolean = false

        /**
         * 正在直播间聊天中
         */
        fun isInLiveRoomVoiceChat(): Boolean {
            return isInVoiceRoomChat() && isInLiveRoomChat
        }

        /**
         * 是否在任意聊天中
         */
        fun isInAnyVoiceChat(): Boolean {
            return isInVoiceChat() || isInLiveRoomVoiceChat()
        }

        /**
         * Last stored chat identifiers; checkVoiceChatState reads it with safe calls, so a null
         * here gives a bean whose fields are all null.
         */
        var voiceChatState: VoiceChatStateBean? = null

        /**
         * 根据当前所在的聊天场景返回对应的状态
         */
        fun checkVoiceChatState(): VoiceChatStateBean {
            // Order matters: a live-room chat is also a voice-room chat, so testing
            // isInVoiceRoomChat first would drop zz_vc_type and zz_vc_id. Example: room alive and
            // isInLiveRoomChat true copies all three fields; room alive with the flag false copies
            // only zz_chat_id.
            if (isInLiveRoomVoiceChat()) {
                //语音房中的语音聊天
                return VoiceChatStateBean(
                    voiceChatState?.zz_chat_id,
                    voiceChatState?.zz_vc_type,
                    voiceChatState?.zz_vc_id
                )
            } else if (isInVoiceRoomChat()) {
                //语音房
                return VoiceChatStateBean(voiceChatState?.zz_chat_id)
            } else if (isInVoiceChat()) {
                //语音专线
                return VoiceChatStateBean(
                    voiceChatState?.zz_chat_id,
                    voiceChatState?.zz_vc_type
                )
            } else {
                return VoiceChatStateBean(null, null, null)
            }
        }
    }

    data class VoiceChatStateBean(
        var zz_chat_id: String? = null,
        var zz_vc_type: String? = null,
        var zz_vc_id: String? = null
    )
}
