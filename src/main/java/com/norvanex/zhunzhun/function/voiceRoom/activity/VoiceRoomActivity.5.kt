package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatStateManager
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.voiceRoom.LiveTopicTracking
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomPrimaryMenuView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomUserListView
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.invisible
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.AudioVolumeView
import de.hdodenhof.circleimageview.CircleImageView
import io.agora.rtc2.UserInfo
import io.agora.rtm.RtmConstants
import java.util.HashSet

/**
 * 直播间语音聊天Activity
 */
class VoiceRoomActivity : BaseActivity() {
    var agoraUid: Int = 0
    private var atmosphereDisplayCount: Int? = null
    private var expertRtcUserInfo: UserInfo? = null
    private var inviteRoundConfirmed = false
    private var isVoiceChatting = false
    private var pageViewDisplayReady = false
    private var pageViewDisplayType: String? = null
    private var pageViewReported = false
    private var pageViewRoomReady = false
    private var pendingAutoWelcomeContent: String? = null
    private var privateOnSeat = false

    /** 当前收到的邀请弹窗 & 它对应的轮次控制信息 */
    private var roomInviteDialog: AlertDialog? = null
    private var roomInviteExpireAt: Long? = null
    private var roomInviteRoundId: Long? = null
    private var selfAcceptedInvite = false
    var channel = ""
    private var voiceType = "-1"
    private var voicingUserId = ""
    /**
     * Runs on the main looper, so invite timers touch the dialog on the UI thread. It is shared by
     * every invite timer.
     */
    private val roomInviteHandler = Handler(Looper.getMainLooper())
    /**
     * The room starts without the mic, matching the "not needed" branch of setRtcRole.
     */
    var currentRole = 2

    private fun presentRoomInvite(roundId: Long, freeMinute: Int, expireAt: Long) {
        // Rounds the user declined or closed are never shown again.
        if (roundId in dismissedInviteRoundIds) return
        // The same round already on screen is not rebuilt, so its timers are not posted twice.
        if (roomInviteDialog?.isShowing == true && roomInviteRoundId == roundId) return

        // The previous dialog goes first, and then the per-round flags are reset for the new
        // round.
        dismissRoomInvite()
        selfAcceptedInvite      = false
        inviteRoundConfirmed    = false
        roomInviteExpireAt      = expireAt
        roomInviteRoundId       = roundId

        roomInviteDialog = VoiceRoomDialogUtils.roomAudienceInviteDialog(
            context  = this,
            name     = voiceRoomInfo?.nickname,
            avatar   = voiceRoomInfo?.avatar,
            freeTime = freeMinute,
            onAccept = {
                trackAudienceInviteClick("accept", freeMinute)
                // 接受邀请
                selfAcceptedInvite = true
                dismissRoomInvite()
                VoiceRoomManager.enterMicQueue(
                    expert_id, channel,
                    2, "2",
                    roundId = roundId,
                    freeMinutes = freeMinute,  // 透传本轮免费分钟
                    successListener = VoiceRoomManager.SuccessListener { }
                )

            },
            onDecline = {
                trackAudienceInviteClick("decline", freeMinute)
                rememberInviteDismissed(roundId)
            },
            onDismiss = {
                trackAudienceInviteClick("close", freeMinute)
                rememberInviteDismissed(roundId)
            }
        )
        SensorsDataAnalysis.PopWindow_LiveRoom(
            pageName = "audience_mic_invite",
            ssdInfo = ssdInfo,
            freeMin = freeMinute
        )
        // 启动 3 秒观察窗
        roomInviteHandler.postDelayed(inviteWatchTask, 3000)
        // 到期自动关闭
        val delay = (expireAt - System.currentTimeMillis()).coerceAtLeast(0)
        // Closes the dialog at expireAt unless the round was confirmed or a newer round has
        // replaced roomInviteRoundId, so a stale timer from an earlier round does nothing. With
        // expireAt 10 s ahead the delay is 10000 ms; a past expireAt is coerced to 0 and closes on
        // the next loop pass.
        roomInviteHandler.postDelayed({
            if (!inviteRoundConfirmed && roundId == roomInviteRoundId) {
                dismissRoomInvite()
                roomInviteRoundId = null
            }
        }, delay)
    }

    /**
     * Round ids the user declined or closed. presentRoomInvite skips any id listed here.
     */
    private val dismissedInviteRoundIds = HashSet<Long>()

