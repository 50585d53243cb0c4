package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import c8.c
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatStateManager
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomVisitContext
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomStatFormatter
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.RoomAtmosphereBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomUserListView
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible

import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.UserInfo
import io.agora.rtm.MessageEvent
import io.agora.rtm.PresenceEvent
import java.util.concurrent.atomic.AtomicBoolean

class VoiceRoomActivity : BaseActivity() {

    private var isVoiceChatting = false
    internal var realUserOnMicSeat = false
    var expert_id = ""
    private var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    private var activitySlot: VoiceRoomInfoBean.DataBean.LiveroomActivity? = null
    private var activitySlotExposeKey: String? = null
    private var atmosphereDisplayCount: Int? = null
    private var seatAssistant: VCQueueBean.DataBean? = null
    internal var assistantSeatShown = false
    private var expertRtcUserInfo: UserInfo? = null

    private var ssdInfo = SsdReportVoiceRoomInfo()
    private var currentRole = io.agora.rtc2.Constants.CLIENT_ROLE_AUDIENCE

    var channel: String = ""
    val roomVisitContext = LiveRoomVisitContext()

    private val agoraVoiceManagerListener = object : AgoraVoiceManager.AgoraVoiceManagerListener {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            Log.d(TAG, "onJoinChannelSuccess: $channel, $uid, $elapsed")
            agoraUid = uid
            AgoraVoiceManager.enableAudioVolumeIndication()
            AgoraVoiceManager.setEnableSpeakerphone(true)
            voiceRoomState?.onSuccess()
            VoiceChatActivity.vc_state = 1
            val userId = Global.USER_ID
            val enterDecision = roomVisitContext.beginEnter(channel.toString(), userId)
            c.f().t(AnyEvent("EVENT_AUTO_MIC_QUEUE_RESULT"))

            this@VoiceRoomActivity.safeRunOnUiThread {
                // The mic queue is queried only when the joined channel name is non-blank.
                if (!channel.isNullOrBlank()) {
                    VoiceRoomManager.queryMicQueue(expert_id, this@VoiceRoomActivity.channel)
                }
            }
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
            // Rejoins for any channel other than this room's are ignored. For this room, the
            // rejoin is reported and the queue and room info are fetched again to resync after the
            // reconnect.
            if (channel != this@VoiceRoomActivity.channel) {
                return
            }
            VoiceRoomManager.userChannelAction(this@VoiceRoomActivity, channel.toString(), uid, 105, Global.USER_ID, vc_id)
            VoiceRoomManager.queryMicQueue(expert_id, this@VoiceRoomActivity.channel)
            VoiceRoomManager.getRoomInfo(this@VoiceRoomActivity, expert_id, this@VoiceRoomActivity.channel)
        }

        override fun onLocalAudioStates(stats: IRtcEngineEventHandler.LocalAudioStats?) {
        }

