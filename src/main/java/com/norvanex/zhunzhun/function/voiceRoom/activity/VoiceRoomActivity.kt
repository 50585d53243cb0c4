/*
 * Runs the live voice room screen. launch checks the expert id and channel, then opens the
 * activity after a 500 ms loading dialog; initData and initAllData fetch room resources and an RTC
 * token, join the RTC channel and log into the message channel. Agora RTC and messaging callbacks,
 * sticky EventBus events handled on the main thread, and several main-looper handlers (1 s talk
 * timer, 10 s atmosphere refresh, 30 s topic poll, 3 s invite watch) update shared fields such as
 * mic_status, currentRole, voiceType and realUserOnMicSeat. initUserView, fillBroadcasterUI and
 * resetUserView draw the mic seat from that state. onNewIntent switches rooms by leaving the old
 * channel and rerunning initAllData, and onDestroy stops the handlers, leaves the channel and
 * reports the stay time.
 */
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
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.ChannelAction
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.EnterMicQueueType
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.VoiceChatType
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
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatStateManager
import com.norvanex.zhunzhun.activity.voice.VoiceDialogManager
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.bean.ServerCallbackReturnBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomDisplayRules
import com.norvanex.zhunzhun.function.voiceRoom.LiveTopicTracking
import com.norvanex.zhunzhun.function.voiceRoom.MicQueueRules
import com.norvanex.zhunzhun.function.voiceRoom.RoomInviteRules
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomBalanceManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomQueueActivity
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomResultActivity
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomSelectActivity
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomStatFormatter
import com.norvanex.zhunzhun.function.voiceRoom.bean.AudienceInvitePopupBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.ExpertReceiveVoiceChatBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.ReceiveVoiceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.RoomAtmosphereBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.UserExitVoiceRoom
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomQueueUpdateBean
import com.norvanex.zhunzhun.function.voiceRoom.captureRequestChatReporter
import com.norvanex.zhunzhun.function.voiceRoom.service.LivingFloatingWindowService
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomUserListView
import com.norvanex.zhunzhun.im.floatingwindow.FloatingWindowHelper
import com.norvanex.zhunzhun.kryonet.bean.CimImageReviewBean
import com.norvanex.zhunzhun.service.MicrophoneForegroundService
import com.norvanex.zhunzhun.utils.AlbumPickerHelper
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.UploadFileUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.invisible
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.AudioVolumeView
import com.norvanex.zhunzhun.widget.GradientBorderDrawable
import com.norvanex.zhunzhun.widget.ShapeBlurView
import de.hdodenhof.circleimageview.CircleImageView
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtm.MessageEvent
import io.agora.rtm.PresenceEvent
import io.agora.rtm.RtmConstants
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 直播间语音聊天Activity
 */
