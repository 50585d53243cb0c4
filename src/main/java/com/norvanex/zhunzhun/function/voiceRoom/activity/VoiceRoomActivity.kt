package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.QuickQuestionsAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.customview.RewardItemPopupWin
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.AnnouncementPopupWin
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomVisitContext
import com.norvanex.zhunzhun.function.voiceRoom.PreviewImageDialog
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.utils.VoiceRoomChatManager
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomPrimaryMenuView
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import io.agora.rtc2.Constants
import io.agora.rtc2.UserInfo
import java.util.concurrent.atomic.AtomicBoolean

class VoiceRoomActivity : BaseActivity() {
    companion object {
        val TAG = VoiceRoomActivity::class.java.simpleName
        private var instance: VoiceRoomActivity? = null
        private var voiceRoomState: VoiceRoomManager.Companion.VoiceRoomState? = null
        private const val ATMOSPHERE_REFRESH_INTERVAL = 10000L

        private var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        private var CHANNEL_KEY = "CHANNEL_KEY"
        private var NEED_MIC_TYPE_KEY = "NEED_MIC_TYPE_KEY"

    }
    private var activitySlot: VoiceRoomInfoBean.DataBean.LiveroomActivity? = null
    private var activitySlotExposeKey: String? = null
    private var agoraUid: Int = 0
    private var announcementPopupWin: AnnouncementPopupWin? = null
    internal var assistantSeatShown: Boolean = false

    private var atmosphereDisplayCount: Int? = null

    private var expertRtcUserInfo: UserInfo? = null
    private var inviteDialogSecond: Int = 0
    private var inviteRoundConfirmed: Boolean = false

    private var isFreeVoiceChat: Boolean = false
    private var isShownInviteDialog: Boolean = false

    private var isVoiceChatting: Boolean = false

    private var latestDisplayType: String? = null
    private var latestShowLabel: Boolean? = null
    private var latestSummary: String? = null
    private var latestTopicText: String? = null
    private var mChatResourceDataBean: ChatResourceBean.DataBean? = null
    private var mRingtonePlayer: MediaPlayer? = null

    private var micNum: Int = 0
    private var needShowPrivateDialog: Boolean = false
    internal var pageViewDisplayReady: Boolean = false
    private var pageViewDisplayType: String? = null
    private var pageViewReported: Boolean = false
    private var pageViewRoomReady: Boolean = false
    internal var pageViewToken: Int = 0

    private var pendingAutoWelcomeContent: String? = null
    private var previewImageDialog: PreviewImageDialog? = null

    internal var privateOnSeat: Boolean = false
    private var quickQuestionsAdapter: QuickQuestionsAdapter? = null

    internal var realUserOnMicSeat: Boolean = false

    internal var roomInviteDialog: AlertDialog? = null
    private var roomInviteExpireAt: Long? = null
    private var roomInviteRoundId: Long? = null
    private var seatAssistant: VCQueueBean.DataBean? = null

    internal var selfAcceptedInvite: Boolean = false

    private var selfChatConnected: Boolean = false
    private var stayEndTime: Long = 0L
    private var stayStartTime: Long = 0L

    internal var taskCount: Int = 0
    private var topicCardVisible: Boolean = false
    private var userMicIndex: Int = 0

    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    var expert_id: String = ""
    var ssdInfo = SsdReportVoiceRoomInfo()
    internal val atomicAddAnnouncement = AtomicBoolean(false)

    internal var currentRole: Int = Constants.CLIENT_ROLE_AUDIENCE
    private var vc_id: String = ""
    private var needFinish = true
    private var needStay = true
    private var AUDIO_MIXING_STATE = 713

    var channel: String = ""
    private val roomVisitContext = LiveRoomVisitContext()
    var voiceType = "-1"
    private var needMicType: Int = -1

    internal var isOpenLivingFloatView = true

    internal var voicingUserId = ""
    var mic_status: Int = -1

