/*
 * Runs one user's chat screen with an expert, plus static entry points that other screens call
 * with or without the screen open. A message the user sends appears at once as a local row in
 * messages with a negative id and state SENDING. A failed store or upload turns the row into
 * SENDING_SERVER_FAIL; after a store, an RTM send follows, whose result is handled by success and
 * fail actions built from the row's id or position. Resend picks up at the step that failed. The
 * companion's expert_id, expertId_im and instance are shared with other screens, so initData and
 * onResume rewrite them and onDestroy clears instance only while it still points here. The image
 * review poll runs on its own executor thread and hops back to the UI thread before each pass.
 */
package com.norvanex.zhunzhun.im.activity

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message as OsMessage
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ExpertCustomServiceResp
import com.norvanex.zhunzhun.bean.FlashRecognizerBean
import com.norvanex.zhunzhun.bean.GetFollowInfoBeanResp
import com.norvanex.zhunzhun.bean.GetImQuicklyQuestionListResp
import com.norvanex.zhunzhun.bean.ImReviewStatusBean
import com.norvanex.zhunzhun.bean.SendMessageBeanResp
import com.norvanex.zhunzhun.bean.ServerCallbackReturnBean
import com.norvanex.zhunzhun.bean.SpecificPageBean
import com.norvanex.zhunzhun.bean.StsTokenBean
import com.norvanex.zhunzhun.bean.messageExtra.CrmGiftCardBean
import com.norvanex.zhunzhun.bean.messageExtra.IMQuestionToolDetailBean
import com.norvanex.zhunzhun.bean.messageExtra.InviteVoiceChatCardBean
import com.norvanex.zhunzhun.bean.messageExtra.InvitedReaskBean
import com.norvanex.zhunzhun.bean.messageExtra.RecommendTalentMessageContent
import com.norvanex.zhunzhun.bean.messageExtra.ReferralCardMessage
import com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessage
import com.norvanex.zhunzhun.bean.messageExtra.ReportServiceBean
import com.norvanex.zhunzhun.bean.reward.ImChatInfoDataBean
import com.norvanex.zhunzhun.bean.voiceBean.ReservationStatusBean
import com.norvanex.zhunzhun.bean.voiceBean.TalentDetailBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.LoadingDialog
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.dependencies.room.db.MessageDataBase
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.RefreshTalentCardEvent
import com.norvanex.zhunzhun.fragment.AdvisoryMessageFragment
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.adolescentModel.TeenImRestrictionGuard
import com.norvanex.zhunzhun.function.chatPackage.ChatPackageSelectActivity
import com.norvanex.zhunzhun.function.search.searchMessage.MessageSearchActivity
import com.norvanex.zhunzhun.im.adapter.ChatActivityMessageAdapter
import com.norvanex.zhunzhun.im.audiorecord.AudioRecordManager
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.im.customservice.CustomServiceImRecommendController
import com.norvanex.zhunzhun.im.imTool.IMToolFastAnswerActivity
import com.norvanex.zhunzhun.im.imTool.ImToolEntranceAdapter
import com.norvanex.zhunzhun.im.model.HistoryChatMessageListBean
import com.norvanex.zhunzhun.im.model.ReportMessage
import com.norvanex.zhunzhun.im.utils.PermissionsUtils
import com.norvanex.zhunzhun.im.view.NewChatActivityMenuPopupWindow
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants
import com.norvanex.zhunzhun.utils.AlbumPickerHelper
import com.norvanex.zhunzhun.utils.AudioPlayer
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator
import com.norvanex.zhunzhun.utils.ReserveVoiceChatManager
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.agora.rtm.RtmConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The IM chat with one expert.
 *
 * History comes from the server (getHistoryImRecordV1, older pages by pulling down); the user's
 * messages are stored on the server first (text: reportChatMessage; image and voice: the OSS upload,
 * whose callback stores them) and then sent to the expert as RTM peer messages (a Message as JSON);
 * the expert's messages arrive over RTM (ChatActivityAgoraChatManagerListener) and, for messages the
 * server adds itself (orders, cards), through the TCP long connection as event 1409, which fetches
 * the messages after the newest one shown. Images from the expert wait for the server's review
 * before they show. Text and voice messages count against the user's chat allowance
 * (imChatInfoDataBean); with none left the chat package screen opens.
 */
class ChatActivity : BaseActivity() {

    companion object {
        @JvmField
        val TAG: String = ChatActivity::class.java.simpleName

        /**
         * Intent extra keys: launch writes them, and initData and onResume read them back.
         */
        private const val EXPERT_ID_KEY = "expert_id"
        private const val EXPERT_AVATAR_KEY = "expert_avatar"
        private const val SOURCE_KEY = "source"
        private const val MESSAGE_ID_KEY = "message_id"

        /** launch sources: 0 a page of the app, 1 a push, 2 message search (jumps to message_id), 3 a voice room. */
        const val SOURCE_SEARCH = 2

        /** Reminders queryExpertStatusIM sends. */
        const val VOICE_CHAT = 1
        const val OFFLINE_CHAT_REMIND = 2
        const val APPOINT_TIME_REMIND = 3

        /** Handler message: retry the RTM login if it isn't logged in. */
        const val CHECK_RTM_CONNECTION = 10001

        /**
         * Page size of a history request, seconds between review polls, shortest and longest voice
         * recording, how long FindItemLayoutListener is told to highlight, and the side length
         * that scaledImage scales against.
         */
        private const val PAGE_SIZE = 20
        private const val REVIEW_POLL_SECONDS = 3L
        private const val MIN_RECORD_MS = 1000L
        private const val MAX_RECORD_MS = 60_000L
        private const val HIGHLIGHT_MS = 2000L
        private const val IMAGE_MAX_SIDE = 1280

        /** The chat screen now open (null when none). */
        @JvmField
        var instance: ChatActivity? = null

        /**
         * For Java callers. The value is cleared only in onDestroy, so it can be a screen that is
         * already finishing; queryExpertStatusIM checks Global.isActivityEnable before using it.
         */
        @JvmStatic
        fun getInstance(): ChatActivity? = instance

        /** The expert of the open chat; the expert's RTM user id is expertId_im. */
        var expert_id: String = ""
        /**
         * initData and onResume set it equal to expert_id, so here the RTM peer id is the same
         * string as the expert id.
         */
        var expertId_im: String = ""
        var expert_avatar: String = ""
        /**
         * Passed on to ExpertDetailActivity and VoiceChatManager. The chat info and the talent
         * details overwrite it whenever they carry a value.
         */
        var chat_open: Int = 0

        /** The invite-voice-chat card reports its exposure once per chat screen. */
        var isNeedTrackInvitedVoiceCard = true

        /**
         * messageId only matters together with SOURCE_SEARCH, where the first history page jumps
         * to that message.
         */
        @JvmStatic
        @JvmOverloads
        fun launch(context: Context?, expert_id: String?, expert_avatar: String?, source: Int = 0, messageId: Long = 0L) {
            // With no context or an empty expert id nothing starts, and the call only logs.
            if (context == null || TextUtils.isEmpty(expert_id)) {
                Log.d(TAG, "launch: no context or expert id")
                return
            }
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            intent.putExtra(EXPERT_AVATAR_KEY, expert_avatar ?: "")
            intent.putExtra(SOURCE_KEY, source)
            intent.putExtra(MESSAGE_ID_KEY, messageId)
            // The expert id goes in a second time under SensorsDataManager's key, next to the key
            // initData reads.
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)
            // Only an Activity context can start an activity in its own task; from the application
            // or a service context, NEW_TASK is needed or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Sends the expert a message about the user from another screen (the chat need not be
         * open): the length of a finished voice call (VOICE_CHAT, firstValue the length), a request
         * to come online (OFFLINE_CHAT_REMIND) or a booked call time (APPOINT_TIME_REMIND, from
         * firstValue to secondValue). The message is stored on the server and sent over RTM when the
         * session is logged in; an open chat with this expert shows it too. These reminders don't
         * count against the chat allowance.
         */
        @JvmStatic
        fun queryExpertStatusIM(
            activity: Activity?,
            expertId: String?,
            firstValue: String?,
            secondValue: String?,
            remindType: Int,
            messageType: Int
        ) {
            // A logged-out user or a missing expert makes this a silent no-op.
            if (activity == null || TextUtils.isEmpty(expertId) || !Global.isLogin(activity)) {
                return
            }
            // For example, VOICE_CHAT with firstValue "05:32" gives "通话时长：05:32". A null value
            // becomes empty text, and an unknown remindType sends firstValue as it is.
            val content = when (remindType) {
                VOICE_CHAT -> "通话时长：${firstValue ?: ""}"
                OFFLINE_CHAT_REMIND -> "用户提醒您上线，上线后请及时回复~"
                APPOINT_TIME_REMIND -> "用户预约了您的连麦时间：${firstValue ?: ""} 至 ${secondValue ?: ""}"
                else -> firstValue ?: ""
            }
            // With this expert's chat open and usable, the message goes through the screen. The
            // row then shows and follows the normal store-then-RTM path, and isCountMessage false
            // keeps it off the allowance.
            val chat = instance
            if (chat != null && Global.isActivityEnable(chat) && expert_id == expertId) {
                if (messageType == Message.TYPE_VOICE_CHAT) {
                    chat.sendVoiceChatServerMessage(content, false, 0, false)
                } else {
                    chat.sendMessage(messageType, content, false, 0, false)
                }
                return
            }
            // Otherwise the message is built and stored here, with no row to update. The first
            // check guarantees expertId isn't empty, so the !! holds, and the RTM peer is expertId
            // itself.
            val peerId: String = expertId!!
            val message = newOwnMessage(messageType, content)
            // The report carries no expert name or avatar and is_count 0.
            RetrofitUtils.reportChatMessage(activity, toReportMessage(message, peerId, "", "", false),
                object : RetrofitHttpCallback {
                    override fun onSuccess(data: Any?) {
                        // The RTM send follows any successful store.
                        // ChatActivityReportChatMessageCallback sees the response only when it has
                        // the SendMessageBeanResp type; otherwise the message is sent with its
                        // negative local id.
                        if (data is SendMessageBeanResp) {
                            ChatActivityReportChatMessageCallback(message).onSuccess(data)
                        }
                        AgoraChatManager.sendMessage(peerId, Global.gson.toJson(message),
                            RtmConstants.RtmChannelType.USER, ChatActivityOnEventAction, ChatActivityOnEventErrorAction)
                    }

                    // On a failed store nothing is sent over RTM and nothing retries.
                    override fun onFail() {
                        Log.d(TAG, "queryExpertStatusIM: reportChatMessage failed")
                    }

                    override fun onLoginExpired() {
                    }
                })
        }

        /**
         * Fetches the conversation with expertId (messages below msgIdLimit, 0 for the newest;
         * pageSize 0 for all) and keeps it in the local message database, where message search
         * reads it. Used by the message list for conversations with unread messages.
         */
        @JvmStatic
        fun getChatContentList(activity: Activity?, expertId: String?, msgIdLimit: Long, pageSize: Int, userId: String?) {
            if (activity == null || TextUtils.isEmpty(expertId)) {
                return
            }
            // pageSize and msgIdLimit go to the server as given, so 0 and 0 ask for the whole
            // conversation from the newest message.
            RetrofitUtils.getHistoryImRecordV1(activity, expertId!!, msgIdLimit, pageSize, object : RetrofitHttpCallback {
                override fun onSuccess(data: Any?) {
                    val list = (data as? HistoryChatMessageListBean)?.data ?: return
                    // Records missing a party are filled in before saving: the sender with userId
                    // (or the current user when it is null) and the receiver with expertId.
                    for (rm in list) {
                        if (TextUtils.isEmpty(rm.s_id)) rm.s_id = userId ?: Global.USER_ID
                        if (TextUtils.isEmpty(rm.b_id)) rm.b_id = expertId
                    }
                    saveToDatabase(activity, list)
                }

                override fun onFail() {
                }

                override fun onLoginExpired() {
                }
            })
        }

