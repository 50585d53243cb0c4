/*
 * Handles the remote party joining the call. It moves the activity into the connected state, stops
 * the ringtone and starts call timing and remaining-balance polling for the channel. It then
 * notifies the server, and UserJoinedVoiceCallback starts the microphone service once the server
 * confirms.
 */
package com.norvanex.zhunzhun.activity.voice

import android.text.TextUtils
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomBalanceManager
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.utils.Global

/** 其他用户加入Agora回调 */
internal class UserJoinedCallback(
        private val activity: VoiceChatActivity
) : OnActivityEnable {

        override fun callback() {
                VoiceChatActivity.vc_state = VoiceChatActivity.vc_remote_user_join
                VoiceChatActivity.isPriorityCall = false
                activity.stopPlayRington()
                // Shows the vc_user_join_success status, while vc_state itself holds
                // vc_remote_user_join.
                activity.showVoiceConnectionStatus(VoiceChatActivity.vc_user_join_success)
                Global.is_count = 0
                VoiceChatActivity.isConnect = true
                // Records the current channel name with a second value of "0" as the shared voice
                // chat state.
                VoiceChatStateManager.voiceChatState = (
                        VoiceChatStateManager.VoiceChatStateBean(Global.AGORA_CHANNEL_NAME, "0")
                )
                activity.startVoiceTimer()
                activity.cancelConnectWaitTimer()
                VoiceRoomBalanceManager.queryRemainTimeLoop(Global.AGORA_CHANNEL_NAME, "")
                // Falls back to the activity's expert_id only when the Global id is null or empty,
                // so an existing id is kept.
                if (TextUtils.isEmpty(Global.AGORA_EXPERT_ID)) {
                        Global.AGORA_EXPERT_ID = VoiceChatActivity.expert_id
                }
                KryonetManager.expertJoinSuccess(UserJoinedVoiceCallback(activity))
        }
}