    /**
     * Nullable so the invite task can throw it away; every later use must go through ?. calls.
     */
    private var inviteDialogHandler: Handler? = Handler(Looper.getMainLooper())

    // Ticks once a second while the user is off the mic; after five ticks shows the expert's invite once.
    private val inviteDialogTask = object : Runnable {
        override fun run() {
            // Any mic_status other than 0, 1 or 2, including the initial -1, counts as off the mic
            // and advances the countdown.
            if (mic_status != 2 && mic_status != 1 && mic_status != 0) {
                inviteDialogSecond++
                if (inviteDialogSecond >= 5) {
                    if (voiceRoomInfo != null) {
                        val message = Message()
                        message.username = voiceRoomInfo?.nickname.toString()
                        message.avatar = voiceRoomInfo?.avatar.toString()
                        message.user_id = voiceRoomInfo?.expert_id.toString()
                        safeRunOnUiThread(InviteDialogUiAction(this@VoiceRoomActivity, message))
                    }
                    // Dropping the handler makes the postDelayed below a no-op, so the loop ends
                    // after the invite is shown and never restarts from here.
                    inviteDialogHandler?.removeCallbacksAndMessages(null)
                    inviteDialogHandler = null
                }
                inviteDialogHandler?.postDelayed(this, 1000)
            } else {
                inviteDialogSecond = 0
                isShownInviteDialog = true
                inviteDialogHandler?.removeCallbacksAndMessages(null)
                inviteDialogHandler = null
            }
        }
    }

    private val voiceRoomPrimaryMenuViewDelegate =
        object : VoiceRoomPrimaryMenuView.VoiceRoomPrimaryMenuViewDelegate {
            override fun clickNormalVoice() {
                ssdInfo.zz_position = 1
                ssdInfo.zz_vc_type = "2"
                SensorsDataAnalysis.ButtonClick_Liveroom(
                    TAG,
                    "button_normal_chat",
                    ssdInfo
                )
                requestMicrophonePermission(NormalVoicePermissionAction(this@VoiceRoomActivity))
            }

            override fun clickPrivateVoice() {
                ssdInfo.zz_position = 1
                ssdInfo.zz_vc_type = "1"
                SensorsDataAnalysis.ButtonClick_Liveroom(
                    TAG,
                    "button_private_chat", ssdInfo
                )
                requestMicrophonePermission(
                    PrivateVoicePermissionAction(
                        this@VoiceRoomActivity
                    )
                )
            }

            override fun clickReward() {
                SensorsDataAnalysis.ButtonClick_Liveroom(
                    TAG,
                    "ButtonClick_Liveroom",
                    "button_reward",
                    ssdInfo
                )
                // Switches to pan mode and hides the keyboard before the reward popup is shown
                // over cl_main.
                this@VoiceRoomActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view)
                    .setShowKeyboard(false)
                RewardItemPopupWin.showPop(
                    this@VoiceRoomActivity, findViewById<ConstraintLayout>(R.id.cl_main),
                    null,
                    expert_id,
                    channel,
                    voiceType == "1",
                    RewardCallbackAction(this@VoiceRoomActivity)
                )
            }

            override fun clickMic(isMuted: Boolean) {
                TAG
                StringBuilder().append("clickMic: ").append(isMuted)
                // Agora's muteLocalAudioStream(true) stops publishing the local microphone audio.
                // The menu's muted flag is passed through as it is.
                AgoraVoiceManager.muteLocalAudioStream(isMuted)
            }

            override fun clickHangup(onMicMode: Int) {
                ssdInfo.zz_user_chat_status = onMicMode
                ssdInfo.zz_position = 1
                ssdInfo.zz_vc_type = voiceType
                SensorsDataAnalysis.ButtonClick_Liveroom(
                    TAG,
                    "button_chat_line_status",
                    ssdInfo
                )
                // Any other mode only records the analytics event and changes no mic or RTC state.
                when (onMicMode) {
                    0, 1, 3 -> {
                        VoiceRoomManager.cancelMicQueue(channel)
                    }

                    2 -> {
                        setRtcRole(channel, false)
                    }
                }
            }