        /** A voice call with the expert ended: the open chat reloads the expert's chat info. */
        @JvmStatic
        fun refreshVoiceChatData() {
            // Without an open chat screen this does nothing. The reload runs on the UI thread
            // because its callback updates views.
            val chat = instance ?: return
            chat.safeRunOnUiThread {
                chat.getImChatInfoData()
            }
        }

        private fun saveToDatabase(context: Context, list: List<ReportMessage>) {
            // An empty list starts no thread.
            if (list.isEmpty()) return
            val app = context.applicationContext
            // The insert runs on a new plain thread with the application context, so the screen
            // isn't referenced from it. A failing insert is only logged; nothing retries.
            Thread {
                try {
                    MessageDataBase.getInstance(app).messageDao().insertInfoList(list)
                } catch (e: Exception) {
                    Log.e(TAG, "saveToDatabase failed", e)
                }
            }.start()
        }

        /** A message of the user, before the server gives it its id (a negative local id). */
        private fun newOwnMessage(type: Int, content: String): Message {
            val message = Message()
            message.message_type = type
            message.message_content = content
            // is_asc 1 marks the user's own side; getType and toMessage pick the user's row types
            // and identity from it.
            message.is_asc = 1
            message.username = Global.USER_NAME
            message.avatar = Global.USER_AVATAR
            message.user_id = Global.USER_ID
            message.date = DateUtils.getCurrentTime()
            // A negative id keeps the local row apart from stored ones, which the history code
            // recognises by ids greater than 0. For example, a nanoTime of 123456789 gives
            // -123456789.
            message.message_id = -System.nanoTime()
            return message
        }