    private fun rememberInviteDismissed(roundId: Long) {
        // Passing null clears every callback on this handler, including the 3-second watch task
        // and the expiry close for the current round, before the round is recorded as dismissed.
        roomInviteHandler.removeCallbacksAndMessages(null)
        dismissedInviteRoundIds.add(roundId)
        roomInviteRoundId = null
    }

    /**
     * Set true on mic success and false on release, then passed to showOriginalVoiceView when the
     * view is reset.
     */
    private var isFreeVoiceChat:Boolean=false;

     var expert_id = ""
     var ssdInfo = SsdReportVoiceRoomInfo()
     var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null

    private fun reportAutoWelcome(content: String?) {
        val sessionId = voiceRoomInfo?.room_atmosphere?.live_session_id
        // Without a live session id the content is held, and a later call overwrites it, so only
        // the latest content is kept.
        if (sessionId.isNullOrBlank()) {
            pendingAutoWelcomeContent = content
            return
        }
        // Pending content is cleared before the report so the same welcome is not sent twice.
        pendingAutoWelcomeContent = null
        SensorsDataAnalysis.CimSendResultAutoWelcome(
            Global.USER_ID,
            expert_id,
            channel,
            sessionId,
            content
        )
    }

    private fun reportLiveroomPageView() {
        // The page view is reported once, and only after both room data and display type are
        // ready, whichever of the two arrives last.
        if (pageViewReported || !pageViewRoomReady || !pageViewDisplayReady) return
        pageViewReported = true
        ssdInfo.zz_topic_display_type = LiveTopicTracking.displayType(
            pageViewDisplayType,
            voiceRoomInfo?.status == 1,
            privateOnSeat
        )
        SensorsDataAnalysis.LiveroomPageViewReport(this, ssdInfo)
    }