            override fun clickCancelCalling() {
                VoiceRoomChatManager.sendHangupMsg(
                    channel,
                    CancelCallingSuccessAction(this@VoiceRoomActivity),
                    CancelCallingFailureAction(this@VoiceRoomActivity)
                )
            }

            override fun sendMessage(content: String) {
                val now = System.currentTimeMillis()
                // Sends less than 1000 ms after the last accepted one are dropped without
                // feedback. The initial -1 lets the first send through, and only accepted sends
                // move the timestamp.
                if (now - clickSendTextTimestamp < 1000) {
                    return
                }
                clickSendTextTimestamp = now
                SensorsDataAnalysis.ButtonClick_Liveroom(
                    TAG,
                    "button_send_text",
                    ssdInfo
                )
                val extraInfo = CimHistoryRecordResp.CimExtraInfo()
                // The flag after content is 1 only when voiceType is "1", and 0 for every other
                // value, including the initial "-1".
                val dataBean = CimHistoryRecordResp.DataBean(
                    0,
                    channel, Global.USER_ID, "", Message.TYPE_TEXT, content,
                    if (voiceType == "1") 1 else 0,
                    0, 0, 0, Global.USER_NAME, Global.USER_AVATAR, extraInfo
                )
                VoiceRoomManager.sendCimMessage(
                    this@VoiceRoomActivity,
                    dataBean, SendMessageResultAction(this@VoiceRoomActivity)
                )
            }
        }
    private var quickQuestionList: MutableList<String> = mutableListOf()

    /**
     * Starts at -1 so the first message is never throttled.
     */
    private var clickSendTextTimestamp: Long = -1
    private var isNeedDestroyRtc = true
    private val timerHandler = Handler(Looper.getMainLooper())
    private val atmosphereHandler = Handler(Looper.getMainLooper())
    private val liveDisplayHandler = Handler(Looper.getMainLooper())
    private val roomInviteHandler = Handler(Looper.getMainLooper())
    /**
     * A set, so a round that is dismissed more than once is stored once.
     */
    private val dismissedInviteRoundIds = hashSetOf<Long>()

    /**
     * Reschedules itself every second with no stop condition of its own. It ends only when its
     * callbacks are removed from timerHandler.
     */
    private val timerTask = object : Runnable {
        override fun run() {
            safeRunOnUiThread(TimerTaskUiAction(this@VoiceRoomActivity))

            StringBuilder().append("run: taskCount = ").append(taskCount)
            timerHandler.postDelayed(this, 1000)
        }
    }
    /**
     * Fetches before rescheduling, so posting it with no delay fetches at once and then every
     * ATMOSPHERE_REFRESH_INTERVAL (10 s).
     */
    private val atmosphereTask = object : Runnable {
        override fun run() {
            fetchRoomAtmosphere()
            atmosphereHandler.postDelayed(this, ATMOSPHERE_REFRESH_INTERVAL)
        }
    }
    /**
     * Same pattern as the atmosphere task, with a 30 s period.
     */
    private val liveDisplayTask = object : Runnable {
        override fun run() {
            fetchLiveRoomDisplay()
            liveDisplayHandler.postDelayed(this, 30_000)
        }
    }
    /**
     * Polls room info every 3 s only while the invite dialog is showing and the activity is not
     * finishing. When either check fails, it stops rescheduling itself and has to be posted again
     * for the next dialog.
     */
    private val inviteWatchTask = object : Runnable {
        override fun run() {
            if (roomInviteDialog?.isShowing == true && !isFinishing) {
                VoiceRoomManager.getRoomInfo(this@VoiceRoomActivity, expert_id, channel)
                roomInviteHandler.postDelayed(this, 3000)
            }
        }
    }
}