        private fun toReportMessage(
            message: Message,
            expertId: String,
            expertName: String,
            expertAvatar: String,
            isCountMessage: Boolean
        ): ReportMessage {
            val rm = ReportMessage()
            rm.s_id = Global.USER_ID
            rm.b_id = expertId
            rm.s_nickname = Global.USER_NAME
            rm.s_avatar = Global.USER_AVATAR
            rm.b_nickname = expertName
            rm.b_avatar = expertAvatar
            // send_type, is_asc and msg_send_type are fixed for everything the user sends.
            // is_count is 1 only for messages counted against the allowance, and is_read starts at
            // 0.
            rm.send_type = 0
            rm.is_asc = 1
            rm.message_content = message.message_content
            rm.message_type = message.message_type
            rm.created_time = message.date
            rm.is_read = 0
            rm.voice_duration = message.duration
            rm.system_msg_title = ""
            rm.is_count = if (isCountMessage) 1 else 0
            rm.is_filter = 0
            rm.msg_send_type = 0
            return rm
        }
    }

    // ------------------------------------------------------------------ state the helpers use

    /** The rows of the list; the adapter shows this same list. */
    val messages: MutableList<MessageBean> = ArrayList()

    /** Messages (images) waiting for the server's review; polled by the review executor. */
    val reviewMessageList: MutableList<Message> = CopyOnWriteArrayList()

    /** Messages a review pass found to show at the end of the list. */
    val tempMessageList: MutableList<MessageBean> = CopyOnWriteArrayList()

    /**
     * Built in initMessageList during initView. onDestroy and markLatestPeerMessageRead check
     * isInitialized before using it.
     */
    lateinit var messageAdapter: ChatActivityMessageAdapter

    /** The expert's in-chat tools (exp_answer_type of the chat info: "tarot", "dice"), above the input. */
    lateinit var imToolAdapter: ImToolEntranceAdapter

    /**
     * While true, new rows, review results and the question list don't scroll the list to its end.
     */
    var isScrolling = false

    /**
     * followRecommendTalent replaces it with a new dialog each time, dismissing the old one first.
     * onDestroy dismisses it. The menu actions use DialogUtils' loading dialog instead.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * Null until getImChatInfoData answers. While it is null, checkCanSend lets counted messages
     * through and useAllowance does nothing. useAllowance lowers its counts locally until the next
     * refresh replaces it.
     */
    var imChatInfoDataBean: ImChatInfoDataBean.DataBean? = null

    /**
     * Gates ChatHandler's login retry and onResume's enterChatRoom. releaseRtm and doLogoutIM set
     * it back to false.
     */
    var hadLoginRTMServer = false

    /**
     * Created in initView. onDestroy removes its pending messages and then drops it.
     */
    var myHandler: Handler? = null

    val agoraChatManagerListener: AgoraChatManager.AgoraChatManagerListener = ChatActivityAgoraChatManagerListener(this)

    /**
     * Non-null exactly while the review poll is scheduled. beginScheduledExecutor and
     * addReportMessages check it so that only one executor runs.
     */
    var scheduledExecutorService: ScheduledExecutorService? = null

    /** The user blocked this expert: nothing can be sent. */
    var hadBlock = false

    /**
     * Chooses the menu's follow request: 2 when already following, 1 otherwise.
     */
    var hadFollow = false

    /**
     * While true, checkCanSend refuses every new send, counted or not.
     */
    var isDeletedTalent = false

    /** The image sendMediaMessage(TYPE_IMG) sends next, and its file name. */
    @JvmField
    var imgFilePath: String = ""

    /**
     * When set, its name is used in the OSS path of the next image instead of the uploaded file's
     * name.
     */
    @JvmField
    var imgFileName: String = ""

    /**
     * Java-style setters that turn null into an empty string. An empty path makes the next new
     * image send stop with the missing-file toast.
     */
    fun setImgFilePath(path: String?) {
        imgFilePath = path ?: ""
    }

    fun setImgFileName(name: String?) {
        imgFileName = name ?: ""
    }

    // ------------------------------------------------------------------ own state

    private var source = 0
    /**
     * Read from the intent. locateMessage sets it to 0 once the message is on screen, so later
     * loads don't jump again.
     */
    private var targetMessageId = 0L
    private var expertName = ""
    /**
     * Allows one recognition at a time across all voice rows.
     */
    private var isFlashRecognizing = false
    /**
     * Switches the input row between the text field and the hold-to-record button.
     */
    private var isVoiceInput = false
    /**
     * File of the current or last recording. sendMediaMessage takes a new voice message's path
     * from it; it is null after a dropped or failed recording.
     */
    private var recordFile: File? = null
    /**
     * Last length reported by the recorder's progress callback. stopVoiceRecord reads it to decide
     * between sending and dropping.
     */
    private var recordDurationMs = 0L
    /**
     * Compared by identity: tapping the same message again stops it instead of restarting it.
     */
    private var playingMessage: Message? = null
    private var recommendTalentDialog: Dialog? = null
    private var customServiceController: CustomServiceImRecommendController? = null
    /**
     * Result of the last booking status request, handed to ReserveVoiceChatManager when the
     * booking button is pressed.
     */
    private var reservationInfo: ReservationStatusBean.ReservationInfo? = null
    /**
     * A history request started while another one runs is dropped instead of queued.
     */
    private var isLoadingHistory = false

    /**
     * Holds the screen only weakly, so a queued message can't keep a destroyed screen alive. Each
     * CHECK_RTM_CONNECTION logs in again only while not logged in and not finishing.
     */
    private class ChatHandler(activity: ChatActivity) : Handler(Looper.getMainLooper()) {
        private val reference = WeakReference(activity)

        override fun handleMessage(msg: OsMessage) {
            val activity = reference.get() ?: return
            if (msg.what == CHECK_RTM_CONNECTION && !activity.hadLoginRTMServer && !activity.isFinishing) {
                activity.doLoginIM()
            }
        }
    }

    override fun getContentView(): Int = R.layout.activity_chat

    /**
     * Runs before the views exist. It publishes this screen and its expert in the companion and in
     * Global, and resets the invite card flag so that this screen reports the card again.
     */
    override fun initData() {
        expert_id = intent.getStringExtra(EXPERT_ID_KEY) ?: ""
        expertId_im = expert_id
        expert_avatar = intent.getStringExtra(EXPERT_AVATAR_KEY) ?: ""
        source = intent.getIntExtra(SOURCE_KEY, 0)
        targetMessageId = intent.getLongExtra(MESSAGE_ID_KEY, 0L)
        isNeedTrackInvitedVoiceCard = true
        Companion.instance = this
        Global.IM_EXPERT_ID = expert_id
    }

    /**
     * EventBus throws when an object registers twice, hence the check.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        myHandler = ChatHandler(this)
        setClickListener(
            findViewById<View>(R.id.iv_back),
            findViewById<View>(R.id.iv_more),
            findViewById<View>(R.id.iv_expert_avatar),
            findViewById<View>(R.id.tv_send),
            findViewById<View>(R.id.iv_voice_input),
            findViewById<View>(R.id.iv_send_img),
            findViewById<View>(R.id.iv_voice_chat),
            findViewById<View>(R.id.tv_buy_chat_package),
            findViewById<View>(R.id.btn_reserve_voice_chat),
        )
        // The title stays empty until the chat info or the talent details supply a name.
        findViewById<TextView>(R.id.tv_title)?.text = ""
        if (!TextUtils.isEmpty(expert_avatar)) {
            findViewById<ImageView>(R.id.iv_expert_avatar)?.let { Glide.with(this).load(expert_avatar).into(it) }
        }
        // The adapters must exist before the requests below. Their callbacks call messageAdapter,
        // and updateChatInfoUI calls imToolAdapter.setList.
        initMessageList()
        initImToolEntrance()
        initRecordButton()

        // These requests go out one after another without waiting for each other, so their answers
        // can arrive in any order.
        loadHistory(true)
        getImChatInfoData()
        getTalentDetails(true)
        getFollowState()
        requestReservationStatus()
        getCommunities()
        doLoginIM()
        // The visit is reported with the current time turned into a string.
        HttpUtils.scanExpert(expert_id, DateUtils.getCurrentTime().toString(), ChatActivityScanExpertCallback())
    }

    private fun initMessageList() {
        val recyclerView = findViewById<RecyclerView>(R.id.messageRecyclerView)
        // The adapter is given the messages list itself. Every change to messages therefore needs
        // a matching notify call on it, or the list and the screen go out of step.
        messageAdapter = ChatActivityMessageAdapter(messages)
        messageAdapter.chatGuessWantListener = ChatActivityGuessWantListener(this)
        // The teen restriction is read again on each resume, since it can change while the screen
        // is in the background.
        messageAdapter.updateTeenImRestriction(TeenImRestrictionGuard.isRestricted(expert_id))
        // Taps on these child views go to onMessageChildClick, which chooses its action by view
        // id. A long press works only on the message bubble.
        messageAdapter.addChildClickViewIds(
            R.id.iv_message, R.id.ll_msg_content, R.id.iv_isProgressSuccess, R.id.iv_avatar,
            R.id.tv_recommend_talent_follow, R.id.tv_reward_pay_order, R.id.tv_start_draw
        )
        messageAdapter.addChildLongClickViewIds(R.id.ll_msg_content)
        messageAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            onMessageChildClick(view, position)
        })
        messageAdapter.setOnItemChildLongClickListener(OnItemChildLongClickListener { _, view, position ->
            onMessageChildLongClick(view, position)
        })
        val layoutManager = LinearLayoutManager(this)
        // stackFromEnd keeps a short conversation at the bottom, next to the input.
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = messageAdapter
        recyclerView.addOnScrollListener(ChatActivityMessageScrollListener(this))

        // Pull-down only: loading more at the bottom is switched off, and a pull asks for the page
        // before the oldest stored row.
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setScrollBoundaryDecider(ChatActivityRefreshBoundaryDecider())
        refreshLayout?.setOnRefreshListener { loadHistory(false) }
    }

    /** A tap on a tool opens its fast answer page at the expert's custom ask price. */
    private fun initImToolEntrance() {
        imToolAdapter = ImToolEntranceAdapter(ArrayList())
        imToolAdapter.setOnItemClickListener { _, _, position ->
            if (Global.isFastClick(500)) return@setOnItemClickListener
            // custom_ask_price falls back to 0 when the chat info hasn't arrived yet.
            IMToolFastAnswerActivity.launch(this, imChatInfoDataBean?.custom_ask_price ?: 0L, imToolAdapter.getItem(position), expert_id)
        }
        findViewById<RecyclerView>(R.id.rv_im_tool)?.let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = imToolAdapter
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecordButton() {
        findViewById<View>(R.id.tv_press_record)?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startVoiceRecord()
                // y is measured from the button's top, so it is negative above the button. With a
                // 120 px button, releasing at y = -150 cancels and releasing at y = -80 sends.
                MotionEvent.ACTION_UP -> stopVoiceRecord(event.y < -v.height)
                MotionEvent.ACTION_CANCEL -> stopVoiceRecord(true)
            }
            // Returning true claims the whole gesture, so the UP or CANCEL of the same touch comes
            // back here.
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Claims the statics again, since another chat screen may have replaced them while this
        // one was in the background.
        Companion.instance = this
        // If the extra is missing, the expert already held is kept.
        expert_id = intent.getStringExtra(EXPERT_ID_KEY) ?: expert_id
        expertId_im = expert_id
        Global.IM_EXPERT_ID = expert_id
        Global.isChatRoomResumed = true
        // Before the RTM login succeeds, the chat room is not entered here.
        if (hadLoginRTMServer) {
            KryonetManager.enterChatRoom()
        }
        messageAdapter.updateTeenImRestriction(TeenImRestrictionGuard.isRestricted(expert_id))
        markLatestPeerMessageRead()
    }

    override fun onPause() {
        super.onPause()
        Global.isChatRoomResumed = false
        // Leaving the screen stops playback and drops any recording in progress, so nothing is
        // recorded or sent while it is hidden.
        KryonetManager.exitChatRoom()
        stopVoicePlay()
        if (AudioRecordManager.getInstance().isRecording) {
            stopVoiceRecord(true)
        }
    }

    override fun onDestroy() {
        // releaseRtm runs while instance still points here. If a newer chat screen already holds
        // instance, the listener keyed by the expert is left in place for it.
        releaseRtm()
        endScheduledExecutor()
        myHandler?.removeCallbacksAndMessages(null)
        myHandler = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        customServiceController?.release()
        dismissRecommendTalentDialog()
        loadingDialog?.dismiss()
        // The adapter may never have been built if the screen was destroyed before initView.
        if (::messageAdapter.isInitialized) {
            messageAdapter.cancelAllTimers()
            messageAdapter.clearDrawable()
        }
        // Another chat screen may have taken instance in the meantime, and that screen must not
        // lose it.
        if (Companion.instance === this) {
            Companion.instance = null
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the answer on to PermissionFlowCoordinator, which drives the microphone request
        // that startVoiceRecord starts.
        PermissionFlowCoordinator.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful album pick is handled; other results and a cancelled pick are ignored.
        if (requestCode != AlbumPickerHelper.REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK) {
            return
        }
        // The picked Uri is copied into a cache file, because the send path needs a real file that
        // it can check with File.exists and upload.
        val path = AlbumPickerHelper.copyUriToCacheFile(this, data?.data)
        if (path.isNullOrEmpty()) {
            AbScreenUtils.showToast(this, "图片读取失败，请重试！")
            return
        }
        sendPickedImage(path)
    }

    /** Sends an image file of the app (e.g. one picked from the album) to the expert, compressed. */
    fun sendPickedImage(path: String) {
        if (blockTeenImSend()) return
        imgFilePath = path
        // The file name goes into the OSS path. isOriginal false makes sendMediaMessage send a
        // scaled JPEG copy.
        imgFileName = File(path).name
        sendMediaMessage(Message.TYPE_IMG, false, isOriginal = false)
    }

    // ------------------------------------------------------------------ clicks

    override fun onClick(v: View?) {
        // A null view, or any click within 500 ms of the last one, is ignored.
        if (v == null || Global.isFastClick(500)) return
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.iv_more -> showMenu(v)
            R.id.iv_expert_avatar -> ExpertDetailActivity.launch(this, expert_id, expert_avatar, chat_open, 0)
            R.id.tv_send -> {
                val input = findViewById<EditText>(R.id.et_message)
                val text = input?.text?.toString()?.trim() ?: ""
                if (text.isEmpty()) {
                    AbScreenUtils.showToast(this, "请输入内容")
                    return
                }
                // The input is cleared only when the send was accepted. A refused send (teen mode,
                // block, deleted expert, no allowance) keeps the text for another try.
                if (sendTextMessage(text, false, 0, true)) {
                    input?.setText("")
                }
            }
            R.id.iv_voice_input -> {
                isVoiceInput = !isVoiceInput
                if (isVoiceInput) {
                    findViewById<View>(R.id.et_message)?.gone()
                    findViewById<View>(R.id.tv_send)?.gone()
                    findViewById<View>(R.id.tv_press_record)?.visible()
                } else {
                    findViewById<View>(R.id.et_message)?.visible()
                    findViewById<View>(R.id.tv_send)?.visible()
                    findViewById<View>(R.id.tv_press_record)?.gone()
                }
            }
            R.id.iv_send_img -> {
                // The allowance is checked before the album opens, so a user with no messages left
                // lands on the package screen or sees a toast instead.
                if (blockTeenImSend() || !checkCanSend(true)) return
                AlbumPickerHelper.open(this)
            }
            R.id.iv_voice_chat -> {
                // A blocked expert can't be called.
                if (hadBlock) {
                    AbScreenUtils.showToast(this, "操作失败，已将对方加入黑名单！")
                    return
                }
                VoiceChatManager.expertVoiceProcess(this, expert_id, expert_avatar, chat_open)
            }
            R.id.tv_buy_chat_package -> openChatPackage()
            R.id.btn_reserve_voice_chat -> ReserveVoiceChatManager.reserveVoiceChat(
                this, reservationInfo, expert_id, ChatActivityRequestReservationAction(this)
            )
        }
    }

    private fun onMessageChildClick(view: View, position: Int) {
        val bean = messages.getOrNull(position) ?: return
        val message = bean.message ?: return
        // Any tap on a message collapses the custom-service recommend card.
        collapseCustomServiceRecommendOnImInteraction()
        when (view.id) {
            R.id.iv_message -> {
                // A sent image previews its uploaded address. One that is still sending or has
                // failed previews its local file.
                val url = if (bean.sendingState == MessageBean.SENDING_SUCCESS && message.message_content.isNotEmpty()) {
                    message.message_content
                } else {
                    message.message_local_content
                }
                if (url.isNotEmpty()) PreviewImageActivity.launch(this, arrayOf(url), 0)
            }
            R.id.ll_msg_content -> {
                if (message.message_type == Message.TYPE_RECORD) playVoice(message, position)
            }
            // Only rows in a failed state react; see resend.
            R.id.iv_isProgressSuccess -> resend(bean, position)
            R.id.iv_avatar -> {
                // Only the expert's avatar (is_asc 0) opens the profile; the user's own avatar
                // does nothing.
                if (message.is_asc == 0) ExpertDetailActivity.launch(this, expert_id, expert_avatar, chat_open, 0)
            }
            R.id.tv_recommend_talent_follow -> {
                // Only the first recommended expert of the card is followed.
                val info = message.extraRecommendTalentMessage?.recommend_expert_info?.getOrNull(0) ?: return
                followRecommendTalent(info)
            }
            R.id.tv_reward_pay_order -> {
                // The pay button acts only on custom-service offers. The offer id, this expert and
                // the message id go into the order params.
                if (message.message_type != Message.TYPE_CUSTOM_SERVICE) return
                val offer = Gson().fromJson(message.message_content, Message.ExpertCustomServiceContent::class.java) ?: return
                val payPopwinBean = PayPopwinBean().apply {
                    item_group = Constants.ItemGroupConstants.IM_CUSTOM_SERVICE_GROUP
                    set_show_tip(false)
                    hashMap = HashMap()
                    title = offer.custom_service_name ?: ""
                    payPopupSource = Constants.PayPopupSourceConstant.PAY_POPUP_CHAT_CUSTOM_SERVICE_TYPE
                    createOrderBean = PayPopwinBean.CreateOrderBean().apply {
                        card_str = ""
                        question_des = ""
                        params = JSONObject().apply {
                            put("expert_id_str", expert_id)
                            put("custom_service_id", offer.custom_service_id)
                            put("message_id", message.message_id)
                        }
                    }
                }
                Payment.startPay(this, view, payPopwinBean, GotoPayCallback(this))
            }
            R.id.tv_start_draw -> {
                // the expert's tool card: its button opens the page the card names
                if (message.message_type != Message.TYPE_IM_QUESTION_TOOL_CARD) return
                // Prefers the card parsed by toMessage and falls back to parsing message_content.
                // Without a button_link nothing opens.
                val tool = message.extraImQuestionToolMessage
                    ?: Global.gson.fromJson(message.message_content, IMQuestionToolDetailBean::class.java) ?: return
                if (tool.button_link.isNotEmpty()) TarotWebViewByIMActivity.launch(this, tool.button_link, expert_avatar, expertName)
            }
        }
    }

    /** A long press on a voice message turns it into text (flash recognition). */
    private fun onMessageChildLongClick(view: View, position: Int): Boolean {
        val bean = messages.getOrNull(position) ?: return false
        if (bean.message?.message_type != Message.TYPE_RECORD) return false
        // The recognised text goes into the row's own tv_speed view. A row that isn't laid out has
        // no holder, so it can't be recognised and the long press isn't consumed.
        val holder = findViewById<RecyclerView>(R.id.messageRecyclerView).findViewHolderForAdapterPosition(position)
        val tvSpeed = holder?.itemView?.findViewById<TextView>(R.id.tv_speed) ?: return false
        speedFlashRecognize(bean, position, tvSpeed)
        return true
    }

    private fun resend(bean: MessageBean, position: Int) {
        val message = bean.message ?: return
        // A row that is sending or already sent ignores the retry tap.
        if (bean.sendingState != MessageBean.SENDING_SERVER_FAIL && bean.sendingState != MessageBean.SENDING_RTM_FAIL) {
            return
        }
        if (bean.sendingState == MessageBean.SENDING_RTM_FAIL) {
            // The server already stored the message: only the RTM delivery is repeated.
            if (blockTeenImSend()) return
            bean.sendingState = MessageBean.SENDING
            messageAdapter.notifyItemChanged(position)
            val messageId = message.message_id
            val success: () -> Unit
            val fail: () -> Unit
            // Text rows get the text actions and image rows get position-based actions. Every
            // other type is treated with the voice actions.
            when (message.message_type) {
                Message.TYPE_TEXT -> {
                    success = ChatActivityTextSendSuccessAction(this, messageId, true)
                    fail = ChatActivityTextSendFailAction(this, messageId)
                }
                Message.TYPE_IMG -> {
                    success = ChatActivityMediaSendSuccessAction(true, this, position)
                    fail = ChatActivityMediaSendFailAction(this, position)
                }
                else -> {
                    success = ChatActivityVoiceSendSuccessAction(this, messageId, true)
                    fail = ChatActivityVoiceSendFailAction(this, messageId)
                }
            }
            AgoraChatManager.sendMessage(expertId_im, Global.gson.toJson(message), RtmConstants.RtmChannelType.USER,
                { safeRunOnUiThread(success) }, { safeRunOnUiThread(fail) })
            return
        }
        // After a server failure the whole send repeats. The row's own local file is uploaded
        // again (for a voice row, not the latest recording). Any other type is stored again from
        // its content. Resend skips the allowance check and the local decrement.
        when (message.message_type) {
            Message.TYPE_IMG -> {
                imgFilePath = message.message_local_content
                imgFileName = File(message.message_local_content).name
                sendMediaMessage(Message.TYPE_IMG, true, position)
            }
            Message.TYPE_RECORD -> sendMediaMessage(Message.TYPE_RECORD, true, position, message.duration)
            else -> sendMessage(message.message_type, message.message_content, true, position, true)
        }
    }

    private fun showMenu(anchor: View) {
        val menu = NewChatActivityMenuPopupWindow(this, imChatInfoDataBean?.is_top ?: 0)
        menu.setHadBlock(hadBlock)
        menu.setHadFollow(hadFollow)
        menu.setOnClickMenuItemListener(object : NewChatActivityMenuPopupWindow.OnClickMenuItemListener {
            override fun clickItem(position: Int) {
                menu.dismiss()
                onMenuItem(position)
            }
        })
        // The menu opens from the bottom of the screen; the anchor only gives the window.
        menu.showAtLocation(anchor, android.view.Gravity.BOTTOM, 0, 0)
    }

    private fun onMenuItem(position: Int) {
        // Positions follow the menu's item order: profile, follow, report, pin, search, clear
        // history, block.
        when (position) {
            0 -> ExpertDetailActivity.launch(this, expert_id, expert_avatar, chat_open, 0)
            1 -> {
                val toast = Ref.ObjectRef<String>()
                toast.element = if (hadFollow) "取消关注" else "关注"
                val callback = MenuClickItemCallback(toast)
                DialogUtils.showLoadingDialog(this)
                // Sends 2 when already following and 1 otherwise. Every answer moves to the UI
                // thread before MenuClickItemCallback sees it.
                HttpUtils.getFollowInfo(this, expert_id, if (hadFollow) 2 else 1, object : HttpUtils.HttpCallback {
                    override fun onSuccess(o: Any?) {
                        runOnUiThread { callback.onSuccess() }
                    }

                    override fun onFail() {
                        runOnUiThread { callback.onFail() }
                    }

                    override fun onLoginExpired() {
                        runOnUiThread { callback.onLoginExpired() }
                    }
                })
            }
            2 -> ReportExpertActivity.launch(this)
            3 -> {
                // If the chat info hasn't arrived, the chat counts as not pinned.
                val isTop = imChatInfoDataBean?.is_top == 1
                val toast = Ref.ObjectRef<String>()
                toast.element = if (isTop) "取消置顶" else "置顶"
                DialogUtils.showLoadingDialog(this)
                // Sends 1002 when pinned and 1001 otherwise.
                AdvisoryMessageFragment.updateImChatRoomRequest(this, expert_id, if (isTop) 1002 else 1001, MenuClickItemCallback(toast))
            }
            4 -> MessageSearchActivity.launch(this, expert_id, expert_avatar, expertName)
            5 -> clearChatHistory()
            6 -> blockExpert(!hadBlock)
        }
    }

    private fun clearChatHistory() {
        DialogUtils.showLoadingDialog(this)
        RetrofitUtils.deleteHistoryImRecord(this, Global.USER_ID, expert_id, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                DialogUtils.dismissLoadingDialog()
                // The screen empties as soon as the server confirms. The local database copy is
                // deleted afterwards on a background thread.
                messages.clear()
                messageAdapter.notifyDataSetChanged()
                val app = applicationContext
                // The database keys the conversation by ints. A user or expert id that isn't
                // numeric leaves the local rows in place.
                val userId = Global.USER_ID.toIntOrNull()
                val expertId = expert_id.toIntOrNull()
                if (userId != null && expertId != null) {
                    Thread {
                        try {
                            MessageDataBase.getInstance(app).messageDao().deleteMessage(userId, expertId)
                        } catch (e: Exception) {
                            Log.e(TAG, "deleteMessage failed", e)
                        }
                    }.start()
                }
                AbScreenUtils.showToast(this@ChatActivity, "聊天记录已清空")
            }

            override fun onFail() {
                DialogUtils.dismissLoadingDialog()
                AbScreenUtils.showToast(this@ChatActivity, "清空失败，请稍后重试！")
            }

            override fun onLoginExpired() {
                DialogUtils.dismissLoadingDialog()
                Global.goToLoginDialog(this@ChatActivity)
            }
        })
    }

    private fun blockExpert(block: Boolean) {
        DialogUtils.showLoadingDialog(this)
        // Sends 1 to block and 2 to unblock. hadBlock changes only after the server agrees, and it
        // then stops sends through checkCanSend and the call button.
        RetrofitUtils.blockExpertRequest(this, expert_id, if (block) 1 else 2, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                DialogUtils.dismissLoadingDialog()
                hadBlock = block
                AbScreenUtils.showToast(this@ChatActivity, if (block) "已加入黑名单" else "已移出黑名单")
            }

            override fun onFail() {
                DialogUtils.dismissLoadingDialog()
                AbScreenUtils.showToast(this@ChatActivity, "操作失败，请稍后重试！")
            }

            override fun onLoginExpired() {
                DialogUtils.dismissLoadingDialog()
                Global.goToLoginDialog(this@ChatActivity)
            }
        })
    }

    private fun followRecommendTalent(info: RecommendTalentMessageContent.RecommendExpertInfo) {
        // Any earlier loading dialog is dismissed before a new one replaces it, so only one shows.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(this)
        loadingDialog?.show()
        HttpUtils.getFollowInfo(this, info.expert_id.toString(), 1, object : HttpUtils.HttpCallback {
            // One callback per follow request, created with the recommended expert. Every answer
            // reaches it on the UI thread.
            private val callback = ChatActivityRecommendFollowCallback(this@ChatActivity, info)

            override fun onSuccess(o: Any?) {
                runOnUiThread { callback.onSuccess(o) }
            }

            override fun onFail() {
                runOnUiThread { callback.onFail() }
            }

            override fun onLoginExpired() {
                runOnUiThread { callback.onLoginExpired() }
            }
        })
    }

    // ------------------------------------------------------------------ RTM

    fun doLoginIM() {
        // Both outcomes come back on the UI thread before the success or failure action touches
        // the screen.
        AgoraChatManager.login(
            { safeRunOnUiThread(ChatActivityDoLoginIMSuccess(this)) },
            { info -> safeRunOnUiThread(ChatActivityDoLoginIMFailure(this, info)) }
        )
    }

    fun doLogoutIM() {
        // Unlike releaseRtm, this removes the listener whatever instance holds, and also ends the
        // RTM session.
        AgoraChatManager.removeAgoraChatManagerListener(expertId_im)
        AgoraChatManager.logout()
        hadLoginRTMServer = false
    }

    /** Stops listening to the expert and leaves the chat room (the RTM session stays logged in). */
    fun releaseRtm() {
        // Removes queued login retries, so ChatHandler doesn't log in again after the screen lets
        // go.
        myHandler?.removeMessages(CHECK_RTM_CONNECTION)
        if (Companion.instance === this || Companion.instance == null) {
            AgoraChatManager.removeAgoraChatManagerListener(expertId_im)
        }
        // Leaves the chat room only if the global flag says it was entered, and resets the flag.
        if (Global.isLoginChatRoom) {
            KryonetManager.exitChatRoom()
            Global.isLoginChatRoom = false
        }
        hadLoginRTMServer = false
    }

    // ------------------------------------------------------------------ history

    /** first: the newest page (replacing the list); otherwise the page before the oldest shown. */
    private fun loadHistory(first: Boolean) {
        if (isLoadingHistory) return
        isLoadingHistory = true
        // The paging cursor is the oldest row with a server id; local rows with negative ids are
        // skipped. For example, rows -55, 120 and 140 give 120. With no stored rows it is 0, the
        // same as a first page.
        val oldest = messages.firstOrNull { (it.message?.message_id ?: 0) > 0 }?.message?.message_id ?: 0L
        val limit = if (first) 0L else oldest
        RetrofitUtils.getHistoryImRecordV1(this, expert_id, limit, PAGE_SIZE, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                isLoadingHistory = false
                // The refresh spinner is closed on every answer, and marked failed on errors.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                val list = (data as? HistoryChatMessageListBean)?.data ?: emptyList()
                onHistoryLoaded(list, first)
            }

            override fun onFail() {
                isLoadingHistory = false
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
                // A failed older page stays quiet; only a failed first page shows a toast.
                if (first) AbScreenUtils.showToast(this@ChatActivity, "获取聊天记录失败！")
            }

            override fun onLoginExpired() {
                isLoadingHistory = false
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
                Global.goToLoginDialog(this@ChatActivity)
            }
        })
    }

    private fun onHistoryLoaded(list: List<ReportMessage>, first: Boolean) {
        // Every page received is also kept in the local database.
        saveToDatabase(this, list)
        val beans = ArrayList<MessageBean>()
        // Sorted by ascending id, so the rows read from oldest to newest.
        for (rm in list.sortedBy { it.message_id }) {
            // A message already in the list (from RTM or a send) isn't added twice; the first page replaces the list.
            if (!first && messages.any { bean -> bean.message?.let(ShownMessageIdMatch(rm)) == true }) continue
            // An id that appears twice in one page is added once.
            if (beans.any { bean -> bean.message?.let(PageMessageIdMatch(rm)) == true }) continue
            val message = toMessage(rm)
            beans.add(MessageBean(message, getType(message)))
        }
        if (first) {
            // Local rows still sending (or failed), and messages that came over RTM after the page was read, stay after the history.
            val pending = messages.filter {
                val id = it.message?.message_id ?: 0
                // For example: a local row (id -5) still SENDING stays, and a local row already
                // SENDING_SUCCESS is dropped. A row 150 that came over RTM but isn't in the page
                // stays. A row 140 that is in the page is replaced by the page's copy.
                if (id <= 0) it.sendingState != MessageBean.SENDING_SUCCESS else beans.none { bean -> bean.message?.message_id == id }
            }
            messages.clear()
            messages.addAll(beans)
            messages.addAll(pending)
            messageAdapter.notifyDataSetChanged()
            scrollToBottom()
            markLatestPeerMessageRead()
            // After the list is replaced, images still under review start the poll. A search
            // launch jumps to its message only now that the first page is in.
            queueUnreviewedImages()
            customServiceController?.onPageStable()
            if (source == SOURCE_SEARCH && targetMessageId > 0) {
                locateMessage(targetMessageId)
            }
        } else if (beans.isNotEmpty()) {
            // An older page goes above the rows already shown.
            messages.addAll(0, beans)
            messageAdapter.notifyItemRangeInserted(0, beans.size)
        }
    }

    /** Fetches the messages after the newest one shown (the server added them, e.g. order cards). */
    private fun loadNewMessages() {
        // With no stored row to count from, the first page is reloaded instead.
        val newest = messages.lastOrNull { (it.message?.message_id ?: 0) > 0 }?.message?.message_id ?: 0L
        if (newest <= 0L) {
            loadHistory(true)
            return
        }
        // A failed fetch is dropped; the next 1409 event or reload fetches again from the newest
        // row.
        RetrofitUtils.getOfflineImRecordV1(this, expert_id, newest, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                val list = (data as? HistoryChatMessageListBean)?.data ?: return
                addReportMessages(list)
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    private fun addReportMessages(list: List<ReportMessage?>) {
        val nonNull = list.filterNotNull()
        // Every record is saved, even ones that are already shown or still waiting for review.
        saveToDatabase(this, nonNull)
        var added = 0
        for (rm in nonNull.sortedBy { it.message_id }) {
            // Rows that ShownMessageIdMatch finds already in the list are skipped, so an RTM copy
            // and a server copy don't both show.
            if (messages.any { bean -> bean.message?.let(ShownMessageIdMatch(rm)) == true }) continue
            val message = toMessage(rm)
            // The expert's images with review_status 0 wait in the poll list instead of showing;
            // getIMReviewStatus adds them at the end once they pass.
            if (message.message_type == Message.TYPE_IMG && message.is_asc == 0 && message.review_status == 0) {
                reviewMessageList.add(message)
                continue
            }
            messages.add(MessageBean(message, getType(message)))
            added++
        }
        if (added > 0) {
            // The new rows are all at the end. For example, 10 rows plus 3 added gives a size of
            // 13, and the range starts at 10.
            messageAdapter.notifyItemRangeInserted(messages.size - added, added)
            if (!isScrolling) scrollToBottom()
            markLatestPeerMessageRead()
        }
        // Starts the poll only when none runs yet, so a second executor is never made here.
        if (reviewMessageList.isNotEmpty() && scheduledExecutorService == null) {
            beginScheduledExecutor()
        }
    }

    /** The search result: scrolls to the message and highlights it (loading older pages until it shows). */
    private fun locateMessage(messageId: Long) {
        val index = messages.indexOfFirst { it.message?.message_id == messageId }
        if (index >= 0) {
            // Cleared once found, so later loads don't jump again.
            targetMessageId = 0
            val recyclerView = findViewById<RecyclerView>(R.id.messageRecyclerView)
            // The listener does the highlight after the scroll has laid the row out.
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(FindItemLayoutListener(this, index, HIGHLIGHT_MS))
            recyclerView.scrollToPosition(index)
            return
        }
        // The search stops when nothing stored is shown, or when the message isn't older than the
        // oldest row.
        val oldest = messages.firstOrNull { (it.message?.message_id ?: 0) > 0 }?.message?.message_id ?: return
        if (oldest <= messageId) return
        // The bounds are messageId - 1 and the oldest shown id. For a target of 500 and an oldest
        // row of 800, the bounds are 499 and 800.
        RetrofitUtils.getSectionImRecordRequest(this, expert_id, messageId - 1, oldest, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                val list = (data as? HistoryChatMessageListBean)?.data ?: return
                saveToDatabase(this@ChatActivity, list)
                val beans = list.sortedBy { it.message_id }.map { val m = toMessage(it); MessageBean(m, getType(m)) }
                messages.addAll(0, beans)
                messageAdapter.notifyItemRangeInserted(0, beans.size)
                // Calls itself again only when the target came back. That call then ends in the
                // scroll branch.
                if (beans.any { it.message?.message_id == messageId }) locateMessage(messageId)
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    /** A server record as a chat message, with the extra content its type carries. */
    private fun toMessage(rm: ReportMessage): Message {
        // Builds a chat message from a server record. created_time is divided by 1000 only when it
        // exceeds 100_000_000_000, so 200_000_000_000 becomes 200_000_000 while 200_000_000 stays
        // as it is.
        val message = Message()
        message.message_id = rm.message_id
        message.message_type = rm.message_type
        message.message_content = rm.message_content ?: ""
        message.is_asc = rm.is_asc
        message.duration = rm.voice_duration
        message.is_cancel = rm.is_cancel
        message.is_read = rm.is_read
        message.review_status = rm.review_status
        // created_time is in milliseconds when it is that large, else in seconds.
        message.date = if (rm.created_time > 100_000_000_000L) rm.created_time / 1000 else rm.created_time
        // The side (is_asc) decides whose identity the row gets. The user's rows always get the
        // user's id, and the expert's rows this screen's expert id; an empty avatar or a missing
        // name falls back to the current one.
        if (rm.is_asc == 1) {
            message.avatar = if (!TextUtils.isEmpty(rm.s_avatar)) rm.s_avatar else Global.USER_AVATAR
            message.username = rm.s_nickname ?: Global.USER_NAME
            message.user_id = Global.USER_ID
        } else {
            message.avatar = if (!TextUtils.isEmpty(rm.b_avatar)) rm.b_avatar else expert_avatar
            message.username = rm.b_nickname ?: expertName
            message.user_id = expert_id
        }
        // Most cards parse extra_message_content and fall back to message_content when it is null.
        // Invite cards use message_content only. Referral cards try extra_info, then the extra
        // text, then the content.
        val extra = rm.extra_message_content
        try {
            when (rm.message_type) {
                Message.TYPE_QUESTION, Message.TYPE_QUESTION_REASK ->
                    if (!extra.isNullOrEmpty()) message.extraMessage = Global.gson.fromJson(extra, ReportExtraMessage::class.java)
                Message.TYPE_RECOMMEND_TALENT_CARD ->
                    message.extraRecommendTalentMessage = Global.gson.fromJson(extra ?: message.message_content, RecommendTalentMessageContent::class.java)
                Message.TYPE_IM_QUESTION_TOOL_CARD ->
                    message.extraImQuestionToolMessage = Global.gson.fromJson(extra ?: message.message_content, IMQuestionToolDetailBean::class.java)
                Message.TYPE_RECOMMEND_REPORT_SERVICE ->
                    message.reportServiceBean = Global.gson.fromJson(extra ?: message.message_content, ReportServiceBean::class.java)
                Message.TYPE_INVITED_REASK ->
                    message.invitedReaskBean = Global.gson.fromJson(message.message_content, InvitedReaskBean::class.java)
                Message.TYPE_INVITE_VOICE_CHAT ->
                    message.inviteVoiceChatCard = Global.gson.fromJson(message.message_content, InviteVoiceChatCardBean::class.java)
                Message.TYPE_CRM_GIFT_CARD ->
                    message.crmGiftCard = Global.gson.fromJson(extra ?: message.message_content, CrmGiftCardBean::class.java)
                Message.TYPE_EXPERT_REFERRAL ->
                    message.extraReferralCard = ReferralCardMessage.fromAny(rm.extra_info)
                        ?: ReferralCardMessage.fromJson(extra)
                        ?: ReferralCardMessage.fromJson(message.message_content)
            }
        } catch (e: Exception) {
            // A card that can't be read still shows as its row, without the card content.
            e.printStackTrace()
        }
        return message
    }

    /**
     * The adapter's row type of a message: the user's own rows (is_asc 1) and the expert's rows
     * differ for text, image and voice; answer cards go by the order's item type.
     */
    fun getType(message: Message): Int {
        // For example, a text from the expert is row type 0 and the same text from the user is 5.
        // A voice call record is 3 unless cancelled; a cancelled one is 19 on the user's side and
        // 20 on the expert's.
        val mine = message.is_asc == 1
        return when (message.message_type) {
            Message.TYPE_TEXT -> if (mine) 5 else 0
            Message.TYPE_IMG -> if (mine) 6 else 1
            Message.TYPE_RECORD -> if (mine) 7 else 2
            Message.TYPE_VOICE_CHAT -> if (message.is_cancel == 1) (if (mine) 19 else 20) else 3
            Message.TYPE_SYSTEM, Message.SYSTEM_VOICE_CHAT, Message.TYPE_VOICE_ROOM_REWARD_SYSTEM -> 4
            Message.TYPE_QUESTION -> answerType(message.extraMessage?.item_type ?: 0)
            Message.TYPE_QUESTION_REASK -> 9
            Message.TYPE_REQUEST_REWARD -> 16
            Message.TYPE_CUSTOM_SERVICE -> 18
            Message.SYSTEM_WITH_JUMP -> 17
            Message.TYPE_SEND_CUSTOM_SERVICE -> 21
            Message.TYPE_VOICE_ROOM_NOTICE -> 27
            Message.TYPE_RECOMMEND_TALENT_CARD -> 25
            Message.TYPE_UNIVERSAL_CUSTOM_CARDS -> 29
            Message.TYPE_IM_QUESTION_TOOL_CARD -> 30
            Message.TYPE_RECOMMEND_REPORT_SERVICE -> 31
            Message.TYPE_INVITED_REASK -> 37
            Message.TYPE_INVITE_VOICE_CHAT -> 39
            Message.TYPE_CRM_GIFT_CARD -> 40
            Message.TYPE_EXPERT_REFERRAL -> 42
            else -> {
                // A type this version doesn't know shows as a text row asking for an update.
                message.message_content = "[未知类型消息，请升级应用]"
                // This branch also rewrites message_content in place, so calling getType changes
                // an unknown message.
                if (mine) 5 else 0
            }
        }
    }

    /**
     * Maps a question's item_type to its answer card row type. For example, item_type 7 gives 10,
     * and any type not listed gives 8.
     */
    private fun answerType(itemType: Int): Int = when (itemType) {
        2 -> 12
        7 -> 10
        8 -> 11
        16 -> 13
        19 -> 14
        23 -> 15
        35 -> 35
        36 -> 36
        38 -> 41
        else -> 8
    }

    private fun markLatestPeerMessageRead() {
        if (!::messageAdapter.isInitialized) return
        // Only the newest stored expert message is reported. The user's own rows and local rows
        // are never sent.
        val latest = messages.lastOrNull { it.message?.is_asc == 0 && (it.message?.message_id ?: 0) > 0 } ?: return
        RetrofitUtils.msgReadRequest(this, latest.message!!.message_id, ChatActivityMsgReadCallback())
    }

    private fun scrollToBottom() {
        if (messages.isEmpty()) return
        // scrollToPosition works at once and doesn't animate.
        findViewById<RecyclerView>(R.id.messageRecyclerView).scrollToPosition(messages.size - 1)
    }

    // ------------------------------------------------------------------ sending

    /** True when the teen mode forbids chatting with this expert (a tip then shows). */
    fun blockTeenImSend(): Boolean = TeenImRestrictionGuard.block(this, expert_id)

    /**
     * Whether the user may send a counted message: some allowance (remaining, activity or package
     * messages) is left, or the chat info isn't known yet. Without allowance the package screen
     * opens (when the expert sells packages) or a toast says so.
     */
    private fun checkCanSend(isCountMessage: Boolean): Boolean {
        // Block and a deleted expert refuse every message, counted or not. The allowance only
        // applies to counted ones.
        if (hadBlock) {
            AbScreenUtils.showToast(this, "操作失败，已将对方加入黑名单！")
            return false
        }
        if (isDeletedTalent) {
            AbScreenUtils.showToast(this, "该达人已注销，无法发送消息")
            return false
        }
        if (!isCountMessage) return true
        // Until the chat info arrives, counted messages go through.
        val info = imChatInfoDataBean ?: return true
        // For example, remain 0, activity 2 and pack 0 give 2, which allows the send. All zero
        // opens the package screen when im_pack_open is 1, and shows a toast otherwise.
        val left = (info.remain_im_num ?: 0) + (info.activity_im_num ?: 0) + (info.pack_im_num ?: 0)
        if (left > 0) return true
        if (info.im_pack_open == 1) {
            openChatPackage()
        } else {
            AbScreenUtils.showToast(this, "聊天次数已用完")
        }
        return false
    }

    private fun openChatPackage() {
        val info = imChatInfoDataBean
        // Without chat info, the package screen opens with im_pack_open 1 and custom_open 0.
        ChatPackageSelectActivity.launch(this, expert_id, info?.im_pack_open ?: 1, info?.custom_open ?: 0, 0)
    }

    /** Uses one message of the allowance locally (the server counts too; getImChatInfoData corrects it). */
    private fun useAllowance() {
        val info = imChatInfoDataBean ?: return
        // Activity messages are spent first, then the remaining ones, then package ones. For
        // example, activity 1 and remain 3 become activity 0 and remain 3. With all three at 0
        // nothing changes, but the label is still redrawn.
        when {
            (info.activity_im_num ?: 0) > 0 -> info.activity_im_num = info.activity_im_num!! - 1
            (info.remain_im_num ?: 0) > 0 -> info.remain_im_num = info.remain_im_num!! - 1
            (info.pack_im_num ?: 0) > 0 -> info.pack_im_num = info.pack_im_num!! - 1
        }
        updateChatInfoUI()
    }

    /**
     * Sends a text message (isResend: the failed row at position is sent again). Returns false when
     * it wasn't sent (teen mode, blocked, no allowance).
     */
    fun sendTextMessage(content: String, isResend: Boolean, position: Int, isCountMessage: Boolean): Boolean {
        return sendMessage(Message.TYPE_TEXT, content, isResend, position, isCountMessage)
    }

    /** The record of a finished voice call ("通话时长：…") in the chat; not counted. */
    fun sendVoiceChatServerMessage(content: String, isResend: Boolean, position: Int, isCountMessage: Boolean): Boolean {
        return sendMessage(Message.TYPE_VOICE_CHAT, content, isResend, position, isCountMessage)
    }

    internal fun sendMessage(type: Int, content: String, isResend: Boolean, position: Int, isCountMessage: Boolean): Boolean {
        if (blockTeenImSend()) return false
        // A resend skips the allowance check, since the first attempt already passed it.
        if (!isResend && !checkCanSend(isCountMessage)) return false
        collapseCustomServiceRecommendOnImInteraction()
        val bean: MessageBean
        if (isResend) {
            bean = messages.getOrNull(position) ?: return false
            bean.sendingState = MessageBean.SENDING
            messageAdapter.notifyItemChanged(position)
        } else {
            // A new message clears the quick-question suggestions. A resend keeps the row in place
            // and only shows it as sending again.
            messageAdapter.clearQuicklyQuestionList()
            val message = newOwnMessage(type, content)
            bean = MessageBean(message, getType(message), MessageBean.SENDING)
            messages.add(bean)
            messageAdapter.notifyItemInserted(messages.size - 1)
            scrollToBottom()
        }
        val message = bean.message ?: return false
        val report = toReportMessage(message, expert_id, expertName, expert_avatar, isCountMessage)
        RetrofitUtils.reportChatMessage(this, report, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                if (data is SendMessageBeanResp) {
                    ChatActivityReportChatMessageCallback(message).onSuccess(data)
                    // The server's review status is copied onto the message.
                    message.review_status = data.data.review_status
                }
                // The allowance is spent only after the server stored the message, and only once
                // per message: resends don't spend it.
                if (isCountMessage && !isResend) useAllowance()
                // The database copy takes whatever id the message has after the response was
                // handled.
                saveToDatabase(this@ChatActivity, listOf(toReportMessage(message, expert_id, expertName, expert_avatar, isCountMessage).also { it.message_id = message.message_id }))
                // Read after the response was handled, so the RTM actions look the row up by the
                // id the message has by then.
                val messageId = message.message_id
                val success: () -> Unit
                val fail: () -> Unit
                // Text gets the text actions. Any other type (for example a voice call record)
                // gets the voice actions.
                if (type == Message.TYPE_TEXT) {
                    success = ChatActivityTextSendSuccessAction(this@ChatActivity, messageId, isResend)
                    fail = ChatActivityTextSendFailAction(this@ChatActivity, messageId)
                } else {
                    success = ChatActivityVoiceSendSuccessAction(this@ChatActivity, messageId, isResend)
                    fail = ChatActivityVoiceSendFailAction(this@ChatActivity, messageId)
                }
                AgoraChatManager.sendMessage(expertId_im, Global.gson.toJson(message), RtmConstants.RtmChannelType.USER,
                    { safeRunOnUiThread(success) }, { safeRunOnUiThread(fail) })
            }

            override fun onFail() {
                bean.sendingState = MessageBean.SENDING_SERVER_FAIL
                // The index is looked up again, since older pages may have been inserted above the
                // row since it was added. A row that has left the list isn't redrawn.
                val index = messages.indexOf(bean)
                if (index >= 0) messageAdapter.notifyItemChanged(index)
            }

            override fun onLoginExpired() {
                ChatActivityReportChatMessageCallback(message).onLoginExpired()
                bean.sendingState = MessageBean.SENDING_SERVER_FAIL
                val index = messages.indexOf(bean)
                if (index >= 0) messageAdapter.notifyItemChanged(index)
            }
        })
        // true means the row was added and the store started, not that the message was delivered.
        return true
    }

    /** Sets the sending state of the row with messageId; scrollToBottom also scrolls to the newest row. */
    fun updateSendingStateByMessageId(messageId: Long, sendingState: Int, scrollToBottom: Boolean = false) {
        // Searches from the end, where the newest rows are. An id that is no longer in the list,
        // for example after clearing the history, is ignored.
        val index = messages.indexOfLast { it.message?.message_id == messageId }
        if (index < 0) return
        messages[index].sendingState = sendingState
        messageAdapter.notifyItemChanged(index)
        if (scrollToBottom) scrollToBottom()
    }

    /**
     * Sends an image (imgFilePath) or a voice recording (the last recording) as a media message:
     * uploaded to OSS, whose callback stores it on the server, then sent to the expert over RTM.
     * isOriginal false scales the image down first. imgExtraReAsk is the prompt shown with it.
     */
    fun sendMediaMessage(
        messageType: Int,
        isResend: Boolean,
        position: Int = 0,
        duration: Int = 0,
        isOriginal: Boolean = true,
        imgExtraReAsk: Message.ImgExtraReAsk? = null
    ) {
        if (blockTeenImSend()) return
        if (!isResend && !checkCanSend(true)) return
        collapseCustomServiceRecommendOnImInteraction()
        // For voice, the path is the file of the last recording.
        val localPath = if (messageType == Message.TYPE_IMG) imgFilePath else recordFile?.absolutePath ?: ""
        val bean: MessageBean
        val pos: Int
        if (isResend) {
            bean = messages.getOrNull(position) ?: return
            pos = position
            bean.sendingState = MessageBean.SENDING
            messageAdapter.notifyItemChanged(pos)
        } else {
            // A new send needs the file to exist; a resend uses the row's stored local path
            // without checking it.
            if (localPath.isEmpty() || !File(localPath).exists()) {
                AbScreenUtils.showToast(this, "文件不存在，发送失败")
                return
            }
            val message = newOwnMessage(messageType, "")
            message.message_local_content = localPath
            message.duration = duration
            message.imgExtraReAsk = imgExtraReAsk
            bean = MessageBean(message, getType(message), MessageBean.SENDING)
            messages.add(bean)
            pos = messages.size - 1
            messageAdapter.notifyItemInserted(pos)
            scrollToBottom()
        }
        val message = bean.message ?: return
        // Only a new image sent with isOriginal false is scaled. The row keeps the original path
        // for preview and resend.
        val uploadPath = if (messageType == Message.TYPE_IMG && !isOriginal && !isResend) {
            scaledImage(message.message_local_content)
        } else {
            message.message_local_content
        }
        // For example, user 42 sending a.jpg uploads to the image folder + "42_" + the current
        // millis + "_a.jpg".
        val fileName = (if (messageType == Message.TYPE_IMG) imgFileName.ifEmpty { File(uploadPath).name } else File(uploadPath).name)
        val ossPath = (if (messageType == Message.TYPE_IMG) OSSConfig.CHAT_MESSAGE_IMAGES_UPLOAD_PATH else OSSConfig.CHAT_MESSAGE_VOICE_UPLOAD_PATH) +
                Global.USER_ID + "_" + System.currentTimeMillis() + "_" + fileName
        val listener = object : OSSPutObject.OnUploadListener {
            override fun onUploadSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // Upload callbacks move to the UI thread before they touch rows.
                safeRunOnUiThread { onMediaUploaded(bean, pos, ossPath, result, isResend) }
            }

            override fun onUploadFail() {
                safeRunOnUiThread {
                    bean.sendingState = MessageBean.SENDING_SERVER_FAIL
                    val index = messages.indexOf(bean)
                    if (index >= 0) messageAdapter.notifyItemChanged(index)
                }
            }

            override fun onProgressChanged(progress: Int) {
            }
        }
        // When an OSS client already exists, the upload starts at once; otherwise an STS token is
        // fetched first. Any failure there marks the row like a failed upload.
        withOssClient({
            OSSPutObject.uploadChatMediaFile(this, expert_id, expertName, expert_avatar, messageType, ossPath, uploadPath,
                0, message.duration, listener, true)
        }, { listener.onUploadFail() })
    }

    private fun onMediaUploaded(bean: MessageBean, pos: Int, ossPath: String, result: PutObjectResult?, isResend: Boolean) {
        val message = bean.message ?: return
        // An unreadable callback body gives null. The send then goes on with the local id and the
        // default review status.
        val back = try {
            Gson().fromJson(result?.serverCallbackReturnBody, ServerCallbackReturnBean::class.java)
        } catch (e: Exception) {
            null
        }
        // The server refused because the expert is blocked. The block is remembered, so later
        // sends stop in checkCanSend.
        if (back?.status == "EXPERT_BLOCKED") {
            hadBlock = true
            AbScreenUtils.showToast(this, "操作失败，已将对方加入黑名单！")
            bean.sendingState = MessageBean.SENDING_SERVER_FAIL
            messageAdapter.notifyItemChanged(messages.indexOf(bean))
            return
        }
        // The server id and review status replace the local ones only when the id is positive.
        if (back != null && back.message_id > 0) {
            message.message_id = back.message_id
            message.review_status = back.review_status
        }
        // message_content becomes the address of the uploaded file built from ossPath. The expert
        // receives this, and taps on a sent image preview it.
        message.message_content = "https://toolres.example/$ossPath"
        if (!isResend) useAllowance()
        val messageId = message.message_id
        // The row is looked up again, since rows may have been inserted above it during the
        // upload. If the row has left the list, the upload-time position is used.
        val index = messages.indexOf(bean).let { if (it >= 0) it else pos }
        val success: () -> Unit
        val fail: () -> Unit
        // Image rows get actions tied to the row's position; voice rows get actions tied to the
        // message id.
        if (message.message_type == Message.TYPE_IMG) {
            success = ChatActivityMediaSendSuccessAction(isResend, this, index)
            fail = ChatActivityMediaSendFailAction(this, index)
        } else {
            success = ChatActivityVoiceSendSuccessAction(this, messageId, isResend)
            fail = ChatActivityVoiceSendFailAction(this, messageId)
        }
        AgoraChatManager.sendMessage(expertId_im, Global.gson.toJson(message), RtmConstants.RtmChannelType.USER,
            { safeRunOnUiThread(success) }, { safeRunOnUiThread(fail) })
    }

    /** Runs upload once the OSS client has credentials (asking the server for an STS token if needed). */
    private fun withOssClient(upload: () -> Unit, fail: () -> Unit) {
        if (OSSPutObject.oss != null) {
            upload()
            return
        }
        HttpUtils.getStsToken(this, object : HttpUtils.HttpCallback {
            override fun onSuccess(o: Any?) {
                val bean = o as? StsTokenBean.DataBean
                // An answer of the wrong type counts as failure and no client is made.
                if (bean == null) {
                    fail()
                    return
                }
                OSSPutObject.initOSSClient(this@ChatActivity, bean)
                upload()
            }

            override fun onFail() {
                fail()
            }

            override fun onLoginExpired() {
                fail()
                // The login prompt needs the UI thread; the row is marked failed first.
                safeRunOnUiThread { Global.goToLoginDialog(this@ChatActivity) }
            }
        })
    }

    /** The image scaled to at most IMAGE_MAX_SIDE px and re-encoded as JPEG in the cache (the original when it can't be read). */
    private fun scaledImage(path: String): String {
        return try {
            val bounds = BitmapFactory.Options()
            // The first pass reads only the size, so no pixels are loaded.
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, bounds)
            val longest = maxOf(bounds.outWidth, bounds.outHeight)
            // A file that isn't a readable image is uploaded as it is.
            if (longest <= 0) return path
            var sample = 1
            // The sample size doubles while the halved side still reaches IMAGE_MAX_SIDE. A 4000
            // px side gives 2 (decoded at about 2000 px). A 2000 px side stays at 1, since 2000 /
            // 2 = 1000 is below 1280.
            while (longest / (sample * 2) >= IMAGE_MAX_SIDE) sample *= 2
            val options = BitmapFactory.Options()
            options.inSampleSize = sample
            val bitmap = BitmapFactory.decodeFile(path, options) ?: return path
            val out = File(cacheDir, "chat_img_${System.currentTimeMillis()}.jpg")
            // Always re-encoded as JPEG at quality 85, whatever the source format, under a new
            // name in the cache folder.
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            bitmap.recycle()
            out.absolutePath
        } catch (e: Exception) {
            path
        }
    }

    // ------------------------------------------------------------------ voice

    private fun startVoiceRecord() {
        // The allowance is checked before recording starts, so a user with no messages left
        // doesn't record for nothing.
        if (blockTeenImSend() || !checkCanSend(true)) return
        // Without the microphone permission, the request flow starts and this press records
        // nothing; the user presses again after granting.
        if (!PermissionsUtils.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionFlowCoordinator.request(
                this,
                PermissionFlowCoordinator.Request(
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    "需要申请获取麦克风权限，您选择继续后，可以录制语音消息发送给达人。不授权上述权限，不影响其他功能使用。",
                    "此功能需要麦克风权限才能正常使用，请在设置里面打开~",
                    ChatActivityMicrophonePermissionCallback()
                )
            )
            return
        }
        val manager = AudioRecordManager.getInstance()
        if (manager.isRecording) return
        // Playback stops so the recording doesn't pick up a playing message.
        stopVoicePlay()
        try {
            val file = File(AudioRecordManager.createRecordDirectory(this), AudioRecordManager.generateRecordFileName())
            recordFile = file
            recordDurationMs = 0
            manager.setRecordFile(file)
            manager.setOnRecordListener(object : AudioRecordManager.OnRecordListener {
                override fun onRecordStart() {
                    findViewById<View>(R.id.ll_recording)?.visible()
                    findViewById<TextView>(R.id.tv_record_time)?.text = "0s"
                }

                override fun onRecordStop() {
                    findViewById<View>(R.id.ll_recording)?.gone()
                }

                override fun onRecordProgress(duration: Long) {
                    recordDurationMs = duration
                    findViewById<TextView>(R.id.tv_record_time)?.text = "${duration / 1000}s"
                    // At 60 s the recording ends by itself and is sent, as a release of the button
                    // would.
                    if (duration >= MAX_RECORD_MS) stopVoiceRecord(false)
                }

                override fun onRecordError(error: String?) {
                    findViewById<View>(R.id.ll_recording)?.gone()
                    // Clearing the file makes the later stop send nothing.
                    recordFile = null
                    AbScreenUtils.showToast(this@ChatActivity, "录音失败：$error")
                }
            })
            manager.startRecord()
        } catch (e: Exception) {
            recordFile = null
            AbScreenUtils.showToast(this, "录音失败，请重试！")
        }
    }

    /** Ends the recording: sent when it is long enough and not cancelled (finger slid up), else dropped. */
    private fun stopVoiceRecord(cancel: Boolean) {
        val manager = AudioRecordManager.getInstance()
        // Stopping when no recording runs is a no-op, so repeated UP, CANCEL and onPause calls do
        // no harm.
        if (!manager.isRecording) return
        // The length is read before stopping, from the last progress callback.
        val duration = recordDurationMs
        manager.stopRecord()
        findViewById<View>(R.id.ll_recording)?.gone()
        val file = recordFile ?: return
        // For example, 800 ms without a cancel shows "too short". Either way the file is deleted.
        if (cancel || duration < MIN_RECORD_MS) {
            if (!cancel) AbScreenUtils.showToast(this, "说话时间太短")
            file.delete()
            recordFile = null
            return
        }
        // The recorder finishes writing the file when it stops; the send waits for that.
        findViewById<View>(R.id.messageRecyclerView).postDelayed({
            // The length is rounded to whole seconds: 1499 ms gives 1 and 1500 ms gives 2. The
            // delayed send is skipped if the screen is finishing by then.
            if (!isFinishing) sendMediaMessage(Message.TYPE_RECORD, false, duration = ((duration + 500) / 1000).toInt())
        }, 200)
    }

    private fun playVoice(message: Message, position: Int) {
        val player = AudioPlayer.getInstance(this) ?: return
        // Tapping the playing message only stops it. Tapping another one stops the first and
        // starts the new one.
        val wasPlaying = playingMessage === message
        stopVoicePlay()
        if (wasPlaying) return
        // The uploaded address is played when there is one; otherwise the local recording is
        // played.
        val source = if (message.message_content.isNotEmpty()) message.message_content else message.message_local_content
        if (source.isEmpty()) return
        playingMessage = message
        message.record_voice_play_status = Message.IMChatVoicePlayStatus.Playing
        messageAdapter.notifyItemChanged(position)
        player.setOnStateChangeListener(object : AudioPlayer.OnStateChangeListener {
            override fun onPrepared() {}
            // When playback ends, the row returns to its default icon on the UI thread.
            override fun onComplete() = runOnUiThread { stopVoicePlay() }
            override fun onPause() {}
            override fun onResume() {}
            override fun onStop() {}
            override fun onSeekComplete() {}
        })
        player.play(source)
    }

    private fun stopVoicePlay() {
        // If nothing is playing, there is nothing to reset.
        val message = playingMessage ?: return
        playingMessage = null
        AudioPlayer.sInstance?.stop()
        message.record_voice_play_status = Message.IMChatVoicePlayStatus.Default
        // Found by identity, since the list may have shifted while it played.
        val index = messages.indexOfFirst { it.message === message }
        if (index >= 0) messageAdapter.notifyItemChanged(index)
    }

    fun setFlashRecognizer(isRecognizing: Boolean) {
        isFlashRecognizing = isRecognizing
    }

    /** Turns a voice message into text under it (tvSpeed), with "…" running while it is recognised. */
    private fun speedFlashRecognize(item: MessageBean, index: Int, tvSpeed: TextView) {
        val message = item.message ?: return
        if (isFlashRecognizing) {
            AbScreenUtils.showToast(this, "正在识别中，请稍候")
            return
        }
        // Only an uploaded voice message, one with an address in message_content, can be
        // recognised.
        if (message.message_content.isEmpty()) return
        setFlashRecognizer(true)
        message.is_show_speed = true
        tvSpeed.visible()
        val indexRef = Ref.IntRef()
        indexRef.element = index
        val dotText = Ref.ObjectRef<ArrayList<String>>()
        dotText.element = ArrayList()
        val animator = Ref.ObjectRef<ValueAnimator>()
        // The value runs from 0 to 3 every 900 ms, forever, so the text cycles from one dot (value
        // 0) to four dots (value 3) until an action stops it.
        animator.element = ValueAnimator.ofInt(0, 3).apply {
            duration = 900
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { tvSpeed.text = "识别中" + ".".repeat((it.animatedValue as Int) + 1) }
            start()
        }
        HttpUtils.flashRecognizerRequest(message.message_content, object : HttpUtils.HttpCallback {
            override fun onSuccess(o: Any?) {
                // The success action gets a FlashRecognizerBean when the answer has that type, and
                // the raw object otherwise.
                val data: Any? = (o as? FlashRecognizerBean) ?: o
                safeRunOnUiThread(SpeedFlashSuccessAction(animator, dotText, this@ChatActivity, indexRef, data, tvSpeed, item))
            }

            override fun onFail() {
                safeRunOnUiThread(SpeedFlashFailAction(animator, this@ChatActivity, tvSpeed))
            }

            override fun onLoginExpired() {
                safeRunOnUiThread(SpeedFlashLoginExpiredAction(animator, this@ChatActivity))
            }
        })
    }

    // ------------------------------------------------------------------ review of images

    fun beginScheduledExecutor() {
        // Only one executor at a time. The first poll comes after 3 s, then one every 3 s.
        if (scheduledExecutorService != null) return
        val executor = Executors.newSingleThreadScheduledExecutor()
        scheduledExecutorService = executor
        executor.scheduleAtFixedRate({
            safeRunOnUiThread { getIMReviewStatus() }
        }, REVIEW_POLL_SECONDS, REVIEW_POLL_SECONDS, TimeUnit.SECONDS)
    }

    fun endScheduledExecutor() {
        // shutdownNow stops further runs, but a pass already posted to the UI thread can still run
        // once.
        scheduledExecutorService?.shutdownNow()
        scheduledExecutorService = null
    }

    /** Images of the history still under review are polled too. */
    private fun queueUnreviewedImages() {
        for (bean in messages) {
            val message = bean.message ?: continue
            // The user's own images are queued too, not only the expert's; they are already shown
            // and get their status updated in place.
            if (message.message_type == Message.TYPE_IMG && message.review_status == 0 && message.message_id > 0 &&
                reviewMessageList.none { it.message_id == message.message_id }
            ) {
                reviewMessageList.add(message)
            }
        }
        if (reviewMessageList.isNotEmpty()) beginScheduledExecutor()
    }

    /**
     * One review pass: passed images (1) show (the expert's are added at the end), refused ones
     * (2) are marked; each message is asked about at most three times.
     */
    private fun getIMReviewStatus() {
        // A tick with nothing left to poll stops the executor.
        if (reviewMessageList.isEmpty()) {
            endScheduledExecutor()
            return
        }
        val ids = reviewMessageList.map { it.message_id }
        RetrofitUtils.getIMReviewStatus(this, ids, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                // Emptied at the start of each pass, so it holds only this pass's newly passed
                // images.
                tempMessageList.clear()
                val results = (data as? ImReviewStatusBean)?.data ?: arrayListOf()
                var changed = false
                for (status in results) {
                    val index = reviewMessageList.indexOfFirst(PendingReviewMessageMatch(status))
                    if (index < 0) continue
                    val reviewData = reviewMessageList[index]
                    when (status.review_status) {
                        // Statuses 1 and 2 are final, so the image leaves the poll list. A row
                        // already shown is updated in place.
                        1, 2 -> {
                            reviewData.review_status = status.review_status
                            reviewMessageList.removeAll(ReviewedMessageMatch(status))
                            val messageIndex = messages.indexOfFirst { it.message?.let(ReviewedMessageMatch(status)) == true }
                            if (messageIndex >= 0) {
                                messages[messageIndex].message?.review_status = status.review_status
                                messageAdapter.notifyItemChanged(messageIndex)
                                changed = true
                            } else if (status.review_status == 1) {
                                // A passed image that isn't shown yet is collected to be added at
                                // the end below. A refused one that isn't shown never appears.
                                addTempReviewMessage(messageIndex, this@ChatActivity, reviewData)
                            }
                        }
                        else -> reviewData.check_review_times += 1
                    }
                }
                // Entries that ChatActivityGetIMReviewStatusRunnableOnFail matches are dropped
                // from the poll list.
                reviewMessageList.removeAll(ChatActivityGetIMReviewStatusRunnableOnFail)
                if (tempMessageList.isNotEmpty()) {
                    val start = messages.size
                    // Collected images go to the end in the order they were collected.
                    messages.addAll(tempMessageList)
                    messageAdapter.notifyItemRangeInserted(start, tempMessageList.size)
                    tempMessageList.clear()
                    changed = true
                }
                if (changed && !isScrolling) scrollToBottom()
                if (reviewMessageList.isEmpty()) endScheduledExecutor()
            }

            override fun onFail() {
                // A failed request counts one try for every image still waiting.
                reviewMessageList.forEach { it.check_review_times += 1 }
                reviewMessageList.removeAll(ChatActivityGetIMReviewStatusRunnableOnFail)
                if (reviewMessageList.isEmpty()) endScheduledExecutor()
            }

            override fun onLoginExpired() {
                // An expired login stops the poll but keeps the list, so a later start polls the
                // same images again.
                endScheduledExecutor()
            }
        })
    }

    // ------------------------------------------------------------------ expert and chat info

    /** The chat info (allowance, price, online state, pinned) of this expert. */
    fun getImChatInfoData() {
        HttpUtils.getImChatInfoRequest(Global.USER_ID, expert_id, 0, object : HttpUtils.HttpCallback {
            override fun onSuccess(o: Any?) {
                val bean = o as? ImChatInfoDataBean.DataBean ?: return
                safeRunOnUiThread {
                    // The fields and views are set on the UI thread, since the answer may come on
                    // another thread.
                    imChatInfoDataBean = bean
                    bean.chat_open?.let { chat_open = it }
                    // The title comes from here only while no name is known yet; the talent
                    // details overwrite it whenever they carry a name.
                    if (expertName.isEmpty() && !bean.nickname.isNullOrEmpty()) {
                        expertName = bean.nickname!!
                        findViewById<TextView>(R.id.tv_title)?.text = expertName
                    }
                    updateChatInfoUI()
                    updateCustomServiceController(bean)
                }
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
                safeRunOnUiThread { Global.goToLoginDialog(this@ChatActivity) }
            }
        })
    }

    private fun updateChatInfoUI() {
        val info = imChatInfoDataBean ?: return
        // For example, remain 3, activity 2 and pack 0 show "剩余5条".
        val left = (info.remain_im_num ?: 0) + (info.activity_im_num ?: 0) + (info.pack_im_num ?: 0)
        val text = "剩余${left}条"
        val span = SpannableString(text)
        // The span covers only the last character of the label.
        span.setSpan(ChatActivityRecentSizeSpannable(), text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_remain_num)?.text = span
        val buy = findViewById<View>(R.id.tv_buy_chat_package)
        // The buy button shows only when the expert sells packages (im_pack_open 1).
        if (info.im_pack_open == 1) buy?.visible() else buy?.gone()
        findViewById<TextView>(R.id.tv_expert_status)?.text = if (info.online_status == 1) "在线" else "离线"
        imToolAdapter.setList(info.exp_answer_type.orEmpty())
    }

    private fun updateCustomServiceController(info: ImChatInfoDataBean.DataBean) {
        val controller = customServiceController
        // An existing controller only gets the new flags, so the card and its listeners are built
        // once.
        if (controller != null) {
            controller.updateOpenFlags(info.custom_open ?: 0, info.im_pack_open ?: 0)
            return
        }
        // Every view must be in the layout; if one is missing, no controller is made and the
        // recommend card stays off.
        val header = findViewById<View>(R.id.cl_chat_header) ?: return
        val root = findViewById<View>(R.id.rl_chat_root) ?: return
        val card = findViewById<View>(R.id.layout_custom_service_im_recommend_float) ?: return
        val connector = findViewById<ImageView>(R.id.iv_custom_service_recommend_connector) ?: return
        if (header.findViewById<View>(R.id.tv_custom_service_recommend_badge) == null) return
        customServiceController = CustomServiceImRecommendController(
            this, expert_id, info.custom_open ?: 0, info.im_pack_open ?: 0, header, root, card, connector
        ).also {
            header.findViewById<View>(R.id.tv_custom_service_recommend_badge)?.setOnClickListener { _ ->
                it.openServiceListForRecommend(it.currentRecommendServiceId())
            }
            // If history is already shown, the page is stable now. Otherwise onHistoryLoaded tells
            // the controller later.
            if (messages.isNotEmpty()) it.onPageStable()
        }
    }

    fun collapseCustomServiceRecommendOnImInteraction() {
        customServiceController?.onImInteraction()
    }

    /** Keeps the expert header (and the recommend card hanging from it) above the message list. */
    fun bringChatHeaderAboveMessageList() {
        findViewById<View>(R.id.cl_chat_header)?.bringToFront()
    }

    private fun getTalentDetails(needRefreshAvatar: Boolean) {
        HttpUtils.getDetailsByTalent(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(o: Any?) {
                // The answer is handled on the UI thread by TalentDetailsAction, which gets this
                // screen and the avatar flag.
                safeRunOnUiThread(TalentDetailsAction(o, this@ChatActivity, needRefreshAvatar))
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    /** Shows the expert in the header (name, avatar, online state); a deleted expert can't be chatted with. */
    fun setTopExpertInfoUI(talentDetailBean: TalentDetailBean.DataBean?, needRefreshAvatar: Boolean) {
        val bean = talentDetailBean ?: return
        // An empty nickname keeps the current title.
        if (!bean.expert_nickname.isNullOrEmpty()) {
            expertName = bean.expert_nickname!!
            findViewById<TextView>(R.id.tv_title)?.text = expertName
        }
        bean.chat_open?.let { chat_open = it }
        if (needRefreshAvatar && !bean.expert_avatar.isNullOrEmpty()) {
            expert_avatar = bean.expert_avatar!!
            findViewById<ImageView>(R.id.iv_expert_avatar)?.let { Glide.with(this).load(expert_avatar).into(it) }
        }
        // Any non-zero is_delete counts as deleted.
        if (bean.is_delete != 0) {
            showRecommendTalentDialog()
        }
    }

    private fun showRecommendTalentDialog() {
        // At most one dialog at a time, and none on a finishing screen.
        if (isFinishing || recommendTalentDialog?.isShowing == true) return
        val dialog = android.app.AlertDialog.Builder(this)
            .setMessage("该达人已注销，去看看其他达人吧~")
            .setPositiveButton("知道了") { d, _ -> d.dismiss() }
            .create()
        recommendTalentDialog = dialog
        dialog.show()
        val closeTime = Ref.IntRef()
        // The coroutine gets a countdown starting at 3, in a Ref so that it can change it.
        closeTime.element = 3
        lifecycleScope.launch(Dispatchers.Main) { dismissRecommendTalentDialogAfter(closeTime) }
    }

    fun dismissRecommendTalentDialog() {
        recommendTalentDialog?.let { if (it.isShowing) it.dismiss() }
        // The reference is dropped even when the dialog was already closed.
        recommendTalentDialog = null
    }

    private fun getFollowState() {
        // Type 0 only asks for the state; the follow and unfollow requests elsewhere use 1 and 2.
        HttpUtils.getFollowInfo(this, expert_id, 0, object : HttpUtils.HttpCallback {
            override fun onSuccess(o: Any?) {
                val data = (o as? GetFollowInfoBeanResp)?.data ?: return
                safeRunOnUiThread {
                    // attention_status 2 sets hadBlock, and status 1 sets hadFollow; any other
                    // value clears them.
                    hadBlock = data.attention_status == 2
                    hadFollow = data.status == 1
                }
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    /** The voice-call booking state: shows the booking button when the expert can be booked. */
    fun requestReservationStatus() {
        if (expert_id.isBlank() || !Global.isLogin(this)) {
            findViewById<View>(R.id.ll_booking_voice_chat)?.gone()
            return
        }
        ReserveVoiceChatManager.getReservationStatus(this, expert_id, { data ->
            reservationInfo = data?.reservation
            // For example, can_reserve false with status_v2 3 hides the row. can_reserve false
            // with status_v2 1 shows it.
            val show = data != null && (data.can_reserve == true || (data.reservation?.status_v2 ?: -1) in listOf(0, 1, 5))
            val row = findViewById<View>(R.id.ll_booking_voice_chat)
            if (show) row?.visible() else row?.gone()
        }, {
            reservationInfo = null
            findViewById<View>(R.id.ll_booking_voice_chat)?.gone()
        })
    }

    /** The "guess what you want to ask" questions (a new set each call). */
    fun getCommunities() {
        RetrofitUtils.getImQuicklyQuestionList(this, null, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                val list = (data as? GetImQuicklyQuestionListResp)?.data ?: return
                // An empty answer keeps whatever suggestions are already shown.
                if (list.isEmpty()) return
                messageAdapter.setQuicklyQuestionList(list)
                Global.updateChatGuessState(expert_id)
                // Scrolls to position messages.size, one past the last message row.
                if (!isScrolling) findViewById<RecyclerView>(R.id.messageRecyclerView).scrollToPosition(messages.size)
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    // ------------------------------------------------------------------ events

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: AnyEvent) {
        // The subscription is sticky, so an event posted before this screen registered still
        // arrives when it registers. Several branches remove their event once handled, so a later
        // chat screen doesn't get it again.
        when (event.state) {
            // chat info changed: a package was bought, a review failed
            1401 -> {
                EventBus.getDefault().removeStickyEvent(event)
                getImChatInfoData()
            }
            // follow or pin changed from the menu
            1402 -> {
                getFollowState()
                getImChatInfoData()
            }
            // new messages the server added (socket notice, paid order, reward, custom service)
            1409 -> {
                EventBus.getDefault().removeStickyEvent(event)
                val content = event.content
                val list: List<ReportMessage?>? = try {
                    // Content that starts with "[" is read as a list of records. Anything else, or
                    // JSON that can't be read, falls back to fetching after the newest stored row.
                    if (content != null && content.trim().startsWith("[")) {
                        Global.gson.fromJson<List<ReportMessage?>?>(content, ChatActivityOnEventMessagesType().type)
                    } else null
                } catch (e: Exception) {
                    null
                }
                if (list != null) addReportMessages(list) else loadNewMessages()
                getImChatInfoData()
            }
            // a payment in the chat finished
            1410 -> {
                EventBus.getDefault().removeStickyEvent(event)
                val content = event.content
                val list: List<ReportMessage?>? = try {
                    if (content != null && content.trim().startsWith("[")) {
                        Global.gson.fromJson<List<ReportMessage?>?>(content, ChatActivityOnEventReportListType().type)
                    } else null
                } catch (e: Exception) {
                    null
                }
                if (list != null) addReportMessages(list) else loadNewMessages()
                getImChatInfoData()
            }
            // a message sent from a web page of the expert (text, or an image of the app)
            1413 -> {
                val bean = try {
                    Gson().fromJson(event.content, SpecificPageBean.TarotistDetailBean::class.java)
                } catch (e: Exception) {
                    null
                } ?: return
                // An event for another expert is ignored.
                if (bean.expert_id != expert_id) return
                // A path sends a scaled image. Otherwise the text is sent, counted only when
                // is_count is 1; with neither, nothing is sent.
                if (bean.path.isNotEmpty()) {
                    imgFilePath = bean.path
                    imgFileName = bean.fileName
                    sendMediaMessage(Message.TYPE_IMG, false, isOriginal = false)
                } else if (bean.message_content.isNotEmpty()) {
                    sendTextMessage(bean.message_content, false, 0, bean.is_count == 1)
                }
            }
            // a voice call with this expert ended
            1414 -> {
                // The content carries the expert id of the ended call; a call with another expert
                // is ignored.
                if (event.content == expert_id) getImChatInfoData()
            }
            // a custom service chosen for this expert: ask the expert for it
            1415 -> {
                EventBus.getDefault().removeStickyEvent(event)
                val service = try {
                    Gson().fromJson(event.content, ExpertCustomServiceResp.ServiceInfo::class.java)
                } catch (e: Exception) {
                    null
                } ?: return
                // Teen mode stops the request before it reaches the server.
                if (blockTeenImSend()) return
                RetrofitUtils.consultExpCustom(service.id, expert_id, ChatActivityConsultExpCustomRequestCallback())
            }
            CustomServiceImRecommendController.EVENT_VIEWED_REPORTED -> customServiceController?.onViewedReported()
            // the wallet was recharged
            VoiceChatActivity.BalanceTimeHandler.UPDATE_WALLET_BALANCE -> getImChatInfoData()
        }
    }

    /** Another screen followed or unfollowed an expert: recommend cards of that expert follow suit. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshTalentCardEvent) {
        // Only the first recommended expert of each card is compared. The ids are compared as
        // strings, and each matching row is redrawn through its own coroutine.
        messages.forEachIndexed { index, bean ->
            val info = bean.message?.extraRecommendTalentMessage?.recommend_expert_info?.getOrNull(0) ?: return@forEachIndexed
            if (info.expert_id.toString() == event.expertId) {
                info.attention_status = if (event.hadFollow) 1 else 0
                lifecycleScope.launch(Dispatchers.Main) { refreshTalentCard(this@ChatActivity, index) }
            }
        }
        // The menu's follow state follows too when the event is about this chat's expert.
        if (event.expertId == expert_id) hadFollow = event.hadFollow
    }
}