        override fun onAudioPublishStateChanged(channelName: String?, oldState: Int, newState: Int, elapseSinceLastState: Int) {
            super.onAudioPublishStateChanged(channelName, oldState, newState, elapseSinceLastState)
            if (channelName != channel) {
                return
            }
            this@VoiceRoomActivity.safeRunOnUiThread {
            }
        }

        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
            Log.d(TAG, "onLeaveChannel: $stats")
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int, newRoleOptions: ClientRoleOptions?) {
            // Repeated callbacks with an unchanged role return here, so the broadcaster setup and
            // its queue query run once per actual switch.
            if (currentRole == newRole) return
            currentRole = newRole
            when (newRole) {
                io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER -> {
                    isVoiceChatting = true
                    VoiceChatStateManager.setInLiveRoomChat(true)
                    VoiceChatStateManager.setVoiceChatState(VoiceChatStateManager.VoiceChatStateBean(channel, voiceType, vc_id))
                    fillBroadcasterUI()
                    VoiceChatActivity.vc_state = 2
                    VoiceRoomManager.queryMicQueue(expert_id, channel)
                }
                io.agora.rtc2.Constants.CLIENT_ROLE_AUDIENCE -> {
                    this@VoiceRoomActivity.safeRunOnUiThread {
                        // The live-room chat flag is cleared only when moving down from
                        // broadcaster after this screen had marked itself as chatting.
                        if (oldRole == io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER && isVoiceChatting) {
                            VoiceChatStateManager.setInLiveRoomChat(false)
                        }
                        fillBroadcasterUI()
                    }
                }
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            if (expertRtcUserInfo != null && expertRtcUserInfo?.uid == uid) {
                AgoraVoiceManager.muteRemoteAudioStream(uid, true)
            } else {
                AgoraVoiceManager.muteRemoteAudioStream(uid, true)
            }

            val nowQuery = System.currentTimeMillis()
            val lastQuery = VoiceRoomManager.queryMicQueueRequestTime
            // Throttle mic queue refreshes to one per 3 seconds
            if (nowQuery - lastQuery <= 3000L) return
            // The stamp is written when the refresh is scheduled, not when it runs. Because the
            // check is `<=`, a join exactly 3000 ms after the last stamp is also skipped. Example:
            // stamp 10000, join at 13000 skipped, join at 13001 schedules a query for about 14001.
            VoiceRoomManager.queryMicQueueRequestTime = nowQuery
            val self = this@VoiceRoomActivity
            ThreadUtils.runOnUiThreadDelayed({
                VoiceRoomManager.queryMicQueue(self.expert_id, self.channel)
            }, 1000L)
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            // Only the token stored in Global is renewed. The new token is requested for the
            // current role. If the request fails, only a log is written and the old token is left
            // to expire.
            if (token == Global.AGORA_ACCESS_TOKEN) {
                AgoraVoiceManager.getRtcToken(channel, currentRole == io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER,
                    { rtcToken ->
                        Log.d(TAG, "onTokenPrivilegeWillExpire: 来自${channel}")
                        AgoraVoiceManager.renewToken(rtcToken)
                    }, {
                        Log.d(TAG, "onTokenPrivilegeWillExpire: getRtcToken failure $it")
                    })
            }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            Log.d(TAG, "onConnectionStateChanged: $state, $reason")
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            ThreadUtils.runOnUiThreadDelayed({
                // Zeroing the shared stamp makes the next onUserJoined see an elapsed time far
                // above 3000 ms, so a join right after someone leaves is not throttled by an
                // earlier join.
                VoiceRoomManager.queryMicQueueRequestTime = 0L
                VoiceRoomManager.queryMicQueue(expert_id, channel)
            }, 1000L)
        }

        override fun onUserInfoUpdated(uid: Int, userInfo: UserInfo?) {
            // The last user whose account contains "tarotist_" wins. onUserMuteAudio uses this uid
            // to drive seat_left.
            if (userInfo != null && userInfo.userAccount.contains("tarotist_")) {
                expertRtcUserInfo = userInfo
            }
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            if (expertRtcUserInfo != null && expertRtcUserInfo?.uid == uid) {
                this@VoiceRoomActivity.safeRunOnUiThread {
                    // Breathing is shown while the tracked user is unmuted.
                    seat_left.showBreathing(muted == false)
                }
            }
        }

        override fun onError(err: Int) {
            voiceRoomState?.onFailure("network error")
        }

        override fun onAudioMixingStateChanged(state: Int, reason: Int) {
            super.onAudioMixingStateChanged(state, reason)
            Log.d(TAG, "onAudioMixingStateChanged: state = $state, reason = $reason")
            AUDIO_MIXING_STATE = state
            when (state) {
                710 -> {
                    Log.d(TAG, "onAudioMixingStateChanged: 710 播放")
                }
                713 -> {
                    Log.d(TAG, "onAudioMixingStateChanged: 713 停止")
                }
            }
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            Log.d(TAG, "onNetworkQuality: $uid, $txQuality, $rxQuality")
        }

        override fun onAudioVolumeIndication(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
            this@VoiceRoomActivity.safeRunOnUiThread {
                speakers?.forEach {
                    if (it.uid == agoraUid) {
                        Log.d(TAG, "当前用户在说话，表情包动效")
                    } else {
                        Log.d(TAG, "当前用户没在说话，表情包动效")
                    }
                }
            }
        }
    }

    private val agoraChatManagerListener = object : AgoraChatManager.AgoraChatManagerListener {
        override fun onSubscribeChannel() {
            subscribeChannel()
        }

        // Messages published to other channels are dropped.
        override fun onMessageEvent(event: MessageEvent) {
            if (event.channelName != channel) return
            try {
                this@VoiceRoomActivity.safeRunOnUiThread {
                    Log.d(TAG, "onMessageEvent: ${event.publisher}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onPresenceEvent(event: PresenceEvent) {
            this@VoiceRoomActivity.safeRunOnUiThread {
                Log.d(TAG, "onPresenceEvent: $event")
                try {
                    bindWeiguanCount()
                } catch (e: Exception) {
                }
            }
        }
    }
    private val lock = Any()
    private val isUpdateVoiceStatus = AtomicBoolean(false)

    internal var imgFilePath = ""
    internal var imgFileName = ""
    private var imageReviewList: ArrayList<CimHistoryRecordResp.CimImageReviewMessage> = arrayListOf()

    companion object {
        var voiceRoomState: VoiceRoomManager.Companion.VoiceRoomState? = null
    }

    private fun appendExpertIdIfAbsent(url: String, expertId: String?): String {
        if (TextUtils.isEmpty(expertId)) {
            return url
        }
        if (!url.startsWith("http", ignoreCase = true)) {
            return url
        }
        // With no "?" this is "", which splits to [""] and matches nothing, so the parameter gets
        // appended.
        val paramsPart = url.substringAfter("?", "")
        if (paramsPart.split("&").any { param ->
                param == "expert_id=$expertId" || param.startsWith("expert_id=")
            }) {
            return url
        }
        val connector = if ("?" in url) "&" else "?"
        return url + connector + "expert_id=" + expertId
    }

    /**
     * The checks run in priority order: a real user on the seat, then the assistant, then
     * resetting a previously shown assistant, then only the placeholder label. With a real user
     * present, the views are left as they are and only the flag is cleared.
     */
    internal fun applyEmptyMicSeat() {
        if (realUserOnMicSeat) {
            assistantSeatShown = false
            return
        }
        val assistant = seatAssistant
        if (assistant != null) {
            bindAssistantSeat(assistant)
            assistantSeatShown = true
            return
        }
        if (assistantSeatShown) {
            resetUserView()
            findViewById<TextView>(R.id.tv_user_name).setText("连麦解惑")
            assistantSeatShown = false
            return
        }
        findViewById<TextView>(R.id.tv_user_name).setText("连麦解惑")
    }

    private fun applyLiveroomActivityBottomInset() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<ImageView>(R.id.iv_liveroom_activity)) { view, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Example: at density 3 with a 48px navigation bar, the margin is 390 + 48 =
                // 438px.
                bottomMargin = SizeUtils.dp2px(130f) + bottomInset
            }
            // The insets are passed on unconsumed so other views still receive them.
            insets
        }
        // This forces an inset pass now, so the margin is set without waiting for the next layout
        // change.
        ViewCompat.requestApplyInsets(findViewById<ImageView>(R.id.iv_liveroom_activity))
    }

    private fun applyLiveroomActivitySlot(slot: VoiceRoomInfoBean.DataBean.LiveroomActivity?) {
        // The slot is stored even when it ends up hidden.
        activitySlot = slot
        val linkUrl = slot?.image_url
        // The image shows only when show == 1 and image_url is non-empty.
        if (slot == null || slot.show != 1 || TextUtils.isEmpty(linkUrl)) {
            findViewById<ImageView>(R.id.iv_liveroom_activity).gone()
            return
        }
        findViewById<ImageView>(R.id.iv_liveroom_activity).visible()
        Glide.with(this)
            .load(linkUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(findViewById<ImageView>(R.id.iv_liveroom_activity))
        val exposeKey = "${channel}_${expert_id}"
        // The exposure is reported once per channel and expert pair. Re-applying the slot for the
        // same room does not report it again.
        if (activitySlotExposeKey != exposeKey) {
            activitySlotExposeKey = exposeKey
            SensorsDataAnalysis.PopWindow_LiveRoom("pop_liveroom_activity", ssdInfo)
        }
    }

    private fun applyRoomAtmosphere(data: RoomAtmosphereBean.DataBean?) {
        // When the atmosphere data has no heat, the room's own heat value is shown.
        findViewById<TextView>(R.id.tv_redu_num).text = VoiceRoomStatFormatter.format(data?.heat ?: voiceRoomInfo?.room_heat)
        // Null data shows no extra users.
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).setExtraDisplayCount(data?.extraDisplayCount() ?: 0)
        // This count is stored before bindWeiguanCount and flushPendingAutoWelcome run.
        atmosphereDisplayCount = data?.displayCount()
        bindWeiguanCount()
        flushPendingAutoWelcome()
    }

}