    private fun resetRoomAtmosphereState() {
        atmosphereDisplayCount = null
        pendingAutoWelcomeContent = null
        // The extra count is reset to 0 together with the list, so a new room starts without the
        // old atmosphere offset.
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).apply {
            setExtraDisplayCount(0)
            clearAllData()
        }
    }

    private var selfChatConnected = false
    private fun reportSelfChatResult(connected: Boolean) {
        // Reports fire only on state changes. Repeated calls with the same state send nothing, and
        // a finish report always follows a response report.
        if (connected && !selfChatConnected) {
            selfChatConnected = true
            SensorsDataAnalysis.Chat_ResponseResult(
                expert_id = expert_id,
                room_id = channel,
                request_source = LiveTopicTracking.requestSource,
                free_chat_time = LiveTopicTracking.requestFreeMinute,
                is_success = true
            )
        } else if (!connected && selfChatConnected) {
            selfChatConnected = false
            SensorsDataAnalysis.Chat_FinishResult(
                expert_id = expert_id,
                room_id = channel,
                request_source = LiveTopicTracking.requestSource,
                free_chat_time = LiveTopicTracking.requestFreeMinute
            )
        }
    }

    private fun resetUserView(){
        // The border is at least 1 px. A density of 2.75 gives 2, and 0.75 would truncate to 0, so
        // it becomes 1.
        findViewById<CircleImageView>(R.id.iv_user_avatar).setBorderWidth(resources.displayMetrics.density.toInt().coerceAtLeast(1))
        isVoiceChatting=false

        VoiceChatActivity.vc_state=0
        VoiceChatStateManager.setInLiveRoomChat(false)
        VoiceChatStateManager.setVoiceChatState(VoiceChatStateManager.VoiceChatStateBean(channel))
        voiceType="-1"
        findViewById<CircleImageView>(R.id.iv_user_avatar).setImageResource(R.drawable.icon_avatar_default_woman)
        findViewById<TextView>(R.id.tv_user_name).visible()
        findViewById<TextView>(R.id.tv_user_name).text=""
        findViewById<TextView>(R.id.tv_consult_status).invisible()
        findViewById<TextView>(R.id.tv_talking_time).gone()
        stopVoiceTimer()

        findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view).showOriginalVoiceView(isFreeVoiceChat)

        findViewById<AudioVolumeView>(R.id.audio_volume_view1).invisible()
        findViewById<ImageView>(R.id.view_shangmai).visible()
        findViewById<CircleImageView>(R.id.iv_user_avatar).invisible()
        findViewById<TextView>(R.id.tv_cancel_voice).gone()
        findViewById<TextView>(R.id.tv_cancel_call).gone()
        InnerMessageManager.startInnerMessageShow(this, supportFragmentManager)

        // The voicing user's highlight is cleared while its id is still known, and the id is
        // emptied after.
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).changeVoicingUser(voicingUserId, false)
        voicingUserId=""

        changeRoomBg(R.mipmap.normal_room_bg)
        AgoraVoiceManager.muteLocalAudioStream(true)
        // The expert's stream is unmuted only when the expert's RTC info has been received.
        if (expertRtcUserInfo!=null){
            AgoraVoiceManager.muteRemoteAudioStream(expertRtcUserInfo!!.uid,false)
        }
        AgoraVoiceManager.stopAudioMixing()
        findViewById<View>(R.id.vr_recharge_tips).gone()
    }

     private fun sendCustomMessage(message: CimHistoryRecordResp.DataBean, isNeedUpdateList: Boolean) {

            AgoraChatManager.sendMessage(
                channel,
                Global.gson.toJson(message),
                RtmConstants.RtmChannelType.MESSAGE,
                {
                    // The send callback may arrive off the main thread, so view updates are posted
                    // to the UI thread. Send failures are ignored.
                    safeRunOnUiThread {
                        if (isNeedUpdateList) {
                            voiceRoomSendMsgView?.clearInput()
                        }
                        roomMessageView?.onSendMessageSuccess(message)
                    }
                },
                { })
    }

    private fun sendUnknownMessage(){
        val content = "[未知类型消息，请升级应用]"

        // The result of the send is ignored. chat_type is 1 only while voiceType is "1".
        AgoraChatManager.sendMessage(
            channel,
            Global.gson.toJson(
                CimHistoryRecordResp.DataBean(
                    talk_id = 0,
                    channel_name = channel,
                    sender_id = Global.USER_ID,
                    receiver_id = "",
                    message_type = Message.UNKNOWN_MESSAGE,
                    content = content,
                    chat_type = if (voiceType == "1") 1 else 0,
                    talk_content_status = 0,
                    create_time = 0,
                    username = Global.USER_NAME,
                    avatar = Global.USER_AVATAR,
                    extra_info = CimHistoryRecordResp.CimExtraInfo()
                )
            ),
            RtmConstants.RtmChannelType.MESSAGE,
            { },
            { },
        )
    }

    private fun setRtcRole(channelName: String,isNeedMic:Boolean){
        // Role 1 holds the mic and role 2 does not. A request for the role already held returns
        // without fetching a token.
        if ((currentRole==1&&isNeedMic)||(currentRole==2&&!isNeedMic)){
            return
        }
        AgoraVoiceManager.getRtcToken(channelName,isNeedMic,{
            // A null token result changes nothing, and currentRole keeps its old value.
            if(it!=null){
                Global.setAgoraData(
                    this, it.data.agora_app_id,
                    it.data.agora_access_token, it.data.agora_channel_name
                )
                VoiceRoomManager.userChannelAction(
                    this,
                    channelName,
                    agoraUid,
                    if (isNeedMic){
                        111
                    }else{
                        112
                    },
                    Global.USER_ID,
                    vc_id,
                    successListener = VoiceRoomManager.SuccessListener { _ ->
                        currentRole = if (isNeedMic) 1 else 2
                        if (isNeedMic){
                            VoiceChatActivity.vc_state=1
                            AgoraVoiceManager.muteRemoteAudioMixing(false)
                            AgoraVoiceManager.muteLocalAudioStream(false)
                            findViewById<ImageView>(R.id.view_shangmai).gone()
                            findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view).setViewEnable(2,true)
                            isFreeVoiceChat = true
                        }else{
                            VoiceChatActivity.vc_state=2
                            AgoraVoiceManager.muteRemoteAudioMixing(true)
                            AgoraVoiceManager.muteLocalAudioStream(true)
                            findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view).setViewEnable(2,false)
                            findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view).showOriginalVoiceView(false)
                            isFreeVoiceChat = false
                            resetUserView()
                        }
                    }, failureListener = VoiceRoomManager.FailureListener {
                        // Failures that mention token expiry leave audio state as it is. Any other
                        // failure restores unmuted local audio and mixing.
                        if (!it.contains("token is expired")&&!it.contains("token过期")){

                            AgoraVoiceManager.muteRemoteAudioMixing(false)
                            AgoraVoiceManager.muteLocalAudioStream(false)
                        }
                    })
            }
        }, {
            // If fetching the token fails, local audio and mixing are unmuted again.
            AgoraVoiceManager.muteRemoteAudioMixing(false)
            AgoraVoiceManager.muteLocalAudioStream(false)
        })
    }
}