class VoiceRoomActivity : BaseActivity() {
    companion object {
        val TAG = VoiceRoomActivity::class.java.simpleName
        /**
         * Set to the activity in initView and cleared in onDestroy, so it is non-null only while a
         * room screen is alive and gives static callers a handle to it.
         */
        var instance: VoiceRoomActivity? = null

        /**
         * Receives onSuccess when the RTC channel join succeeds and onFailure("network error")
         * when the engine reports any error; it stays null unless set from outside this class.
         */
        var voiceRoomState: VoiceRoomManager.Companion.VoiceRoomState? = null

        /**
         * Delay between room atmosphere fetches once the loop is running; startAtmosphereRefresh
         * waits a literal 10000 ms before the first run.
         */
        private const val ATMOSPHERE_REFRESH_INTERVAL = 10000L

        /**
         * Intent extra keys written by launch and read back in initData and onNewIntent; both
         * sides must use the same key for a value to arrive.
         */
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        var CHANNEL_KEY = "CHANNEL_KEY"
        var NEED_MIC_TYPE_KEY = "NEED_MIC_TYPE_KEY"

        /**
         * The getter builds a new drawable on every read, so each view that uses it gets its own
         * instance; the two colour pairs fade from semi-transparent white to more transparent
         * white, and the sizes are converted from 1 dp and 10 dp into pixels.
         */
        val gradientBorderDrawable: GradientBorderDrawable
            get() = GradientBorderDrawable(
                intArrayOf(
                    Color.parseColor("#66FFFFFF"),
                    Color.parseColor("#1aFFFFFF")
                ),
                intArrayOf(
                    Color.parseColor("#33FFFFFF"),
                    Color.parseColor("#00FFFFFF")
                ),
                SizeUtils.dp2px(1f),
                SizeUtils.dp2px(10f),
                2,
                2
            )
        /**
         * Opens the room only when the expert id and channel are non-empty and no other voice chat
         * is active; each failed check shows a toast and returns without opening anything.
         */
        fun launch(
            context: Context,
            expert_id: String?,
            channel: String?,
            needMicType: Int? = null
        ) {

            if (TextUtils.isEmpty(expert_id)) {
                ToastUtils.showLong("老师不存在！")
                return
            }
            if (TextUtils.isEmpty(channel)) {
                ToastUtils.showLong("直播已结束！")
                return
            }

            if (VoiceChatStateManager.isInVoiceChat()) {
                ToastUtils.showLong(context.getString(R.string.tips_vocie_chat))
                return
            }
            DialogUtils.showLoadingDialog(ActivityUtils.getTopActivity())
            // Handler() without an argument binds to the calling thread's looper, so launch must
            // be called on a thread that has one, such as the main thread.
            val handler = Handler()
            // The loading dialog opened on the top activity stays up for the 500 ms delay and is
            // dismissed right after startActivity runs.
            handler.postDelayed({
                val intent = Intent(context, VoiceRoomActivity::class.java)
                intent.putExtra(EXPERT_ID_KEY, expert_id)
                intent.putExtra(CHANNEL_KEY, channel)
                // NEW_TASK lets a non-activity context, such as the application context, start
                // this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (!TextUtils.isEmpty(needMicType.toString())) {
                    intent.putExtra(NEED_MIC_TYPE_KEY, needMicType)
                }

                context.startActivity(intent)

                DialogUtils.dismissLoadingDialog()

            }, 500)


        }


    }
    /**
     * Last activity slot received with the room info; onTapLiveroomActivity reads its jump_url
     * when the banner is tapped.
     */
    private var activitySlot: VoiceRoomInfoBean.DataBean.LiveroomActivity? = null
    /**
     * Holds "channel_expertId" of the room whose banner exposure was last reported, so the
     * exposure event fires once per room; onNewIntent clears it when the room changes.
     */
    private var activitySlotExposeKey: String? = null
    /**
     * RTC uid assigned when the channel join succeeds; it is sent with every channel action and
     * compared against speaker entries in the volume callback.
     */
    var agoraUid: Int = 0
    private var announcementPopupWin: AnnouncementPopupWin? = null
    internal var assistantSeatShown: Boolean = false

    /**
     * Viewer count taken from the latest atmosphere data; while it is non-null it takes precedence
     * over the user list size and room_head in bindWeiguanCount.
     */
    private var atmosphereDisplayCount: Int? = null

    /**
     * Set to the RTC user whose account contains "tarotist_"; the seat and role code mutes or
     * unmutes that uid's audio stream.
     */
    private var expertRtcUserInfo: UserInfo? = null
    private var inviteDialogSecond: Int = 0
    private var inviteRoundConfirmed: Boolean = false

    var isFreeVoiceChat = false

    private var isShownInviteDialog: Boolean = false

    /**
     * True only while this user holds the broadcaster role; the audience branch of
     * onClientRoleChanged uses it to decide whether to clear the live-room chat flag.
     */
    private var isVoiceChatting: Boolean = false

    /**
     * These four fields keep the last topic display response so bindLiveDisplay can redraw the
     * card when seat state changes without another request.
     */
    private var latestDisplayType: String? = null
    private var latestShowLabel: Boolean? = null
    private var latestSummary: String? = null
    private var latestTopicText: String? = null
    private var mChatResourceDataBean: ChatResourceBean.DataBean? = null
    private var mRingtonePlayer: MediaPlayer? = null

    var micNum = 0

    /**
     * Set when an automatic mic request starts with an empty queue; initUserView then posts the
     * private-chat tip event for the user's own private call, and the handler of that event clears
     * the flag.
     */
    private var needShowPrivateDialog: Boolean = false
    /**
     * The page view report needs both pageViewRoomReady and pageViewDisplayReady and fires once
     * per resume; onResume raises pageViewToken so responses from an earlier resume cannot mark
     * this one ready.
     */
    internal var pageViewDisplayReady: Boolean = false
    private var pageViewDisplayType: String? = null
    private var pageViewReported: Boolean = false
    private var pageViewRoomReady: Boolean = false
    internal var pageViewToken: Int = 0

    /**
     * Auto-welcome content held until the room atmosphere supplies a live session id;
     * flushPendingAutoWelcome sends it once that id exists.
     */
    private var pendingAutoWelcomeContent: String? = null
    private var previewImageDialog: PreviewImageDialog? = null

    internal var privateOnSeat: Boolean = false
    var quickQuestionsAdapter: QuickQuestionsAdapter? = null
    /**
     * While true the seat shows the real user, and bindAssistantSeat and applyEmptyMicSeat never
     * draw the assistant placeholder over it.
     */
    internal var realUserOnMicSeat: Boolean = false

    /**
     * Invite dialog state: the round id and expiry of the dialog on screen, and whether a room
     * info snapshot confirmed the round is still active; dismissRoomInvite clears all of them
     * together.
     */
    internal var roomInviteDialog: AlertDialog? = null
    private var roomInviteExpireAt: Long? = null
    private var roomInviteRoundId: Long? = null
    /**
     * Placeholder assistant built from the topic display response; null when the response has no
     * assistant_info.
     */
    private var seatAssistant: VCQueueBean.DataBean? = null

    /**
     * Set when this user taps accept, so snapshots that show the round as taken or gone do not
     * show the taken or expired toast to the user who took it.
     */
    internal var selfAcceptedInvite: Boolean = false

    /**
     * Edge flag so the connect and finish analytics events fire once per transition instead of on
     * every queue refresh.
     */
    private var selfChatConnected: Boolean = false
    private var stayEndTime: Long = 0L
    private var stayStartTime: Long = 0L

    /**
     * Seconds already spoken on the mic; startVoiceTimer seeds it from the queue start time and
     * stopVoiceTimer resets it to 0.
     */
    internal var taskCount: Int = 0
    private var topicCardVisible: Boolean = false
    var userMicIndex = 0
    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    var expert_id: String = ""
    var ssdInfo = SsdReportVoiceRoomInfo()
    /**
     * Guards the one-time announcement message and enter-room message per room; setTalentData sets
     * it after sending and onNewIntent resets it when switching channels.
     */
    internal val atomicAddAnnouncement = AtomicBoolean(false)

    /**
     * Role recorded by this screen; setRtcRole returns early when the requested role already
     * matches, and onClientRoleChanged ignores reports of the role already recorded.
     */
    internal var currentRole: Int = Constants.CLIENT_ROLE_AUDIENCE
    var vc_id: String = ""

    /**
     * onNewIntent sets it to false so a close request that is already waiting in
     * EVENT_CLOSE_VOICE_ROOM_PAGE skips finishing once; the delayed check then sets it back to
     * true.
     */
    var needFinish = true
    private var needStay = true
    /**
     * Last audio mixing state reported by the engine, starting at 713; initUserView starts mixing
     * for a private call only when this value is not 710.
     */
    private var AUDIO_MIXING_STATE = 713

    var channel: String = ""
    val roomVisitContext = LiveRoomVisitContext()

    /**
     * "-1" means no chat, "1" a private chat and "2" a normal chat; messages and recharge prices
     * choose the private variant only when it is "1".
     */
    var voiceType = "-1"
    /**
     * Mic type requested through the launch intent; -1 means no automatic mic request after
     * joining, and onNewIntent resets it to -1 when the room changes.
     */
    private var needMicType: Int = -1

    /**
     * onPause opens the floating window only while this is true; it is cleared before opening the
     * app's own sub-screens or closing, and onResume sets it again.
     */
    internal var isOpenLivingFloatView = true

    internal var voicingUserId = ""
    /**
     * -1 before any queue state; 0, 1 and 3 are queue or calling states that block sending
     * pictures and switching rooms, and 2 means on the mic (fillBroadcasterUI sets it).
     */
    var mic_status: Int = -1

    /**
     * Nullable so the invite task can drop it after it finishes; once null, every ?. call on it
     * does nothing.
     */
    private var inviteDialogHandler: Handler? = Handler(Looper.getMainLooper())

    // Ticks once a second while the user is off the mic; after five ticks shows the expert's invite once.
    private val inviteDialogTask = object : Runnable {
        override fun run() {
            // Any mic_status other than 0, 1 or 2 counts as off the mic, so the countdown keeps
            // running; e.g. -1 keeps ticking.
            if (mic_status != 2 && mic_status != 1 && mic_status != 0) {
                inviteDialogSecond++
                if (inviteDialogSecond >= 5) {
                    if (voiceRoomInfo != null) {
                        val message = Message()
                        message.username = voiceRoomInfo?.nickname.toString()
                        message.avatar = voiceRoomInfo?.avatar.toString()
                        message.user_id = voiceRoomInfo?.expert_id.toString()
                        safeRunOnUiThread(InviteDialogTaskRun(this@VoiceRoomActivity, message))
                    }
                    // Clearing the handler to null here means the postDelayed below is skipped, so
                    // the task stops after showing the invite once.
                    inviteDialogHandler?.removeCallbacksAndMessages(null)
                    inviteDialogHandler = null
                }
                inviteDialogHandler?.postDelayed(this, 1000)
            } else {
                // The user is already queued or on the mic, so the invite is marked as shown and
                // the ticking stops for good.
                inviteDialogSecond = 0
                isShownInviteDialog = true
                inviteDialogHandler?.removeCallbacksAndMessages(null)
                inviteDialogHandler = null
            }
        }
    }

    /**
     * Receives the bottom menu's actions; each chat button records its position and chat type in
     * ssdInfo before the analytics call so the event carries them.
     */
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
                // The normal chat action runs only after the microphone permission flow reports
                // back.
                requestMicrophonePermission(ClickNormalVoice(this@VoiceRoomActivity))
            }

            override fun clickPrivateVoice() {
                ssdInfo.zz_position = 1
                ssdInfo.zz_vc_type = "1"
                SensorsDataAnalysis.ButtonClick_Liveroom(
                    TAG,
                    "button_private_chat", ssdInfo
                )
                requestMicrophonePermission(
                    ClickPrivateVoice(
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
                // Switches the soft input to pan mode and clears the menu's keyboard flag before
                // the reward popup is anchored on cl_main.
                this@VoiceRoomActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view)
                    .isShowKeyboard = false
                RewardItemPopupWin.showPop(
                    this@VoiceRoomActivity, findViewById<ConstraintLayout>(R.id.cl_main),
                    null,
                    expert_id,
                    channel,
                    voiceType == "1",
                    RewardCallbackImpl(this@VoiceRoomActivity)
                )
            }

            override fun clickMic(isMuted: Boolean) {
                AgoraVoiceManager.muteLocalAudioStream(isMuted)
            }

            // Modes 0, 1 and 3 cancel the queue entry; mode 2 drops to the audience role through
            // setRtcRole; any other mode does nothing.
            override fun clickHangup(onMicMode: Int) {
                ssdInfo.zz_user_chat_status = onMicMode
                ssdInfo.zz_position = 1
                ssdInfo.zz_vc_type = voiceType
                SensorsDataAnalysis.ButtonClick_Liveroom(
                    TAG,
                    "button_chat_line_status",
                    ssdInfo
                )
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
                // Sends a hangup message for this channel; the two callback objects handle success
                // and failure.
                VoiceRoomChatManager.sendHangupMsg(
                    channel,
                    ClickCancelCallingMessage(this@VoiceRoomActivity),
                    ClickCancelCallingError(this@VoiceRoomActivity)
                )
            }

            // Shares clickSendTextTimestamp with the quick question list, so a typed message and a
            // quick question within 1000 ms of each other count as one send; e.g. sends at 5000 ms
            // and 5600 ms, the second is dropped.
            override fun sendMessage(content: String) {
                val now = System.currentTimeMillis()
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
                // Outgoing text uses message_id 0 and is_private 1 only while voiceType is "1".
                val dataBean = CimHistoryRecordResp.DataBean(
                    0,
                    channel, Global.USER_ID, "", Message.TYPE_TEXT, content,
                    if (voiceType == "1") 1 else 0,
                    0, 0, 0, Global.USER_NAME, Global.USER_AVATAR, extraInfo
                )
                VoiceRoomManager.sendCimMessage(
                    this@VoiceRoomActivity,
                    dataBean, SendMessageAction(this@VoiceRoomActivity)
                )
            }
        }
    var quickQuestionList: MutableList<String> = mutableListOf()
    /**
     * Starts at -1 so the first send always passes the 1000 ms throttle.
     */
    private var clickSendTextTimestamp: Long = -1
    /**
     * Passed to leaveChatRoom in onDestroy; finishWithoutDestroyRtc sets it to false before
     * finishing so the engine is kept.
     */
    private var isNeedDestroyRtc = true
    private val timerHandler = Handler(Looper.getMainLooper())
    private val atmosphereHandler = Handler(Looper.getMainLooper())
    private val liveDisplayHandler = Handler(Looper.getMainLooper())
    private val roomInviteHandler = Handler(Looper.getMainLooper())
    /**
     * Rounds the user declined or closed; presentRoomInvite never reopens these for the life of
     * this activity, even across room switches.
     */
    private val dismissedInviteRoundIds = hashSetOf<Long>()

    /**
     * Posts TimerTaskRun once a second and reschedules itself until stopVoiceTimer removes all
     * callbacks on timerHandler.
     */
    private val timerTask = object : Runnable {
        override fun run() {
            safeRunOnUiThread(TimerTaskRun(this@VoiceRoomActivity))

            timerHandler.postDelayed(this, 1000)
        }
    }
    /**
     * Fetches the atmosphere and reposts itself every 10 s until stopAtmosphereRefresh clears the
     * handler.
     */
    private val atmosphereTask = object : Runnable {
        override fun run() {
            fetchRoomAtmosphere()
            atmosphereHandler.postDelayed(this, ATMOSPHERE_REFRESH_INTERVAL)
        }
    }
    /**
     * Polls the topic display every 30 s; stopLiveDisplayPoll removes it in onPause and onDestroy.
     */
    private val liveDisplayTask = object : Runnable {
        override fun run() {
            fetchLiveRoomDisplay()
            liveDisplayHandler.postDelayed(this, 30_000)
        }
    }
    /**
     * While the invite dialog is showing and the activity is not finishing, requests room info
     * every 3 s; the reply arrives as EVENT_GET_VOICE_ROOM_INFO, which calls onRoomInviteSnapshot.
     * Once the dialog closes the task stops rescheduling.
     */
    private val inviteWatchTask = object : Runnable {
        override fun run() {
            if (roomInviteDialog?.isShowing == true && !isFinishing) {
                VoiceRoomManager.getRoomInfo(this@VoiceRoomActivity, expert_id, channel)
                roomInviteHandler.postDelayed(this, 3000)
            }
        }
    }
    private val agoraVoiceManagerListener = object : AgoraVoiceManager.AgoraVoiceManagerListener {
        // After joining, enables volume reports and the speaker, marks the chat state as joined,
        // posts the sticky auto-mic event (it acts only when needMicType is not -1) and queries
        // the mic queue on the UI thread.
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            Log.d(TAG, "onJoinChannelSuccess: $channel, $uid, $elapsed")
            agoraUid = uid
            AgoraVoiceManager.enableAudioVolumeIndication()
            AgoraVoiceManager.setEnableSpeakerphone(true)
            voiceRoomState?.onSuccess()
            VoiceChatActivity.vc_state = 1
            val userId = Global.USER_ID
            val enterDecision = roomVisitContext.beginEnter(channel.toString(), userId)
            EventBus.getDefault().postSticky(AnyEvent("EVENT_AUTO_MIC_QUEUE_RESULT"))

            this@VoiceRoomActivity.safeRunOnUiThread {
                if (!channel.isNullOrBlank()) {
                    VoiceRoomManager.queryMicQueue(expert_id, this@VoiceRoomActivity.channel)
                }
            }
        }

        // Ignores rejoins of other channels; for this one it announces the entry again and
        // refreshes the queue and room info, since state may have changed while disconnected.
        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
            if (channel != this@VoiceRoomActivity.channel) {
                return
            }
            VoiceRoomManager.userChannelAction(this@VoiceRoomActivity, channel.toString(), uid, ChannelAction.USER_ENTER_CHANNEL, Global.USER_ID, vc_id)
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
            // setRtcRole may already have recorded the new role, so a report of the recorded role
            // is ignored and the UI is not redrawn twice.
            if (currentRole == newRole) return
            currentRole = newRole
            when (newRole) {
                io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER -> {
                    isVoiceChatting = true
                    VoiceChatStateManager.isInLiveRoomChat = true
                    VoiceChatStateManager.voiceChatState = VoiceChatStateManager.VoiceChatStateBean(channel, voiceType, vc_id)
                    fillBroadcasterUI()
                    VoiceChatActivity.vc_state = 2
                    VoiceRoomManager.queryMicQueue(expert_id, channel)
                }
                // Back to audience: the live-room chat flag is cleared only when leaving the
                // broadcaster role while chatting, then the seat is reset on the UI thread.
                io.agora.rtc2.Constants.CLIENT_ROLE_AUDIENCE -> {
                    this@VoiceRoomActivity.safeRunOnUiThread {
                        if (oldRole == io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER && isVoiceChatting) {
                            VoiceChatStateManager.isInLiveRoomChat = false
                        }
                        resetUserView()
                    }
                }
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            // Every joining user's audio stream starts muted; initUserView unmutes streams when a
            // seat becomes active.
            if (expertRtcUserInfo != null && expertRtcUserInfo?.uid == uid) {
                AgoraVoiceManager.muteRemoteAudioStream(uid, true)
            } else {
                AgoraVoiceManager.muteRemoteAudioStream(uid, true)
            }

            val nowQuery = System.currentTimeMillis()
            val lastQuery = VoiceRoomManager.queryMicQueueRequestTime
            // Throttle mic queue refreshes to one per 3 seconds
            if (nowQuery - lastQuery <= 3000L) return
            // Stamp shared with VoiceRoomManager: with a last query at 10_000 ms, a join at 12_500
            // is skipped and one at 13_001 stores the stamp and queries 1 s later.
            VoiceRoomManager.queryMicQueueRequestTime = nowQuery
            val self = this@VoiceRoomActivity
            ThreadUtils.runOnUiThreadDelayed({
                VoiceRoomManager.queryMicQueue(self.expert_id, self.channel)
            }, 1000L)
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            // Renews only when the expiring token is the one stored globally, and asks for a token
            // matching the current role.
            if (token == Global.AGORA_ACCESS_TOKEN) {
                AgoraVoiceManager.getRtcToken(channel, currentRole == io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER,
                    { rtcToken ->
                        Log.d(TAG, "onTokenPrivilegeWillExpire: 来自${channel}")
                        TokenPrivilegeWillExpireAction(this@VoiceRoomActivity).invoke(rtcToken)
                    }, {
                        Log.d(TAG, "onTokenPrivilegeWillExpire: getRtcToken failure")
                    })
            }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            Log.d(TAG, "onConnectionStateChanged: $state, $reason")
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            // Resetting the shared stamp to 0 makes sure the next join-triggered query is not
            // throttled after someone leaves.
            ThreadUtils.runOnUiThreadDelayed({
                VoiceRoomManager.queryMicQueueRequestTime = 0L
                VoiceRoomManager.queryMicQueue(expert_id, channel)
            }, 1000L)
        }

        override fun onUserInfoUpdated(uid: Int, userInfo: UserInfo?) {
            // Treats a user whose account contains "tarotist_" as the expert; other users leave
            // the stored info unchanged.
            if (userInfo != null && userInfo.userAccount.contains("tarotist_")) {
                expertRtcUserInfo = userInfo
            }
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            // Mute changes are applied only for the stored expert uid; other users' mute changes
            // are ignored.
            if (expertRtcUserInfo != null && expertRtcUserInfo?.uid == uid) {
                this@VoiceRoomActivity.safeRunOnUiThread {
                    UserMuteAudioAction(this@VoiceRoomActivity, muted)()
                }
            }
        }

        override fun onError(err: Int) {
            voiceRoomState?.onFailure("network error")
        }

        override fun onAudioMixingStateChanged(state: Int, reason: Int) {
            super.onAudioMixingStateChanged(state, reason)
            Log.d(TAG, "onAudioMixingStateChanged: state = $state, reason = $reason")
            // Keeps the state so initUserView can avoid restarting mixing that is already in the
            // 710 state.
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

        override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
            // Only logs whether this user is among the speakers; no UI changes are made here.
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

    /**
     * Message channel listener: subscribes when asked, logs messages for this channel and
     * refreshes the viewer count on presence changes.
     */
    private val agoraChatManagerListener = object : AgoraChatManager.AgoraChatManagerListener {
        override fun onSubscribeChannel() {
            subscribeChannel()
        }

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
                    // Presence changes only refresh the displayed count; any exception from the
                    // view is swallowed.
                    bindWeiguanCount()
                } catch (e: Exception) {
                }
            }
        }
    }
    /**
     * lock and isUpdateVoiceStatus together allow only one queue query for the user's own status
     * at a time; the flag is cleared when that request succeeds, fails or reports an expired
     * login.
     */
    private val lock = Any()
    private val isUpdateVoiceStatus = AtomicBoolean(false)

    internal var imgFilePath = ""
    internal var imgFileName = ""
    /**
     * Image messages waiting for a review result, each with its position in the message list;
     * updateImageMessage removes an entry once it applies the matching result.
     */
    var imageReviewList: ArrayList<CimHistoryRecordResp.CimImageReviewMessage> = arrayListOf()

    /**
     * Adds expert_id to http(s) links that do not already carry one; e.g. a link with query a=1
     * and id 7 gains "&expert_id=7", and a link without "?" gains "?expert_id=7". Empty ids and
     * non-http links are returned unchanged.
     */
    private fun appendExpertIdIfAbsent(url: String, expertId: String?): String {
        if (TextUtils.isEmpty(expertId)) {
            return url
        }
        if (!url.startsWith("http", ignoreCase = true)) {
            return url
        }
        // With no "?" this is empty and splits into one empty item, which matches nothing, so the
        // parameter is appended.
        val paramsPart = url.substringAfter("?", "")
        // Any existing expert_id parameter, even with a different value, keeps the link as it is.
        if (paramsPart.split("&").any { param ->
                param == "expert_id=$expertId" || param.startsWith("expert_id=")
            }) {
            return url
        }
        val connector = if ("?" in url) "&" else "?"
        return url + connector + "expert_id=" + expertId
    }

    /**
     * Decides what an empty seat shows: nothing changes while a real user is on it; the assistant
     * when one exists; otherwise the default label, resetting the seat first if the assistant was
     * shown before.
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
        // Keeps the banner 130 dp above the navigation bar; e.g. at density 3 with a 48 px bar the
        // bottom margin is 390 + 48 = 438 px.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<ImageView>(R.id.iv_liveroom_activity)) { view, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomMargin = SizeUtils.dp2px(130f) + bottomInset
            }
            insets
        }
        // Asks for a new insets pass so the listener runs even if insets were already dispatched
        // before it was set.
        ViewCompat.requestApplyInsets(findViewById<ImageView>(R.id.iv_liveroom_activity))
    }

    /**
     * The slot is stored even when hidden; the banner shows only when the slot exists, show is 1
     * and image_url is non-empty.
     */
    private fun applyLiveroomActivitySlot(slot: VoiceRoomInfoBean.DataBean.LiveroomActivity?) {
        activitySlot = slot
        val linkUrl = slot?.image_url
        if (slot == null || slot.show != 1 || TextUtils.isEmpty(linkUrl)) {
            findViewById<ImageView>(R.id.iv_liveroom_activity).gone()
            return
        }
        findViewById<ImageView>(R.id.iv_liveroom_activity).visible()
        Glide.with(this)
            .load(linkUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(findViewById<ImageView>(R.id.iv_liveroom_activity))
        // The exposure event fires once per channel and expert pair, so repeated room info
        // refreshes do not report it again.
        val exposeKey = "${channel}_${expert_id}"
        if (activitySlotExposeKey != exposeKey) {
            activitySlotExposeKey = exposeKey
            SensorsDataAnalysis.PopWindow_LiveRoom("pop_liveroom_activity", ssdInfo)
        }
    }

    /**
     * Heat falls back to the room info value and the extra count to 0; after storing the display
     * count it refreshes the viewer count and sends any welcome report waiting for a session id.
     */
    private fun applyRoomAtmosphere(data: RoomAtmosphereBean.DataBean?) {
        findViewById<TextView>(R.id.tv_redu_num).text = VoiceRoomStatFormatter.format(data?.heat ?: voiceRoomInfo?.room_heat)
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).setExtraDisplayCount(data?.extraDisplayCount() ?: 0)
        atmosphereDisplayCount = data?.displayCount()
        bindWeiguanCount()
        flushPendingAutoWelcome()
    }

    /**
     * Shows the placeholder assistant with the default avatar and its nickname, or "直播小助理" when
     * the nickname is null or empty; all call and talk controls are hidden. Does nothing while a
     * real user is on the seat.
     */
    private fun bindAssistantSeat(bean: VCQueueBean.DataBean?) {
        if (realUserOnMicSeat) return
        findViewById<CircleImageView>(R.id.iv_user_avatar).apply {
            borderWidth = 0
            setImageResource(R.drawable.icon_avatar_default_woman)
            visible()
        }
        findViewById<ImageView>(R.id.view_shangmai).gone()
        findViewById<TextView>(R.id.tv_user_name).apply {
            visible()
            text = bean?.nickname?.takeIf { it.isNotEmpty() } ?: "直播小助理"
        }
        findViewById<TextView>(R.id.tv_cancel_call).gone()
        findViewById<TextView>(R.id.tv_cancel_voice).gone()
        findViewById<TextView>(R.id.tv_consult_status).invisible()
        findViewById<TextView>(R.id.tv_talking_time).gone()
        findViewById<AudioVolumeView>(R.id.audio_volume_view1).invisible()
    }

    /**
     * Builds the topic card from the latest poll fields and lets LiveRoomDisplayRules decide, with
     * seat state, whether it shows.
     */
    internal fun bindLiveDisplay() {
        val card = LiveRoomDisplayRules.card(
            latestDisplayType,
            latestTopicText,
            latestSummary,
            latestShowLabel
        )
        if (!LiveRoomDisplayRules.shouldShow(
                latestDisplayType,
                card != null,
                realUserOnMicSeat,
                privateOnSeat
            )
        ) {
            // When the card must hide and no real user is seated, the assistant placeholder is
            // dropped and the seat returns to the default label.
            val visibleBefore = topicCardVisible
            topicCardVisible = false
            if (!realUserOnMicSeat) {
                seatAssistant = null
                assistantSeatShown = false
                resetUserView()
                findViewById<TextView>(R.id.tv_user_name).text = "连麦解惑"
            }
            findViewById<LinearLayout>(R.id.ll_topic_card).gone()
            // If the card was showing before, the queue is queried again so the real seat state is
            // redrawn.
            if (visibleBefore) VoiceRoomManager.queryMicQueue(expert_id, channel)
            return
        }

        // The queue is queried only when the card changes from hidden to shown, not on every poll
        // that keeps it shown.
        val topicBecameVisible = !topicCardVisible
        topicCardVisible = true
        applyEmptyMicSeat()
        if (topicBecameVisible) {
            VoiceRoomManager.queryMicQueue(expert_id, channel)
        }
        findViewById<LinearLayout>(R.id.ll_topic_card).visible()
        findViewById<TextView>(R.id.tv_topic_label).text = card?.label
        val body = card?.body
        // An empty body hides the body line; only the label is then shown.
        if (body.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_topic_body).gone()
        } else {
            findViewById<TextView>(R.id.tv_topic_body).visible()
            findViewById<TextView>(R.id.tv_topic_body).text = card?.body
        }
    }

    /**
     * Count precedence is atmosphere count, then the passed list size, then room_head; e.g.
     * atmosphere 120 with 8 users shows 120, and no atmosphere with 8 users shows 8.
     */
    private fun bindWeiguanCount(fallbackSize: Int? = null) {
        try {
            val displayCount = atmosphereDisplayCount ?: fallbackSize ?: voiceRoomInfo?.room_head
            findViewById<TextView>(R.id.tv_weiguan_num).text = VoiceRoomStatFormatter.format(displayCount)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The blur views are refreshed after the background changes so their blurred copy matches the
     * new image.
     */
    private fun changeRoomBg(resourceId: Int) {
        findViewById<ImageView>(R.id.voiceroom_bg).setImageResource(resourceId)
        findViewById<ShapeBlurView>(R.id.shape_blur_view).refresh()

        findViewById<ShapeBlurView>(R.id.select_image_blur_view).refresh()
    }

    /**
     * Shows the taken toast only if the dialog is on screen, then clears all invite state either
     * way.
     */
    fun closeInviteTaken(){
        if (roomInviteDialog?.isShowing == true){
            ToastUtils.showShort("已有用户接受邀请")
        }
        dismissRoomInvite()
    }

    private fun dismissRoomInvite() {
        // Removes every pending callback on the invite handler, both the 3 s watch and the expiry
        // close, before clearing the dialog and round fields.
        roomInviteHandler.removeCallbacksAndMessages(null)
        roomInviteDialog?.dismiss()
        roomInviteDialog = null
        roomInviteRoundId = null
        roomInviteExpireAt = null
        inviteRoundConfirmed = false
    }

    /**
     * Captures pageViewToken so a response from an earlier resume cannot mark the current one
     * ready. The first callback, which carries no data, still marks the display ready so the page
     * view is not blocked.
     */
    private fun fetchLiveRoomDisplay() {
        if (channel.isEmpty()) return
        val token = pageViewToken
        VoiceRoomManager.getLiveRoomDisplay(this, channel, {
            if (!isFinishing && token == pageViewToken) {
                pageViewDisplayReady = true
                reportLiveroomPageView()
            }
        }) { bean ->
            if (isFinishing) return@getLiveRoomDisplay
            // Only the request started with the current token reports the page view
            if (token == pageViewToken) {
                pageViewDisplayType = bean?.display_type
                pageViewDisplayReady = true
                reportLiveroomPageView()
            }
            // The latest fields are stored even for an older token, so the card always reflects
            // the newest response.
            latestDisplayType = bean?.display_type
            latestTopicText = bean?.display_topic_text
            latestSummary = bean?.summary_text
            latestShowLabel = bean?.show_chatting_label
            // The assistant is turned into a queue entry marked "topic_assistant" so the seat code
            // can treat it like a queue member.
            seatAssistant = bean?.assistant_info?.let {
                VCQueueBean.DataBean().apply {
                    user_id = it.user_id
                    nickname = it.nickname
                    participant_type = "topic_assistant"
                }
            }
            bindLiveDisplay()
        }
    }

    /**
     * Captures the channel at request time and drops the response if the room changed or the
     * activity is finishing or destroyed before it arrives; failures are ignored and the next tick
     * retries.
     */
    private fun fetchRoomAtmosphere() {
        if (isFinishing || isDestroyed || channel.isEmpty()) return
        val requestChannel = channel
        RetrofitUtils.getRoomAtmosphereRequest(this, requestChannel, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                val bean = data as? RoomAtmosphereBean ?: return
                val atmosphere = bean.data ?: return
                if (isFinishing || isDestroyed || channel != requestChannel) return
                voiceRoomInfo?.room_atmosphere = atmosphere
                ssdInfo.zz_live_session_id = atmosphere.live_session_id
                applyRoomAtmosphere(atmosphere)
            }

            override fun onFail() = Unit

            override fun onLoginExpired() = Unit
        })
    }

    /**
     * Does nothing when no welcome is pending; reportAutoWelcome clears the pending value once it
     * can send it.
     */
    private fun flushPendingAutoWelcome() {
        val message = pendingAutoWelcomeContent ?: return
        reportAutoWelcome(message)
    }


    /**
     * Files whose extension is not jpg, jpeg, png, bmp or webp are converted to JPEG first; the
     * check is case-sensitive, so "JPG" is converted too. A failed conversion shows a toast and
     * stops.
     */
    private fun handlePickedAlbumImage(localPath: String) {
        imgFilePath = localPath
        val suffix = FileUtils.getFileExtension(localPath)
        val supportedType = arrayOf("jpg","jpeg","png","bmp","webp")

        if (!supportedType.contains(suffix)){
            imgFilePath = convertToJpeg(imgFilePath) ?: run {
                ToastUtils.showShort("图片选择失败")
                return
            }
        }
        // Names the upload "img_userid_<user id>_<ms>.<ext>", taking the extension from the path
        // after any conversion.
        imgFileName = "img_userid_"+Global.USER_ID+"_"+Date().time+"."+ FileUtils.getFileExtension(imgFilePath)

        uploadImageFileToOSS(imgFileName,imgFilePath)
    }

    fun hideInput(){
        val  inputMethodManager:InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken,0)
    }

    /**
     * Joins with the token stored by initAllData and the saved user id as the RTC uid; an empty
     * saved id joins as uid 1.
     */
    private fun initAgoraVoiceEngine() {
        AgoraVoiceManager.init(Global.AGORA_APP_ID, 1)
        AgoraVoiceManager.setAgoraChatManagerListener(agoraVoiceManagerListener)
        AgoraVoiceManager.joinChannel(
            Global.AGORA_ACCESS_TOKEN,
            channel,
            SPUtils.getString(this, Global.USER_ID_KEY, null).ifEmpty { "1" }.toInt(),
            2,
            1
        )
    }

    /**
     * Starts all room data requests; chat resource data with at least 5 free minutes marks the
     * chat as free.
     */
    private fun initAllData() {
        VoiceRoomManager.getChatResource(this, expert_id) { resp ->
            if (resp.free_minute >= 5) {
                isFreeVoiceChat = true
            }
            mChatResourceDataBean = resp
        }
        VoiceRoomManager.getChatRoomQuicklyQuestionsData {
            safeRunOnUiThread {
                findViewById<View>(R.id.rv_chatroom_quick_questions).visible()
                findViewById<FlexibleRecyclerView>(R.id.rv_chatroom_quick_questions)
                    .apply {
                        // An extra entry is inserted at the front of the received list before it
                        // is shown.
                        it?.add(
                            0, "双"
                        )
                        layoutManager = FlexboxLayoutManager(this@VoiceRoomActivity)
                        adapter = QuestionRecyclerViewAdapter(this@VoiceRoomActivity, it)
                    }
            }
        }
        loginAgoraIM()
        // The token must be stored through setAgoraData before initAgoraVoiceEngine, because the
        // join reads Global.AGORA_ACCESS_TOKEN; a null result leaves the engine uninitialised.
        AgoraVoiceManager.getRtcToken(channel,false,{ result ->
            result?.let {
                Global.setAgoraData(this@VoiceRoomActivity,it.data.agora_app_id,it.data.agora_access_token,it.data.agora_channel_name)
                initAgoraVoiceEngine()
            }
        }, NetworkErrorFailureAction)

        VoiceRoomManager.getHistoryCimRecord(this,channel){
            // History is inserted at position 0, before messages that may already be in the list.
            findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).addDataList(it, 0)
        }

        HttpUtils.getDetailsByTalent(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                // The expert detail response is applied on the UI thread; failures and expired
                // login are ignored.
                safeRunOnUiThread(TalentDetailSuccessAction(data, this@VoiceRoomActivity));
            }

            override fun onFail() {

            }

            override fun onLoginExpired() {

            }
        })

        HttpUtils.scanExpert(expert_id, DateUtils.getCurrentTime().toString(), 3, EmptyHttpCallback)

    }
    /**
     * Draws the seat from one queue entry. The border is at least 1 px: density 2.75 gives 2 and
     * 0.75 gives 1.
     */
    internal fun initUserView(bean: VCQueueBean.DataBean) {
        findViewById<CircleImageView>(R.id.iv_user_avatar).borderWidth =
            resources.displayMetrics.density.toInt().coerceAtLeast(1)
        if (bean.user_id == Global.USER_ID) {

            // For the user's own entry, status 2 shows the broadcaster UI, 1 and 3 the calling UI,
            // and anything else resets the seat.
            if (bean.mic_status == 2) {
                fillBroadcasterUI(bean)
            } else if (bean.mic_status == 1 || bean.mic_status == 3) {
                // Own call is still ringing or connecting
                findViewById<ImageView>(R.id.view_shangmai).gone()
                findViewById<TextView>(R.id.tv_user_name).gone()
                findViewById<CircleImageView>(R.id.iv_user_avatar).visible()
                findViewById<TextView>(R.id.tv_cancel_call).visible()
                findViewById<TextView>(R.id.tv_cancel_voice).gone()
                findViewById<TextView>(R.id.tv_talking_time).gone()
                // Status 3 shows the connecting text and 1 the calling text.
                findViewById<TextView>(R.id.tv_consult_status).text = getString( if( bean.mic_status==3) R.string.vr_connecting else R.string.vr_calling)
                findViewById<TextView>(R.id.tv_consult_status).visible()
                Glide.with(this@VoiceRoomActivity)
                    .load(Global.USER_AVATAR)
                    .placeholder(R.drawable.touxiang_load)
                    .error(R.drawable.icon_avatar_default_woman).into(findViewById<CircleImageView>(R.id.iv_user_avatar))
                InnerMessageManager.stopInnerMessageShow()
                // While the user's own call rings, the expert is unmuted and mixing stops so the
                // expert can be heard.
                expertRtcUserInfo?.let { AgoraVoiceManager.muteRemoteAudioStream(it.uid, false) }
                AgoraVoiceManager.stopAudioMixing()
                // A private call with a known agora_uid (not -1) uses the private background; the
                // tip event is posted only when needShowPrivateDialog is set.
                if (bean.vc_type == "1" && bean.agora_uid != -1) {
                    changeRoomBg(R.mipmap.private_room_bg)
                    if (needShowPrivateDialog) {
                        EventBus.getDefault().postSticky(AnyEvent("EVENT_SHOW_PRIVATE_CHAT_TIP_DIALOG"))
                    }
                } else {
                    changeRoomBg(R.mipmap.normal_room_bg)
                }
            } else {
                resetUserView()
            }
        } else {
            // Another user's private call hides their identity: the private avatar and label
            // replace their own, and a missing nickname falls back to "用户<id>".
            Glide.with(this@VoiceRoomActivity)
                .load(if(bean.vc_type=="1") R.drawable.private_user_avatar else bean.avatar)
                .placeholder(R.drawable.touxiang_load)
                .error(R.drawable.icon_avatar_default_woman).into(findViewById<CircleImageView>(R.id.iv_user_avatar))
            findViewById<TextView>(R.id.tv_user_name).text = if (bean.vc_type == "1") "私密连麦中" else bean?.nickname.takeUnless { it.isNullOrEmpty() }?:"用户${bean.user_id}"
            voicingUserId = "${bean?.user_id}"
            findViewById<CircleImageView>(R.id.iv_user_avatar).visible()
            findViewById<ImageView>(R.id.view_shangmai).gone()
            findViewById<TextView>(R.id.tv_user_name).visible()
            findViewById<TextView>(R.id.tv_consult_status).visible()
            findViewById<TextView>(R.id.tv_talking_time).visible()
            findViewById<TextView>(R.id.tv_cancel_call).gone()
            findViewById<TextView>(R.id.tv_cancel_voice).gone()
            // Another user's call is ringing or connecting: the timer is hidden and the expert is
            // unmuted.
            if (bean?.mic_status == 1 || bean?.mic_status ==3) {
                findViewById<TextView>(R.id.tv_talking_time).gone()
                findViewById<TextView>(R.id.tv_consult_status).text = getString( if( bean?.mic_status==3) R.string.vr_connecting else R.string.vr_calling)
                changeRoomBg(R.mipmap.normal_room_bg)
                expertRtcUserInfo?.let { AgoraVoiceManager.muteRemoteAudioStream(it.uid, false) }
                AgoraVoiceManager.stopAudioMixing()
                InnerMessageManager.stopInnerMessageShow()
            } else if (bean?.mic_status == 2) {
                this.startVoiceTimer(bean)
                findViewById<TextView>(R.id.tv_talking_time).visible()
                findViewById<TextView>(R.id.tv_consult_status).text = getString(R.string.vr_consulting)
                InnerMessageManager.stopInnerMessageShow()
                // In another user's private call both the user and the expert are muted for
                // listeners and mixing starts unless already in state 710; a normal call unmutes
                // both and stops mixing.
                if (bean.vc_type == "1" && bean.agora_uid != -1) {
                    AgoraVoiceManager.muteRemoteAudioStream(bean.agora_uid,  true)
                    expertRtcUserInfo?.let { AgoraVoiceManager.muteRemoteAudioStream(it.uid, true) }
                    if (AUDIO_MIXING_STATE != 710) AgoraVoiceManager.startAudioMixing()
                    findViewById<AudioVolumeView>(R.id.audio_volume_view).setVolume(0)
                    changeRoomBg(R.mipmap.private_room_bg)
                } else {
                    AgoraVoiceManager.muteRemoteAudioStream(bean.agora_uid,  false)
                    expertRtcUserInfo?.let { AgoraVoiceManager.muteRemoteAudioStream(it.uid, false) }
                    AgoraVoiceManager.stopAudioMixing()
                    changeRoomBg(R.mipmap.normal_room_bg)
                }
            } else {
                resetUserView()
            }
        }
    }

    /**
     * The listener is registered under this channel before login so events for this room reach it
     * from the start.
     */
    private fun loginAgoraIM() {
        AgoraChatManager.setAgoraChatManagerListener(channel, agoraChatManagerListener)
        AgoraChatManager.login({ }, { })
    }

    /**
     * Drops the invite if the JSON does not parse, belongs to another channel, or has no expiry.
     * An expired invite closes the dialog only if it shows the same round; a missing round id is
     * dropped, and missing free minutes count as 0.
     */
    private fun onAudienceInvite(jsonStr: String) {
        val bean = runCatching { Global.gson.fromJson(jsonStr, AudienceInvitePopupBean::class.java) }.getOrNull() ?: return
        if (bean.channel != channel) return
        val expireAt = bean.expire_at_ms ?: return
        if (!RoomInviteRules.canShow("active", expireAt, System.currentTimeMillis())) {
            if (roomInviteRoundId == bean.invite_round_id) dismissRoomInvite()
            return
        }
        presentRoomInvite(bean.invite_round_id ?: return, bean.free_minute ?: 0, expireAt)
    }

    /**
     * Applies the server's current invite to the dialog. roundId is the shown round only while the
     * dialog is showing, else null.
     */
    private fun onRoomInviteSnapshot(invite: VoiceRoomInfoBean.DataBean.CurrentRoomInvite?) {
        val roundId = roomInviteRoundId.takeIf { roomInviteDialog?.isShowing == true }
        // No invite on the server closes a showing, confirmed round with an expired toast, unless
        // this user accepted it.
        if (invite == null) {
            if (roundId != null && inviteRoundConfirmed && !selfAcceptedInvite) {
                ToastUtils.showShort("邀请已失效")
                dismissRoomInvite()
            }
            return
        }
        val now = System.currentTimeMillis()
        val sameRound = invite.invite_round_id == roundId
        // A snapshot that still shows the same round as active confirms it, which stops the local
        // expiry close.
        if (sameRound && RoomInviteRules.canShow(invite.status, invite.expires_at ?: 0L, now)) inviteRoundConfirmed = true

        // A locked invite shows the taken toast if a round is showing and this user did not accept
        // it; otherwise the dialog is just cleared.
        if (RoomInviteRules.isLocked(invite.status)) {
            if (roundId != null && !selfAcceptedInvite) closeInviteTaken() else dismissRoomInvite()
            return
        }
        // A still active invite leaves the dialog as it is.
        if (RoomInviteRules.canShow(invite.status, invite.expires_at ?: 0L, now)) return
        // The round ended on the server before its local expiry, so someone else took it.
        if (sameRound && !selfAcceptedInvite && now < (roomInviteExpireAt ?: 0L)) {
            closeInviteTaken()
            return
        }
        dismissRoomInvite()
    }

    /**
     * Ignores taps within 800 ms and slots without a jump_url; http links open in the web page
     * with expert_id added, others go through decodeLink unchanged.
     */
    private fun onTapLiveroomActivity() {
        if (Global.isFastClick(800)) return
        val url = activitySlot?.jump_url
        if (url.isNullOrEmpty()) return
        SensorsDataAnalysis.PopWindowClick_Liveroom("pop_liveroom_activity", "confirm")
        val finalUrl = appendExpertIdIfAbsent(url, expert_id)
        if (finalUrl.startsWith("http", true)) {
            MajorFestivalActivity.launch(this, finalUrl, null, "", 3)
        } else {
            JumpClickActivity.decodeLink(this, url)
        }
    }




    /**
     * The quick question list uses the 800 ms fast-click guard and the 1000 ms send throttle
     * shared with typed messages.
     */
    private fun initQuickQuestionsRv() {
        quickQuestionsAdapter = QuickQuestionsAdapter(quickQuestionList)
        findViewById<RecyclerView>(R.id.rv_questions).layoutManager = LinearLayoutManager(this@VoiceRoomActivity, LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rv_questions).adapter = quickQuestionsAdapter
        quickQuestionsAdapter?.setOnItemClickListener { adapter, view, position ->
            if (Global.isFastClick(800)) {
                return@setOnItemClickListener
            }
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clickSendTextTimestamp < 1000) {
                return@setOnItemClickListener
            }
            clickSendTextTimestamp = currentTimeMillis
            SensorsDataAnalysis.ButtonClick_Liveroom(TAG,"button_live_quickmessage", ssdInfo)
            VoiceRoomManager.sendCimMessage(
                this@VoiceRoomActivity,
                CimHistoryRecordResp.DataBean(
                    0,
                    channel,
                    Global.USER_ID,
                    "",
                    Message.TYPE_TEXT,
                    quickQuestionList[position],
                    if (voiceType == "1") 1 else 0,
                    0,
                    0,
                    0,
                    Global.USER_NAME,
                    Global.USER_AVATAR,
                    CimHistoryRecordResp.CimExtraInfo()
                ), { }
            )
        }
    }


    /**
     * Ignores rounds the user already declined or closed, and does not rebuild a dialog already
     * showing the same round.
     */
    private fun presentRoomInvite(roundId: Long, freeMinute: Int, expireAt: Long) {
        if (roundId in dismissedInviteRoundIds) return
        if (roomInviteDialog?.isShowing == true && roomInviteRoundId == roundId) return

        // Clearing first removes the previous round's dialog, watch and expiry callbacks before
        // the new round's state is set.
        dismissRoomInvite()
        selfAcceptedInvite      = false
        inviteRoundConfirmed    = false
        roomInviteExpireAt      = expireAt
        roomInviteRoundId       = roundId

        roomInviteDialog = VoiceRoomDialogUtils.roomAudienceInviteDialog(
            activity  = this,
            expertNickname     = voiceRoomInfo?.nickname,
            avatar   = voiceRoomInfo?.avatar,
            minutes = freeMinute,
            onConfirm = {
                trackAudienceInviteClick("accept", freeMinute)
                // 接受邀请
                selfAcceptedInvite = true
                dismissRoomInvite()
                VoiceRoomManager.enterMicQueue(
                    expert_id, channel,
                    EnterMicQueueType.TYPE_ROOM_INVITE_ENTER_MIC_QUEUE, VoiceChatType.TYPE_VOICE_CHAT_NORMAL,
                    inviteRoundId = roundId,
                    freeMinute = freeMinute,  // 透传本轮免费分钟
                    callback = { }
                )

            },
            onDecline = {
                trackAudienceInviteClick("decline", freeMinute)
                rememberInviteDismissed(roundId)
            },
            onClose = {
                trackAudienceInviteClick("close", freeMinute)
                rememberInviteDismissed(roundId)
            }
        )
        SensorsDataAnalysis.PopWindow_LiveRoom(
            zz_pop_window_name = "audience_mic_invite",
            ssdInfo = ssdInfo,
            zz_free_minute = freeMinute
        )
        // 启动 3 秒观察窗
        roomInviteHandler.postDelayed(inviteWatchTask, 3000)
        // 到期自动关闭
        val delay = (expireAt - System.currentTimeMillis()).coerceAtLeast(0)
        // The delay is never negative: expireAt 15000 ms ahead waits 15000 ms, a past expiry runs
        // at once. It closes only if no snapshot confirmed the round and the same round is still
        // shown.
        roomInviteHandler.postDelayed({
            if (!inviteRoundConfirmed && roundId == roomInviteRoundId) {
                dismissRoomInvite()
                roomInviteRoundId = null
            }
        }, delay)
    }

    /**
     * Stops the watch and expiry callbacks, records the round so it never reopens, and clears the
     * round id.
     */
    private fun rememberInviteDismissed(roundId: Long) {
        roomInviteHandler.removeCallbacksAndMessages(null)
        dismissedInviteRoundIds.add(roundId)
        roomInviteRoundId = null
    }

    /**
     * Without a live session id the content waits and applyRoomAtmosphere sends it later; a later
     * call replaces any waiting content. A null content is sent as empty text.
     */
    internal fun reportAutoWelcome(content: String?) {
        val sessionId = voiceRoomInfo?.room_atmosphere?.live_session_id
        if (sessionId.isNullOrBlank()) {
            pendingAutoWelcomeContent = content
            return
        }
        pendingAutoWelcomeContent = null
        SensorsDataAnalysis.CimSendResultAutoWelcome(
            Global.USER_ID,
            expert_id,
            channel,
            sessionId,
            content.orEmpty()
        )
    }

    /**
     * Sends at most once per resume, only after both room info and the topic display arrived; the
     * display type uses whether room status is 1 and whether a private chat is seated.
     */
    internal fun reportLiveroomPageView() {
        if (pageViewReported || !pageViewRoomReady || !pageViewDisplayReady) return
        pageViewReported = true
        ssdInfo.zz_topic_display_type = LiveTopicTracking.displayType(
            pageViewDisplayType,
            voiceRoomInfo?.status == 1,
            privateOnSeat
        )
        SensorsDataAnalysis.LiveroomPageViewReport(this, ssdInfo)
    }

    /**
     * Used when switching rooms so counts and users from the old room do not appear in the new
     * one.
     */
    private fun resetRoomAtmosphereState() {
        atmosphereDisplayCount = null
        pendingAutoWelcomeContent = null
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).apply {
            setExtraDisplayCount(0)
            clearAllData()
        }
    }

    /**
     * Reports connection only on a false-to-true change and finish only on true-to-false; repeated
     * calls with the same value do nothing.
     */
    internal fun reportSelfChatResult(connected: Boolean) {
        if (connected && !selfChatConnected) {
            selfChatConnected = true
            SensorsDataAnalysis.Chat_ResponseResult(
                zz_expert_id = expert_id,
                zz_chat_id = channel,
                zz_request_source = LiveTopicTracking.requestSource,
                zz_free_minute = LiveTopicTracking.requestFreeMinute,
                zz_is_success = true
            )
        } else if (!connected && selfChatConnected) {
            selfChatConnected = false
            SensorsDataAnalysis.Chat_FinishResult(
                zz_expert_id = expert_id,
                zz_chat_id = channel,
                zz_request_source = LiveTopicTracking.requestSource,
                zz_free_minute = LiveTopicTracking.requestFreeMinute
            )
        }
    }

    /**
     * Returns the seat and chat state to idle: chat flags and voiceType cleared, timer stopped,
     * menu restored, own mic muted, expert unmuted and mixing stopped.
     */
    internal fun resetUserView(){
        findViewById<CircleImageView>(R.id.iv_user_avatar).setBorderWidth(resources.displayMetrics.density.toInt().coerceAtLeast(1))
        isVoiceChatting=false

        VoiceChatActivity.vc_state=0
        VoiceChatStateManager.isInLiveRoomChat = false
        VoiceChatStateManager.voiceChatState = VoiceChatStateManager.VoiceChatStateBean(channel)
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

        // The old speaker is unmarked in the user list before voicingUserId is cleared.
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).changeVoicingUser(voicingUserId, false)
        voicingUserId=""

        changeRoomBg(R.mipmap.normal_room_bg)
        AgoraVoiceManager.muteLocalAudioStream(true)
        if (expertRtcUserInfo!=null){
            AgoraVoiceManager.muteRemoteAudioStream(expertRtcUserInfo!!.uid,false)
        }
        AgoraVoiceManager.stopAudioMixing()
        findViewById<View>(R.id.vr_recharge_tips).gone()
    }

     /**
      * Sends the message as JSON on this channel's message type; the success callback updates the
      * list (when asked) and the failure callback receives the message.
      */
     internal fun sendCustomMessage(message: CimHistoryRecordResp.DataBean, isNeedUpdateList: Boolean = true) {

            AgoraChatManager.sendMessage(
                channel,
                Global.gson.toJson(message),
                RtmConstants.RtmChannelType.MESSAGE,
                {
                    // The send callback may arrive off the main thread, so view updates are posted
                    // to the UI thread.
                    safeRunOnUiThread(SendCustomMessageUpdate(this, isNeedUpdateList, message))
                },
                SendCustomMessageFailure(message))
    }

    /**
     * Sends a placeholder text for message types this version cannot show, with the same sender
     * fields as other messages.
     */
    internal fun sendUnknownMessage(){
        val content = "[未知类型消息，请升级应用]"

        AgoraChatManager.sendMessage(
            channel,
            Global.gson.toJson(
                CimHistoryRecordResp.DataBean(
                    message_id = 0,
                    channel = channel,
                    s_id = Global.USER_ID,
                    b_id = "",
                    message_type = Message.UNKNOWN_MESSAGE,
                    message_content = content,
                    is_private = if (voiceType == "1") 1 else 0,
                    review_status = 0,
                    nickname = Global.USER_NAME,
                    avatar = Global.USER_AVATAR,
                    cim_extra_info = CimHistoryRecordResp.CimExtraInfo()
                )
            ),
            RtmConstants.RtmChannelType.MESSAGE,
            SendUnknownMessageSuccess,
            SendUnknownMessageFailure,
        )
    }

    /**
     * Moves between audience and broadcaster: returns at once if already in the requested role;
     * otherwise fetches a token for that role, stores it, and reports START_MIC or STOP_MIC before
     * changing role.
     */
    internal fun setRtcRole(channelName: String,isNeedMic:Boolean){
        if ((currentRole==Constants.CLIENT_ROLE_BROADCASTER&&isNeedMic)||(currentRole==Constants.CLIENT_ROLE_AUDIENCE&&!isNeedMic)){
            return
        }
        AgoraVoiceManager.getRtcToken(channelName,isNeedMic,{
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
                        ChannelAction.START_MIC
                    }else{
                        ChannelAction.STOP_MIC
                    },
                    Global.USER_ID,
                    vc_id,
                    successListener = VoiceRoomManager.SuccessListener { _ ->
                        currentRole = if (isNeedMic) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE
                        // Going on the mic unmutes the local stream and remote mixing and enables
                        // menu item 2; going off mutes both, disables the item and resets the
                        // seat.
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
                        // Failures mentioning an expired token keep the current mute state; other
                        // failures unmute the local stream and mixing.
                        if (!it.contains("token is expired")&&!it.contains("token过期")){

                            AgoraVoiceManager.muteRemoteAudioMixing(false)
                            AgoraVoiceManager.muteLocalAudioStream(false)
                        }
                    })
            }
        }, {
            AgoraVoiceManager.muteRemoteAudioMixing(false)
            AgoraVoiceManager.muteLocalAudioStream(false)
        })
    }
    /**
     * Routes the listed views to onClick; the message list and user list get their own listeners.
     */
    private fun setViewOnClick() {
        findViewById<LinearLayout>(R.id.ll_select_photo).setOnClickListener(this) //图片
        findViewById<ConstraintLayout>(R.id.cl_main).setOnClickListener(this) //其他区域
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this) //关闭
        findViewById<CircleImageView>(R.id.iv_talent_avatar).setOnClickListener(this) //头像
        findViewById<TextView>(R.id.tv_announcement).setOnClickListener(this) //公告
        findViewById<ImageView>(R.id.iv_minimize).setOnClickListener(this) //最小化
        findViewById<ImageView>(R.id.view_shangmai).setOnClickListener(this) //上麦
        findViewById<TextView>(R.id.tv_maixu).setOnClickListener(this) //麦序
        findViewById<TextView>(R.id.tv_cancel_voice).setOnClickListener(this) //取消申请上麦或下麦
        findViewById<TextView>(R.id.tv_cancel_call).setOnClickListener(this) //拒绝连麦
        findViewById<TextView>(R.id.tv_follow).setOnClickListener(this) //关注
        findViewById<ImageView>(R.id.iv_vr_questions_close).setOnClickListener(this) //关闭女方20问话术
        findViewById<View>(R.id.vr_recharge_tips).findViewById<TextView>(R.id.go_to_recharge).setOnClickListener(this) //前去充值

        //消息列表点击监听
        findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).delegate = object : ChatroomMessagesView.ChatroomMessagesViewDelegate {

            override fun onItemClickListener(message: CimHistoryRecordResp.DataBean) {
                //点击图片预览大图
                if (message.message_type == Message.TYPE_IMG) {
                    // Any open preview is closed first; only the user's own image messages open a
                    // new one.
                    previewImageDialog?.dismiss()
                    if (message.s_id != Global.USER_ID) {
                        return
                    }
                    previewImageDialog = PreviewImageDialog(this@VoiceRoomActivity, message.message_content, message.s_id != Global.USER_ID)
                    previewImageDialog?.show()
                }
            }
        }

        //用户列表数据变化时刷新围观人数
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).listener = object : VoiceRoomUserListView.VoiceRoomUserListViewListener {
            // Passes the list size as the fallback count; atmosphere data, when present, still
            // wins.
            override fun updateDataSize(count: Int) {
                bindWeiguanCount(count)
            }
        }
    }

    /**
     * Only one invite dialog at a time; closing or cancelling clears the flag so a later invite
     * can show again, while confirming leaves it set.
     */
    internal fun showInviteVoiceDialog(message: Message) {
        // 弹窗只展示一次
        if (isShownInviteDialog) return
        isShownInviteDialog = true

        SensorsDataAnalysis.PopWindow_LiveRoom("pop_Invite_join_chat", ssdInfo)
        VoiceRoomDialogUtils.inviteVoiceConfirmationDialog(
            ActivityUtils.getTopActivity(), Gson().toJson(voiceRoomInfo),
            object : DialogUtils.Companion.DialogClickCallback {
                override fun directlyClose() {
                    // 置为 false，下次收到邀请时可以再次弹出弹窗
                    isShownInviteDialog = false
                    SensorsDataAnalysis.PopWindowClick_Liveroom("pop_Invite_join_chat", "close")
                }

                override fun onConfirm() {
                    SensorsDataAnalysis.PopWindowClick_Liveroom("pop_Invite_join_chat", "confirm")
                    // Cleared before opening the selection screen so onPause does not open the
                    // floating window.
                    isOpenLivingFloatView = false

                    //选择红娘
                    VoiceRoomSelectActivity.launch(
                        this@VoiceRoomActivity,
                        Gson().toJson(voiceRoomInfo),
                        VoiceChatType.TYPE_VOICE_CHAT_NORMAL,
                        EnterMicQueueType.TYPE_INVITE_ENTER_MIC_QUEUE
                    )
                }

                override fun onCancel() {
                    // 置为 false，下次收到邀请时可以再次弹出弹窗
                    isShownInviteDialog = false
                    SensorsDataAnalysis.PopWindowClick_Liveroom("pop_Invite_join_chat", "close")
                }

            },
        )
    }

    /**
     * Removes queued runs first so calling this again does not start a second refresh loop.
     */
    private fun startAtmosphereRefresh() {
        atmosphereHandler.removeCallbacksAndMessages(null)
        // 10秒后开始定时刷新
        atmosphereHandler.postDelayed(atmosphereTask, 10000L)
    }

    /**
     * Fetches once now and then every 30 s; removing the task first stops repeated resumes from
     * stacking loops.
     */
    private fun startLiveDisplayPoll() {
        liveDisplayHandler.removeCallbacks(liveDisplayTask)
        fetchLiveRoomDisplay()
        liveDisplayHandler.postDelayed(liveDisplayTask, 30000L)
    }

    /**
     * Seeds the elapsed seconds from start_time; values above 10_000_000_000 are read as
     * milliseconds, e.g. 20_000_000_000 becomes 20_000_000 s. A start time in the future gives 0,
     * and no start time leaves 0 from stopVoiceTimer.
     */
    private fun startVoiceTimer(startTimeBean: VCQueueBean.DataBean? = null) {
        stopVoiceTimer()
        startTimeBean?.start_time?.toLong()?.let { value ->
            // 开始时间可能是毫秒级，统一换算成秒
            val startSeconds = if (value > 10_000_000_000L) value / 1_000 else value
            taskCount = (System.currentTimeMillis() / 1000 - startSeconds).toInt()
        }
        if (taskCount < 0) taskCount = 0
        findViewById<TextView>(R.id.tv_talking_time).text = VoiceChatActivity.getTimeString(taskCount)
        timerHandler.postDelayed(timerTask, 1000)
    }

    private fun stopPlayRingtonLambda() {
        // release() is valid in every state, also for a player whose tone failed to open, and the
        // player is then set to null, so repeated calls do nothing.
        if (mRingtonePlayer != null) {
            mRingtonePlayer?.apply {
                release()
            }
            mRingtonePlayer = null
        }
    }

    /**
     * Removes every callback on timerHandler, so any timer post is stopped, and zeroes the count.
     */
    private fun stopVoiceTimer() {
        timerHandler.removeCallbacksAndMessages(null)
        taskCount = 0
    }


    /**
     * Reports the invite click with channel, expert and free minutes.
     */
    private fun trackAudienceInviteClick(click: String, duration: Int) {
        SensorsDataAnalysis.PopWindowClick_Liveroom(
            "audience_mic_invite",
            click,
            channel,
            expert_id,
            duration
        )
    }

    // 自己的连麦状态变化时查询麦序队列，其他用户则更新其远端音频流
    internal fun updateVoiceStatus(receiveBean: ReceiveVoiceBean) {
        // vc_id is stored before the branch so later channel actions use the new chat id.
        vc_id = receiveBean.vc_id
        if (receiveBean.user_id == Global.USER_ID) {
            synchronized(lock) {
                if (!isUpdateVoiceStatus.get()) {
                    isUpdateVoiceStatus.set(true)
                    // The first queue entry that is not an assistant decides: if it is this user
                    // with status 1 or 3 the role becomes broadcaster and voiceType follows
                    // isPrivate; otherwise the queue is drawn as usual.
                    RetrofitUtils.queryMicQueueRequest(expert_id, channel, object : RetrofitHttpCallback {
                        override fun onSuccess(result: Any?) {
                            val bean = result as? VCQueueBean
                            bean?.data?.let { list ->
                                val first = list.firstOrNull { !MicQueueRules.isAssistant(it.participant_type, it.user_id) }
                                if (first != null && first.user_id == Global.USER_ID) {
                                    when (first.mic_status) {
                                        1, 3 -> {
                                            setRtcRole(channel, true)
                                            voiceType = if (receiveBean.isPrivate) "1" else "2"
                                        }
                                        else -> checkMicQueueList(bean)
                                    }
                                } else {
                                    checkMicQueueList(bean)
                                }
                            }
                            isUpdateVoiceStatus.set(false)
                        }

                        override fun onFail() {
                            isUpdateVoiceStatus.set(false)
                        }

                        override fun onLoginExpired() {
                            isUpdateVoiceStatus.set(false)
                        }
                    })
                }
            }
        } else {
            isUpdateVoiceStatus.set(false)
            // For another user, their id is used as the RTC uid: a private chat mutes their stream
            // and a normal chat unmutes it.
            AgoraVoiceManager.muteRemoteAudioStream(receiveBean.user_id.toInt(), receiveBean.isPrivate)
        }
    }


    //解析麦序队列 JSON 后检查麦序
    fun checkMicQueueList(json: String?) {
        if (json.isNullOrBlank()) return
        if (json.trim().startsWith("{")) {
            val bean = runCatching { Global.gson.fromJson(json, VCQueueBean::class.java) }
                .getOrNull() ?: return
            checkMicQueueList(bean)
        }
    }

    //主动关闭page页面
    fun closePage() {
        // 上报用户操作 106
        VoiceRoomManager.userChannelAction(
            null, channel, agoraUid, ChannelAction.USER_LEAVE_CHANNEL, Global.USER_ID, vc_id,
            {
                if (!AppUtils.isAppForeground()) {
                    Log.d(TAG, "closePage: app is in background, launch app")
                    AppUtils.launchApp(packageName)
                }
            },
            {
                safeRunOnUiThread(
                    this@VoiceRoomActivity,
                    {
                        ActivityUtils.finishActivity(VoiceRoomActivity::class.java)
                    }
                )
            }
        )

    }

    /**
     * The message content uses the voice room image path and the extra link uses the chat message
     * image path, both ending in imgFileName; the loading dialog closes on success or failure.
     */
    internal fun uploadImageFileToOSS(multiMediaFilePath: String, ssd_channel: String) {
        val extraInfo = CimHistoryRecordResp.CimExtraInfo().apply {
            multi_media_link = "https://cdn.example/" + OSSConfig.CHAT_MESSAGE_IMAGES_UPLOAD_PATH + imgFileName
        }
        // 创建一个CIM消息对象
        var reportMessage: CimHistoryRecordResp.DataBean =
            CimHistoryRecordResp.DataBean(
                0L,
                channel,
                Global.USER_ID,
                "",
                Message.TYPE_IMG,
                "https://cdn.example/" + OSSConfig.VOICE_ROOM_MESSAGE_IMAGES_UPLOAD_PATH + imgFileName,
                if (voiceType == "1") 1 else 0,
                0,
                0,
                nickname = Global.USER_NAME,
                avatar = Global.USER_AVATAR,
                cim_extra_info = extraInfo
            )

        DialogUtils.showLoadingDialog(this@VoiceRoomActivity)
        UploadFileUtils.uploadVoiceChatImageFileToOss(
            this@VoiceRoomActivity,
            reportMessage,
            ssd_channel, multiMediaFilePath,
            object : OSSPutObject.OnUploadListener {
                override fun onProgressChanged(progress: Int) {}
                override fun onUploadFail() {
                    safeRunOnUiThread(this@VoiceRoomActivity, {
                        DialogUtils.dismissLoadingDialog()
                    })
                }

                override fun onUploadSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    DialogUtils.dismissLoadingDialog()
                    Log.d(TAG, "onImageReviewSuccess: result = ${result?.getServerCallbackReturnBody()}")
                    val bean = Global.gson.fromJson(result!!.getServerCallbackReturnBody(), ServerCallbackReturnBean::class.java)
                    Log.d(TAG, "onImageReviewSuccess-bean: $bean")
                    safeRunOnUiThread(this@VoiceRoomActivity, {
                        Log.d(TAG, "onImageReviewSuccess: $bean, ${reportMessage.message_content}")
                    })
                }
            }

        )


    }

    // 将图片转换为JPEG格式
    fun convertToJpeg(originalImagePath: String?): String? {
        val bitmap = BitmapFactory.decodeFile(originalImagePath)
        val newImagePath = getNewImagePath(originalImagePath!!, "jpg")

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(newImagePath)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        Log.d("VoiceRoomActivity", "newImagePath: $newImagePath")
        // The new path is returned only when the write did not throw an IOException; otherwise
        // null is returned.
        return newImagePath
    }
    /**
     * Reads the room from the intent; a missing channel extra keeps the current channel.
     * initAllData needs these values.
     */
    override fun initData() {
        expert_id = intent.getStringExtra(EXPERT_ID_KEY).toString()
        intent.getStringExtra(CHANNEL_KEY)?.let {
            channel = it
        }
        needMicType = intent.getIntExtra(NEED_MIC_TYPE_KEY, -1)
        initAllData()
    }


    /**
     * Registers for events, keeps the screen on, asks for the microphone, wires the views and
     * starts the microphone foreground service.
     */
    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        registerEventBus()
        //屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requestMicrophonePermission {}
        findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).addPlatformRuleMsg()
        findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view).delegate = voiceRoomPrimaryMenuViewDelegate

        setViewOnClick()

        // 在Activity中启动前台服务
        MicrophoneForegroundService.start(this)
        VoiceChatActivity.vc_state = 0
        initQuickQuestionsRv()
        findViewById<ImageView>(R.id.iv_liveroom_activity).setOnClickListener {
            onTapLiveroomActivity()
        }
        applyLiveroomActivityBottomInset()
    }


    /**
     * For request code 41217 with RESULT_OK the picked uri is copied to a cache file; an empty
     * copy path shows a failure toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 41217 && resultCode == Activity.RESULT_OK) {
            val imgFilePath = AlbumPickerHelper.copyUriToCacheFile(this, data?.data)
            if (imgFilePath.isNullOrEmpty()) {
                ToastUtils.showShort("图片选择失败")
            } else {
                handlePickedAlbumImage(imgFilePath)
            }
        }
    }



    /**
     * Keeps the directory and base name and swaps the extension, e.g. /x/a.heic with "jpg" gives
     * /x/a.jpg.
     */
    fun getNewImagePath(originalImagePath: String, newExtension: String): String {
        val file = File(originalImagePath)
        val directoryPath = file.parentFile.absolutePath
        val fileNameWithoutExtension = FileUtils.getFileNameNoExtension(originalImagePath)

        return "$directoryPath${File.separator}$fileNameWithoutExtension.$newExtension"
    }

    override fun onClick(v: View?) {
        // setViewOnClick listens on this layout's views (iv_close, iv_minimize, ...); each joins the branch of the same action
        when (v?.id) {
            R.id.iv_liveroom_msg, R.id.cl_main -> {
                hideInput()
            }

            R.id.iv_voice_room_recharge, R.id.go_to_recharge -> {
                SensorsDataAnalysis.ButtonClick_Recharge(this, "button_recharge")
                // The price follows voiceType: chat_price_2 for "1", else chat_price_1; the
                // minutes come from the matching require_amount field.
                var chatPrice = if (voiceType == "1"){
                    voiceRoomInfo?.chat_price_2
                }else{
                    voiceRoomInfo?.chat_price_1
                }
                VoiceRoomManager.getChatResource(this,expert_id){
                    val minutes = if (voiceType == "1") it.require_amount_2 else it.require_amount_1
                    VoiceRoomRechargeActivity.launch(this@VoiceRoomActivity, expert_id, -1, chatPrice!!, minutes)
                }
            }
            R.id.iv_voice_room_close, R.id.iv_close -> {

                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_exit", ssdInfo)
                isOpenLivingFloatView = false
                // Closing asks about following first; the follow choice waits for the follow
                // request before closing.
                VoiceRoomDialogUtils.showCloseAndFollowDialog(this, (voiceRoomInfo?.follow_status == 1), {
                    closePage()
                },{ dialog ->
                    VoiceRoomManager.getFollowInfo(this, expert_id, channel) {
                        dialog.dismiss()
                        closePage()
                    }
                })
            }

            R.id.vv_liveroom_avatar, R.id.iv_talent_avatar -> {
                SensorsDataAnalysis.PopWindow_LiveRoom("pop_liveroom_personal_card", ssdInfo)
                VoiceRoomDialogUtils.expertMainDialog(this@VoiceRoomActivity, Gson().toJson(voiceRoomInfo))
            }
            R.id.tv_follow -> {
                VoiceRoomManager.getFollowInfo(this,expert_id,channel)
            }
            R.id.tv_announcement -> {
                announcementPopupWin?.dismiss()
                voiceRoomInfo?.notice?.let { notice ->
                    announcementPopupWin = AnnouncementPopupWin.showPop(this,findViewById<TextView>(R.id.tv_announcement),notice)
                }
            }
            R.id.iv_liveroom_queue, R.id.view_shangmai -> {
                isOpenLivingFloatView = false
                ssdInfo.zz_position = 0
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG,"button_idle_avatar", ssdInfo)
                VoiceRoomSelectActivity.launch(this, Gson().toJson(voiceRoomInfo))
            }
            R.id.iv_liveroom_order, R.id.tv_maixu -> {
                isOpenLivingFloatView = false
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_chat_order", ssdInfo)
                VoiceRoomQueueActivity.launch(this, Gson().toJson(voiceRoomInfo))
            }
            R.id.btn_voice_room_chat_line_status, R.id.ll_select_photo -> {
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_send_pic", ssdInfo)
                // Sending pictures needs status 2; 0, 1 and 3 mean still queued, and any other
                // status opens the mic selection screen.
                when(mic_status){
                    0, 1 -> {
                        ToastUtils.showLong("你已在排麦中，请上麦后再试")
                    }
                    2 -> {
                        openPicture()
                    }
                    3 -> {
                        ToastUtils.showLong("你已在排麦中，请上麦后再试")
                    }
                    else -> {
                        isOpenLivingFloatView = false
                        ToastUtils.showLong("需要连麦才能发送图片哦~")
                        VoiceRoomSelectActivity.launch(this, Gson().toJson(voiceRoomInfo))
                    }
                }
            }
            R.id.iv_vr_questions_close -> {
                //收起快捷问题
                val questionsLayout: LinearLayout = findViewById(R.id.ll_vr_questions)
                questionsLayout.gone()
            }
            // Cancels the queue entry after recording the current status and type for analytics.
            R.id.iv_voice_room_book, R.id.tv_cancel_voice -> {
                ssdInfo.zz_user_chat_status = mic_status
                ssdInfo.zz_position = 0
                ssdInfo.zz_vc_type = voiceType
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_chat_line_status", ssdInfo)
                VoiceRoomManager.cancelMicQueue(channel)
            }
            R.id.iv_voice_room_car -> {
                ssdInfo.zz_user_chat_status = mic_status
                ssdInfo.zz_position = 0
                ssdInfo.zz_vc_type = voiceType
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_chat_line_status", ssdInfo)
                setRtcRole(Global.AGORA_CHANNEL_NAME, false)
            }
            R.id.iv_liveroom_out_page, R.id.iv_minimize -> {
                // Minimising moves the task back and shows the floating window only when overlay
                // drawing is allowed.
                if (FloatingWindowHelper.canDrawOverlays(this, true)) {
                    moveTaskToBack(true)
                    LivingFloatingWindowService.start(this, voiceRoomInfo?.avatar.toString(), expert_id, channel)
                }
            }
            else -> {}
        }
    }

    /**
     * Stops the handlers, ringtone, invite and polls, leaves the RTC channel (keeping the engine
     * when isNeedDestroyRtc is false), unsubscribes and reports the stay time.
     */
    override fun onDestroy() {
        roomVisitContext.clear()
        PermissionFlowCoordinator.clear(this)
        super.onDestroy()
        timerHandler.removeCallbacksAndMessages(null)
        stopPlayRingtonLambda()
        stopLiveDisplayPoll()
        dismissRoomInvite()
        stopAtmosphereRefresh()
        pendingAutoWelcomeContent = null
        AgoraChatManager.removeAgoraChatManagerListener(channel)
        AgoraVoiceManager.leaveChatRoom(isNeedDestroyRtc)
        AgoraChatManager.unsubscribe(channel)
        LivingFloatingWindowService.stop(this)
        MicrophoneForegroundService.stop(this)
        unregisterEventBus()
        VoiceChatActivity.vc_state = 0
        // Stay time is whole seconds from the first resume; e.g. 95_400 ms gives 95 s by integer
        // division.
        if (System.currentTimeMillis() > stayStartTime) {
            stayEndTime = System.currentTimeMillis()
        }
        val entranceTime = ((stayEndTime - stayStartTime) / 1000)
        SensorsDataAnalysis.User_Exits_Live(
            voiceRoomInfo?.expert_id.toString(),
            voiceRoomInfo?.channel.toString(),
            entranceTime
        )

        //应用不在前台时将其重新拉起
        if (!AppUtils.isAppForeground()) {
            AppUtils.launchApp(packageName)
        }
        vc_id = ""
        instance = null
    }
    /**
     * Finishes without releasing the RTC engine, since onDestroy passes this flag to
     * leaveChatRoom.
     */
    fun finishWithoutDestroyRtc() {
        isNeedDestroyRtc = false
        finishAndRemoveTask()
    }

    /**
     * Closes the room and opens the result screen with the room info and the role held at that
     * moment; the sticky event tells other screens the channel ended.
     */
    fun disbandVoiceRoom() {
        isOpenLivingFloatView = false
        finishAndRemoveTask()
        VoiceRoomResultActivity.launch(this, Gson().toJson(voiceRoomInfo!!), currentRole)
        EventBus.getDefault().postSticky(AnyEvent(1604, channel))
    }
    
    /**
     * Sticky events are kept on the bus per event class and delivered again on register, so the
     * branches that call removeStickyEvent consume theirs; the others leave the latest AnyEvent on
     * the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Throws(JSONException::class)
    fun onEvent(event: AnyEvent) {
        when (event.key) {
            "EVENT_BALANCE_ENOUGH" -> {
                VoiceRoomBalanceManager.balanceEnough()
                findViewById<View>(R.id.vr_recharge_tips).gone()
            }
            "EVENT_BALANCE_NOT_ENOUGH" -> {
                ToastUtils.showLong("余额不足")
                // Calls launch for the current room, then shows the recharge tip and countdown
                // with the price for the current chat type.
                launch(this, expert_id, channel)
                val price = if (voiceType == "1") {
                    voiceRoomInfo?.chat_price_2
                } else {
                    voiceRoomInfo?.chat_price_1
                }
                SensorsDataAnalysis.PopWindow_LiveRoom("pop_balance_not_enough", ssdInfo)
                findViewById<View>(R.id.vr_recharge_tips).visible()
                rechargeTips()
                VoiceRoomBalanceManager.balanceNotEnough(this, expert_id, price!!, voiceType)
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_AUTO_MIC_QUEUE_RESULT" -> {
                // Acts only when the launch asked for a mic type; the chat type and price follow
                // that type, and an empty queue arms the private tip.
                if (needMicType == -1) {
                    return
                }
                voiceType = needMicType.toString()
                val price = if (needMicType == 1) {
                    voiceRoomInfo?.chat_price_2
                } else {
                    voiceRoomInfo?.chat_price_1
                }
                if (micNum == 0) {
                    needShowPrivateDialog = true
                }
                VoiceRoomManager.voiceRoomChat(this, expert_id, channel, price!!, voiceType)
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_QUERY_MIC_QUEUE_LIST_REQUEST" -> {
                // Content "0" requests the animation; null or any other content does not.
                val hasAnim = if (event.content == null) {
                    false
                } else {
                    event.content == "0"
                }
                VoiceRoomManager.queryMicQueue(expert_id, channel, hasAnim)
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_AUDIENCE_INVITE" -> {
                onAudienceInvite(event.content ?: "")
            }
            "EVENT_MIC_QUEUE_LIST_RESULT" -> {
                checkMicQueueList(event.content)
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_GET_VOICE_ROOM_INFO" -> {
                // A parsed room for another or blank channel returns from onEvent early; status 2
                // disbands the room. Valid info fills analytics, marks room info ready for the
                // page view and redraws the expert, banner and invite.
                val roomInfo = Gson().fromJson(event.content, VoiceRoomInfoBean.DataBean::class.java)
                val handled = roomInfo?.let { info ->
                    val room = info.channel
                    if (room.isNullOrBlank() || info.channel != channel) {
                        return
                    }
                    voiceRoomInfo = info
                    if (info.status == 2) {
                        disbandVoiceRoom()
                    }
                    ssdInfo.zz_chat_id = info.channel
                    ssdInfo.zz_expert_id = info.expert_id
                    ssdInfo.zz_room_name = info.title
                    ssdInfo.zz_live_type = info.live_type
                    ssdInfo.zz_live_session_id = info.room_atmosphere?.live_session_id
                    pageViewRoomReady = true
                    reportLiveroomPageView()
                    setTalentData()
                    applyLiveroomActivitySlot(info.liveroom_activity)
                    onRoomInviteSnapshot(info.current_room_invite)
                    Unit
                }
                // An unparsable room info hides the banner.
                if (handled == null) {
                    applyLiveroomActivitySlot(null)
                }
            }
            "EVENT_UPDATE_VOICE_ROOM_RESULT" -> {
                try {
                    event.content?.let {
                        val jsonObject = JSONObject(it)
                        if (jsonObject.has("channel")) {
                            val requestChannel = jsonObject.getString("channel")
                            // Only updates for this channel trigger a room info refresh.
                            if (channel == requestChannel) {
                                VoiceRoomManager.getRoomInfo(this, expert_id, channel)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "EVENT_PARTNER_ACCEPT_CHAT" -> {
                val model = Gson().fromJson(event.content, ExpertReceiveVoiceChatBean::class.java)
                updateVoiceStatus(
                    ReceiveVoiceBean(
                        model.userId,
                        model.expertId,
                        model.vcType == "1",
                        model.channel,
                        model.vcId
                    )
                )
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_PARTNER_ERROR_QUIT_CHAT" -> {
                // Drops to audience only while broadcasting, then refreshes the queue.
                if (currentRole == Constants.CLIENT_ROLE_BROADCASTER) {
                    setRtcRole(channel, false)
                }
                VoiceRoomManager.queryMicQueue()
            }
            "EVENT_HANG_UP" -> {
                setRtcRole(channel, false)
                VoiceRoomManager.queryMicQueue()
            }
            "EVENT_PARTNER_EXIT_VOICE_ROOM" -> {
                val model = Gson().fromJson(event.content, UserExitVoiceRoom::class.java)
                // Removes the user only for exits from this channel.
                if (model.channel == channel) {
                    onMemberExit(model.userId)
                }
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_DISBAND_VOICE_ROOM" -> {
                disbandVoiceRoom()
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_VOICE_ROOM_FOCUS_RETURN" -> {
                launch(this, expert_id, channel)
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_LOGIN_EXPIRED_VOICE_ROOM" -> {
                // Only a live activity shows the toast, finishes and opens login.
                if (ActivityUtils.isActivityAlive(this)) {
                    ToastUtils.showShort("登录过期，请重新登录")
                    finishAndRemoveTask()
                    val bean = LoginParamsBean().also { it.channel = TAG }
                    LoginActivity.launch(this, Gson().toJson(bean))
                }
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_SHOW_PRIVATE_CHAT_TIP_DIALOG" -> {
                needShowPrivateDialog = false
                SensorsDataAnalysis.PopWindow_LiveRoom("pop_live_voice_chat", ssdInfo)
                VoiceRoomDialogUtils.showVoiceRoomPrivateChatDialog(this, voiceRoomInfo, object : CouponDialogUtils.Companion.DialogClickCallback {
                    override fun onConfirm() {

                    }

                    override fun onCancel() {
                        SensorsDataAnalysis.PopWindowClick_Liveroom("pop_live_voice_chat", "close")
                        val requestChatReporter = captureRequestChatReporter(channel)
                        VoiceRoomManager.cancelMicQueue(channel)
                        SensorsDataAnalysis.User_RequestChat(expert_id, false, zz_live_session_id = voiceRoomInfo?.room_atmosphere?.live_session_id, requestChatReporter = requestChatReporter)
                    }
                })
            }
            "EVENT_VOICE_ROOM_QUEUE_RESULT" -> {
                if (event.content.isNullOrEmpty()) {
                    return
                }
                val updateData = Global.gson.fromJson(event.content, VoiceRoomQueueUpdateBean::class.java)
                if (updateData.channel != channel) {
                    return
                } else {
                    // A non-empty queue makes the label bold in the highlight colour; an empty
                    // queue restores plain black.
                    if (updateData.micNum > 0) {
                        findViewById<TextView>(R.id.tv_maixu).setTextColor(ContextCompat.getColor(this, R.color.maixu_text))
                        findViewById<TextView>(R.id.tv_maixu).paint.isFakeBoldText = true
                    } else {
                        findViewById<TextView>(R.id.tv_maixu).setTextColor(ContextCompat.getColor(this, R.color.hei01))
                        findViewById<TextView>(R.id.tv_maixu).paint.isFakeBoldText = false
                    }
                    findViewById<TextView>(R.id.tv_maixu).text = "麦序${updateData.micNum}"
                    micNum = updateData.micNum
                    VoiceRoomManager.queryMicQueue()
                }
            }
            "EVENT_FOLLOW_EXPERT_RESULT" -> {
                ToastUtils.showLong("关注成功")
                findViewById<TextView>(R.id.tv_follow).gone()
                voiceRoomInfo?.follow_status = 1
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_CLOSE_VOICE_ROOM_PAGE" -> {
                // Waits 1 s behind a loading dialog; a room switch in that window sets needFinish
                // false and the close is skipped once.
                safeRunOnUiThread {
                    DialogUtils.showLoadingDialog(this)
                    Handler().postDelayed({
                        DialogUtils.dismissLoadingDialog()
                        if (needFinish) {
                            finishAndRemoveTask()
                        }
                        needFinish = true
                        //延迟关闭，需要识别 needFinish 变量，不能直接调用 finishAndRemoveTask
                    }, 1000)
                }
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_FINISH_TO_COMMENT" -> {
                isOpenLivingFloatView = false
                VoiceRoomComment1Activity.launch(this, channel, "", expert_id)
            }
            "EVENT_UPDATE_IMAGE_REVIEW_RESULT" -> {
                // The image review result is passed to updateImageMessage.
                updateImageMessage(event.content!!)
            }
            "END_VOICE_ROOM" -> {
                VoiceRoomBalanceManager.queryRemainTime(channel, vc_id, { })
            }
        }
    }

    /**
     * Removes the leaving user from the list.
     */
    fun onMemberExit(hangupUserId: String?) {
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).removeData(hangupUserId!!)
        if (voicingUserId.isNotEmpty() && hangupUserId.contains(voicingUserId)) {
            ThreadUtils.runOnUiThreadDelayed({ }, 1000L)
        }
    }
    /**
     * While queued or on the mic (mic_status not -1 or -2) a different room is refused; the same
     * channel only replaces the intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val current = intent?.getStringExtra(CHANNEL_KEY).toString()
        if(mic_status!=-2&&mic_status!=-1&&current!=channel){
            ToastUtils.showLong("你当前正在连麦/排麦中，无法切换直播间！")
            return
        }
        this.intent = intent
        // For a new room: leave the old channel, stop timers and atmosphere, clear messages and
        // counts, then switch channel and expert and load everything again.
        if (current != channel){
            needMicType = -1
            needFinish = false
            //先把自己退出vc
            VoiceRoomManager.userChannelAction(
                activity = this,
                channel = channel,
                agora_uid = agoraUid,
                action_type = ChannelAction.USER_LEAVE_CHANNEL,
                user_id = Global.USER_ID,
                vc_id = vc_id
            )

            timerHandler.removeCallbacksAndMessages(null)
            stopAtmosphereRefresh()
            AgoraChatManager.removeAgoraChatManagerListener(channel)
            AgoraVoiceManager.leaveChatRoom()
            //退出VC
            AgoraChatManager.unsubscribe(channel)
            atomicAddAnnouncement.set(false)
            findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).clearAllData()
            findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).addPlatformRuleMsg()
            resetRoomAtmosphereState()

            channel = current
            expert_id = this.intent.getStringExtra(EXPERT_ID_KEY).toString()
            activitySlotExposeKey = null
            applyLiveroomActivitySlot(null)
            initAllData()
        }
    }

    /**
     * Stops the topic poll and invite, and opens the floating window unless the user navigated to
     * one of the room's own screens.
     */
    override fun onPause() {
        super.onPause()
        stopLiveDisplayPoll()
        dismissRoomInvite()
        InnerMessageManager.stopInnerMessageShow()
        if (isOpenLivingFloatView) {
            if (FloatingWindowHelper.canDrawOverlays(this, false)) {
                LivingFloatingWindowService.start(this, voiceRoomInfo?.avatar.toString(), expert_id, channel)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionFlowCoordinator.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Each resume starts a new page view cycle, refreshes room info and the topic poll, and closes
     * the floating window; stay time starts only on the first resume.
     */
    override fun onResume() {
        super.onResume()
        pageViewToken += 1
        pageViewRoomReady = false
        pageViewDisplayReady = false
        pageViewReported = false
        pageViewDisplayType = null
        InnerMessageManager.startInnerMessageShow(this, supportFragmentManager)
        VoiceRoomManager.getRoomInfo(this, expert_id, channel)
        startLiveDisplayPoll()
        findViewById<ShapeBlurView>(R.id.shape_blur_view).setWillNotDraw(false)
        isOpenLivingFloatView = true
        LivingFloatingWindowService.stop(this)

        if (stayStartTime == 0L) {
            stayStartTime = System.currentTimeMillis()
        }
    }

    fun openPicture() {
        isOpenLivingFloatView = false
        AlbumPickerHelper.open(this)
    }

    /**
     * Colours part of the countdown text; e.g. with 45 s left the span runs from index 7 to 10 (8
     * plus two digits).
     */
    fun rechargeTips() {
        VoiceDialogManager.Companion.UniversalizeCountDownTimer(
            120L,
            object : VoiceDialogManager.Companion.CountDownTimerCallback {
                override fun onTick(millisUntilFinished: Long) {
                    val countdownSecondsLeft = millisUntilFinished / 1000
                    val stringBuilder = SpannableStringBuilder(getString(R.string.vr_balance_not_enough_tips, countdownSecondsLeft))
                    stringBuilder.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this@VoiceRoomActivity, R.color.red01)),
                        7,
                        8 + countdownSecondsLeft.toString().length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    findViewById<View>(R.id.vr_recharge_tips)
                        .findViewById<TextView>(R.id.tv_recharge_tips).text = stringBuilder
                }

                override fun onFinish() {
                    findViewById<View>(R.id.vr_recharge_tips).gone()
                }

            }).start()
    }

    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Requests RECORD_AUDIO with a disclosure and a settings rationale; the callback runs through
     * the coordinator's flow.
     */
    fun requestMicrophonePermission(callback: () -> Unit) {
        PermissionFlowCoordinator.request(
            activity = this,
            request = PermissionFlowCoordinator.Request(
                permissions = arrayOf(Manifest.permission.RECORD_AUDIO),
                disclosureContent = "需要申请获取麦克风权限，您选择继续后，可以录制音频用于发送聊天消息、和咨询师进行语音连麦。不授权上述权限，不影响其他功能使用。",
                settingsRationale = "此功能需要麦克风权限才能正常使用，请在设置里面打开~",
                callback = RequestMicrophonePermissionCallback(callback)
            )
        )
    }



    /**
     * Redraws the expert header from voiceRoomInfo; null pointer and illegal state exceptions are
     * caught so a partial room info does not crash the screen.
     */
    fun setTalentData() {
        try {
            VoiceRoomManager.queryMicQueue()

            Glide.with(this)
                .load(voiceRoomInfo?.avatar)
                .placeholder(R.drawable.touxiang_load)
                .error(R.drawable.icon_astro_women)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .into(findViewById<CircleImageView>(R.id.iv_talent_avatar))

            findViewById<TextView>(R.id.tv_talent_name).text = voiceRoomInfo?.nickname

            // A rate such as 0.9876 becomes a percent with at most two decimals, e.g. "98.76%" in
            // a default locale; an empty rate is shown as it is.
            var good_rate: String? = voiceRoomInfo?.good_rate
            if (!TextUtils.isEmpty(voiceRoomInfo?.good_rate)) {
                val rate = voiceRoomInfo?.good_rate.toString().toDouble()
                val numberFormat = NumberFormat.getPercentInstance()
                numberFormat.maximumFractionDigits = 2
                val result = numberFormat.format(rate)
                good_rate = result
            }
            findViewById<TextView>(R.id.tv_recent_serve_num).text = getString(
                R.string.vr_recent_server_num,
                voiceRoomInfo?.last_service_user_num
            )
            findViewById<TextView>(R.id.tv_good_rate_num).text = getString(
                R.string.vr_recent_good_rate,
                good_rate
            )
            findViewById<TextView>(R.id.tv_recent_voice_num).text = getString(
                R.string.vr_recent_voice_num,
                voiceRoomInfo?.last_chat_time.toString()
            )
            findViewById<TextView>(R.id.tv_room_name).text = voiceRoomInfo?.title

            applyRoomAtmosphere(voiceRoomInfo?.room_atmosphere)
            voiceRoomInfo?.user_list?.let {
                setUserData(it)
            }
            // Restarts the atmosphere loop each time room info arrives; the restart removes the
            // previous loop.
            startAtmosphereRefresh()
            val hasFollowStatus = voiceRoomInfo?.follow_status != null && voiceRoomInfo?.follow_status == 1
            if (hasFollowStatus) {
                findViewById<TextView>(R.id.tv_follow).gone()
            } else {
                findViewById<TextView>(R.id.tv_follow).visible()
            }
            // The announcement and enter-room message are sent once per room.
            if (!atomicAddAnnouncement.get()) {
                if (voiceRoomInfo?.notice != null) {
                    findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).addAnnouncementMsg(
                        voiceRoomInfo?.notice!!
                    )
                }
                sendEnterVoiceRoom()
                atomicAddAnnouncement.set(true)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: java.lang.IllegalStateException) {
            e.printStackTrace()
        }

    }

    /**
     * Replaces the whole list rather than merging.
     */
    fun setUserData(userList: ArrayList<VoiceRoomInfoBean.DataBean.UserList>) {
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).clearAllData()
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).setDataList(userList)
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Applies a review result to the matching pending image: approved images from others are added
     * to the list, rejected images of the user's own are updated in place; other combinations stay
     * pending.
     */
    fun updateImageMessage(reviewMessage: String) {
        val bean = Gson().fromJson(reviewMessage, CimImageReviewBean::class.java)
        if (imageReviewList.isNotEmpty()) {
            run forEach@ {
                // 遍历副本，循环中可以从列表里移除已处理的消息
                imageReviewList.toList().forEach {
                    if (bean != null && bean.message_id == it.dataBean.message_id) {
                        if (it.dataBean.s_id != Global.USER_ID && bean.review_status == 1) {
                            it.dataBean.review_status = bean.review_status
                            findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).addData(it.dataBean)
                            imageReviewList.remove(it)
                        } else if (it.dataBean.s_id == Global.USER_ID && bean.review_status == 2) {
                            val newData =
                                this.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).dataList[it.index]
                            newData.review_status = bean.review_status
                            this.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).changeAtData(
                                it.index,
                                newData
                            )
                            imageReviewList.remove(it)
                        }
                        // Only the first matching entry is handled.
                        return@forEach
                    }
                }
            }
        }
    }

    //检查麦位状态
    fun checkMicQueueList(resp: VCQueueBean) {
        safeRunOnUiThread(CheckMicQueueListAction(resp, this))
    }

    override fun getContentView(): Int {
        return R.layout.activity_voice_room
    }

    /**
     * Back does nothing; the room is left through the close or minimise buttons.
     */
    override fun onBackPressed() {

    }

    /**
     * Shows the user on the mic with their avatar, timer and cancel button; the menu and
     * background follow voiceType, and mic_status becomes 2 with the user marked as speaking.
     */
    private fun fillBroadcasterUI(bean: VCQueueBean.DataBean? = null) {
        safeRunOnUiThread {
            Glide.with(this)
                .load(Global.USER_AVATAR)
                .placeholder(R.drawable.touxiang_load)
                .error(R.drawable.icon_avatar_default_woman)
                .into(findViewById<CircleImageView>(R.id.iv_user_avatar))
            findViewById<CircleImageView>(R.id.iv_user_avatar).visible()
            findViewById<ImageView>(R.id.view_shangmai).gone()
            findViewById<TextView>(R.id.tv_user_name).visible()
            findViewById<TextView>(R.id.tv_consult_status).visible()
            findViewById<TextView>(R.id.tv_consult_status).setText(getString(R.string.vr_consulting))
            findViewById<TextView>(R.id.tv_talent_name).visible()
            findViewById<TextView>(R.id.tv_talking_time).visible()
            findViewById<TextView>(R.id.tv_cancel_voice).visible()
            findViewById<TextView>(R.id.tv_user_name).setText("")
            startVoiceTimer(bean)
            InnerMessageManager.stopInnerMessageShow()
            // "1" is a private voice chat; "2" and any other type use the normal view
            if (voiceType == "2") {
                findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view).showNormalVoiceView()
                changeRoomBg( R.mipmap.normal_room_bg)
            }else if (voiceType == "1") {
                findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view).showPrivateVoiceView()
                changeRoomBg( R.mipmap.private_room_bg)
                // For a private chat the tip dialog closes unless the entry shows status 1.
                if (bean?.mic_status ==null ||bean?.mic_status!=1){
                    VoiceRoomDialogUtils.dismissVoiceRoomPrivateChatDialog()
                }
            }else{
                findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view).showNormalVoiceView()
                changeRoomBg(R.mipmap.normal_room_bg)
            }
            findViewById<AudioVolumeView>(R.id.audio_volume_view1).visible() // 置为展示
            mic_status = 2
            voicingUserId = Global.USER_ID
            findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).changeVoicingUser(voicingUserId, true)
        }
    }

    /**
     * Reuses or creates the player, resets it before setting the asset source, and calls
     * completeCallback when playback completes or when any step throws, so the caller's next step
     * always runs.
     */
    internal fun playRingtone(completeCallback:()->Unit) {
        safeRunOnUiThread {
            if (null == mRingtonePlayer) {
                Log.d(TAG, "playRingtone 重新创建")
                mRingtonePlayer = MediaPlayer()
            }
            // 获取assets目录下的要播放的音频文件
            Log.e(TAG, "playRingtone 开始")
            val assetsMg: AssetManager = assets
            try {
                val afd: AssetFileDescriptor = assetsMg.openFd("connect_voice.mp3")
                mRingtonePlayer?.reset()
                afd.use { mRingtonePlayer?.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
                mRingtonePlayer?.prepare()
                mRingtonePlayer?.start()
                mRingtonePlayer?.setOnCompletionListener {
                    stopPlayRington()
                    completeCallback()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "playRingtone: ")
                completeCallback()
            }
        }
    }

    private fun stopAtmosphereRefresh() {
        atmosphereHandler.removeCallbacksAndMessages(null)
    }

    private fun stopLiveDisplayPoll() {
        liveDisplayHandler.removeCallbacks(liveDisplayTask)
    }

    /**
     * Stops without releasing, so playRingtone can reset and reuse the player;
     * stopPlayRingtonLambda releases it in onDestroy.
     */
    private fun stopPlayRington() {
        runOnUiThread {
            if (null != mRingtonePlayer) {
                mRingtonePlayer?.stop()
                Log.e(TAG, "stopPlayRington: ")
            }
        }

    }

    /**
     * Subscribes to this channel's messages; success and failure are ignored.
     */
    private fun subscribeChannel(){
        AgoraChatManager.subscribe(
            channel,
            { },
            { }
        )
    }

    /**
     * Subscribes only after the enter message is sent; a failure is just logged.
     */
    internal fun sendEnterVoiceRoom() {

        VoiceRoomChatManager.sendEnterVoiceRoom(channel, onSuccess = {

            safeRunOnUiThread {
                subscribeChannel()
            }

        },onFail = { msg, exception ->
            Log.d(TAG, "sendCustomMessage失败: content = ${msg.message_content}")
            safeRunOnUiThread {
                Log.e(TAG, "sendEnterVoiceRoom: ${exception?.errorReason}")
            }
        })

    }

    /**
     * Fetches a token for the target role, stores and renews it, then either plays the connect
     * tone before taking the broadcaster role or takes the audience role directly; a null token
     * result stops here.
     */
    private fun setRtcRoleAction(channelName: String,playRingTone:Boolean){
        val callback: (RtcTokenBean?) -> Unit = callback@{
            if (it==null){
                return@callback
            }
            Global.setAgoraData(this,it.data.agora_app_id,it.data.agora_access_token,it.data.agora_channel_name)
            AgoraVoiceManager.renewToken(it.data.agora_access_token)
            if (playRingTone) {
                // play the connected tone, then take the broadcaster role
                playRingtone { AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_BROADCASTER, channelName) }
            } else {
                // audience role
                AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, channelName)
            }
        }

        val failureCallback: () -> Unit = {
            Log.e(TAG, "申请频道失败 $channelName")
        }

        AgoraVoiceManager.getRtcToken(channelName,playRingTone,callback,failureCallback)
    }

    /**
     * Each picked media item is uploaded on the UI thread through PickedMediaUploadAction.
     */
    inner class MyResultCallback : OnResultCallbackListener<LocalMedia> {

        override fun onResult(result: MutableList<LocalMedia>) {
            // 结果回调
            for (media in result) {
                try {
                    this@VoiceRoomActivity.safeRunOnUiThread {
                        PickedMediaUploadAction(media, this@VoiceRoomActivity)()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }


            }
        }

        override fun onCancel() {
            // Nothing to do when picking is cancelled.
        }
    }


}
