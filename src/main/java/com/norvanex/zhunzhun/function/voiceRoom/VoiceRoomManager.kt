/*
 * Provides the companion-level entry points for voice-room network calls. Each public method hands
 * its arguments to a RetrofitUtils or HttpUtils request together with a callback object. Results
 * reach screens either through the lambdas passed in or as sticky AnyEvent posts on the default
 * EventBus, keyed by the VoiceRoomEvent strings. Most of the logic sits on the channel-action
 * path. userChannelAction finds the visit context of the open VoiceRoomActivity when it is on the
 * same channel. It starts an enter generation for enter actions or clears the context for leave
 * actions. requestUserChannelAction then sends the request, retries failures against a shared
 * counter and settles the generation once the outcome is known.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.LiveRoomDisplayBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.UserChannelActionBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.function.voiceRoom.utils.VoiceRoomChatManager
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

class VoiceRoomManager {

    /** Listener form of userChannelAction's success callback; the request yields no data. */
    fun interface SuccessListener {
        fun onSuccess(data: Any?)
    }

    /** Listener form of userChannelAction's failure callback, given the failure message. */
    fun interface FailureListener {
        fun onFailure(msg: String)
    }

    /**
     * All behaviour lives on the companion, so callers use VoiceRoomManager.method(...) without an
     * instance, and its fields are shared by every caller.
     */
    companion object {

        val TAG: String = VoiceRoomManager::class.java.simpleName
        private const val ROOM_INFO_LOG_TAG = "VoiceRoomInfoResponse"
        private const val LOGCAT_CHUNK_SIZE = 3000

        // -----------------本地注册事件定义-----------------//
        object VoiceRoomEvent {
            /**
             * Each value is the key an AnyEvent carries, and subscribers match on the string. The
             * code here posts four of these directly: the mic-queue list request, disband,
             * close-page and hang-up.
             */
            const val EVENT_LOGIN_EXPIRED = "EVENT_LOGIN_EXPIRED_VOICE_ROOM"
            const val EVENT_GET_VOICE_ROOM_INFO = "EVENT_GET_VOICE_ROOM_INFO"
            const val EVENT_QUERY_CIM_HISTORY_RESULT = "EVENT_QUERY_CIM_HISTORY_RESULT"
            const val EVENT_VOICE_ROOM_QUEUE_RESULT = "EVENT_VOICE_ROOM_QUEUE_RESULT"
            const val EVENT_QUERY_MIC_QUEUE_LIST_REQUEST= "EVENT_QUERY_MIC_QUEUE_LIST_REQUEST"
            const val EVENT_QUERY_MIC_QUEUE_TIME= "EVENT_QUERY_MIC_QUEUE_TIME"
            const val EVENT_MIC_QUEUE_LIST_RESULT = "EVENT_MIC_QUEUE_LIST_RESULT"
            const val EVENT_AUTO_MIC_QUEUE_RESULT = "EVENT_AUTO_MIC_QUEUE_RESULT"
            const val EVENT_ENTER_MIC_QUEUE = "EVENT_ENTER_MIC_QUEUE"
            const val EVENT_EXIT_MIC_QUEUE = "EVENT_EXIT_MIC_QUEUE"
            const val EVENT_UPDATE_IMAGE_REVIEW_RESULT = "EVENT_UPDATE_IMAGE_REVIEW_RESULT"
            const val EVENT_UPDATE_MIC_ITEM_INFO = "EVENT_UPDATE_MIC_ITEM_INFO"
            const val EVENT_FOLLOW_EXPERT_RESULT = "EVENT_FOLLOW_EXPERT_RESULT"  //关注专家
            const val EVENT_FINISH_TO_COMMENT = "EVENT_FINISH_TO_COMMENT"  //进行评价
            const val EVENT_PARTNER_EXIT_VOICE_ROOM = "EVENT_PARTNER_EXIT_VOICE_ROOM"  //伙伴离开语音房
            const val EVENT_VOICE_ROOM_FOCUS_RETURN = "EVENT_VOICE_ROOM_FOCUS_RETURN"  //语音房关注返回
            /**
             * The string value differs from the constant's name, so anything matching on raw
             * strings must use the value, not the name.
             */
            const val EVENT_UPDATE_VOICE_ROOM_INFO = "EVENT_UPDATE_VOICE_ROOM_RESULT"  //语音房信息刷新
            const val EVENT_UPDATE_VOICE_ROOM_FLOAT = "EVENT_UPDATE_VOICE_ROOM_FLOAT"  //语音房页面展示过程监听
            const val EVENT_PARTNER_ACCEPT_CHAT = "EVENT_PARTNER_ACCEPT_CHAT"  //伙伴接受聊天
            const val EVENT_DISBAND_VOICE_ROOM = "EVENT_DISBAND_VOICE_ROOM"
            const val EVENT_PARTNER_ERROR_QUIT_CHAT = "EVENT_PARTNER_ERROR_QUIT_CHAT"  //伙伴异常退出语音房
            const val EVENT_CLOSE_VOICE_ROOM_PAGE = "EVENT_CLOSE_VOICE_ROOM_PAGE"  //关闭语音房页面
            const val EVENT_CANCEL_CALL = "EVENT_CANCEL_CALL"  //取消通话的消息
            const val EVENT_HANG_UP = "EVENT_HANG_UP"  // 挂断对话事件
            const val EVENT_QUICK_CHAT_QUESTIONS = "EVENT_QUICK_CHAT_QUESTIONS"  //快捷聊天问题
            const val EVENT_SHOW_PRIVATE_CHAT_TIP_DIALOG = "EVENT_SHOW_PRIVATE_CHAT_TIP_DIALOG"  //展示私密聊天提示弹框
            const val EVENT_AUDIENCE_INVITE = "EVENT_AUDIENCE_INVITE"  //观众点击邀请连线
        }

        // -----------------请求结果状态定义-----------------//
         object REQUEST_STATUS {
            /**
             * The status codes are strings, so compare them with string equality rather than as
             * numbers.
             */
            const val STATUS_SUCCESS = "0"
            const val STATUS_FAILED = "1"
            const val STATUS_NOT_LOGIN = "2"
        }

        // -----------------用户动作类型定义-----------------//
        object ChannelAction {
            /**
             * These numeric codes are sent as action_type. userChannelAction treats only
             * USER_ENTER_CHANNEL and USER_LEAVE_CHANNEL specially. START_MIC and STOP_MIC go
             * through with no enter generation and no context change.
             */
            const val USER_ENTER_CHANNEL = 105
            const val USER_LEAVE_CHANNEL = 106
            const val START_MIC = 111
            const val STOP_MIC = 112
        }

        // -----------------聊天类型定义-----------------//
        object VoiceChatType {
            /**
             * enterMicQueue defaults to the normal type, while voiceRoomChat defaults to the
             * private type.
             */
            const val TYPE_VOICE_CHAT_NORMAL = "2"
            const val TYPE_VOICE_CHAT_PRIVATE = "1"
            const val TYPE_VOICE_CHAT_DIRECT = "0"
        }

        // -----------------连线类型定义-----------------//
        object EnterMicQueueType {
           /**
            * Only TYPE_ROOM_INVITE_ENTER_MIC_QUEUE changes enterMicQueue's behaviour. It tags the
            * request as room_invite, keeps freeMinute for reporting and attaches the
            * business-failure handler.
            */
           const val TYPE_ENTER_MIC_QUEUE = 0                 //进入麦序
           const val TYPE_INVITE_ENTER_MIC_QUEUE = 1          //邀请进入麦序
           const val TYPE_ROOM_INVITE_ENTER_MIC_QUEUE = 2     //房间内邀请连线
        }
        
        // -----------------麦序类型定义-----------------//
        object MicQueueStatus {
            /**
             * Negative values name outcomes where the user can connect or queue at once. Zero and
             * above describe a state the user is already in.
             */
            const val STATUS_CONNECT_IMMEDIATELY = -2                       //直接连线
            const val STATUS_MIC_QUEUE_IMMEDIATELY = -1                     //直接排麦
            const val STATUS_MIC_QUEUE_ING = 0                              //当前排麦中
            const val STATUS_CALL_ING = 1                                   //当前正在通话中
            const val STATUS_CONNECT_ING = 2                                //当前正在连线中
            const val STATUS_CONNECT_CONNECTING = 3                         //当前正在等待连线中
        }

        interface VoiceRoomState {
            fun onSuccess()
            fun onFailure(reason: Any)
        }

        /**
         * This is the failure count for channel-action requests. There is one counter on the
         * companion, so every in-flight request increments and resets the same value.
         */
        private var tryRequestTimes = AtomicInteger(0)
        /**
         * Sends one channel-action request and handles its three outcomes: failure, login expiry
         * and success. A failure below the limit re-sends with identical arguments, so
         * enterGeneration, visitContext and both callbacks carry through every retry unchanged.
         */
        private fun requestUserChannelAction(
            activity: Activity?,
            channel: String,
            agora_uid: Int,
            action_type: Int,
            user_id: String,
            vc_id: String,
            enterGeneration: Long?,
            visitContext: LiveRoomVisitContext?,
            isNeedSendEventBus: Boolean,
            onSuccess: (() -> Unit)?,
            onFail: (() -> Unit)?
        ) {
            RetrofitUtils.userChannelActionRequest(
                activity,
                channel,
                agora_uid.toString(),
                action_type,
                user_id,
                vc_id,
                object : RetrofitHttpCallback {
                    override fun onFail() {

                        //失败自动重试，第3次失败后回调失败
                        tryRequestTimes.incrementAndGet()
                        // Worked count: the first and second failures raise the counter to 1 and 2
                        // and retry. The third raises it to 3, settles the enter generation with
                        // no visit id, resets the counter to 0 and runs onFail on the UI thread.
                        // With a null activity, onFail is not run, though the counter is still
                        // reset.
                        if (tryRequestTimes.get() >= 3) {
                            enterGeneration
                                ?.let { generation ->
                                    visitContext?.acceptEnter(generation, null)
                                }
                            tryRequestTimes.set(0)
                            activity?.let {
                                safeRunOnUiThread(it, UserChannelOnFailAction(onFail))
                            }
                        } else {
                            // The re-send is called straight from inside the failure callback,
                            // with no delay between attempts.
                            requestUserChannelAction(
                                activity,
                                channel,
                                agora_uid,
                                action_type,
                                user_id,
                                vc_id,
                                enterGeneration,
                                visitContext,
                                isNeedSendEventBus,
                                onSuccess,
                                onFail
                            )
                        }

                    }

                    // Login expiry neither counts as a failure nor retries, and tryRequestTimes is
                    // left unchanged. It settles the generation with no visit id and passes the UI
                    // work to UserChannelOnLoginExpiredAction, which runs only when an activity is
                    // present.
                    override fun onLoginExpired() {
                        enterGeneration
                            ?.let { generation ->
                                visitContext?.acceptEnter(generation, null)
                            }
                        activity?.let {
                            safeRunOnUiThread(it, UserChannelOnLoginExpiredAction)
                        }
                    }

                    override fun onSuccess(response: Any?) {
                        // Any success clears the failure count, including a success that follows
                        // earlier retries.
                        tryRequestTimes.set(0)
                        val resp = response as UserChannelActionBean
                        // A visit id reaches acceptEnter only when the state code is 0 and user_id
                        // equals Global.USER_ID. Otherwise the generation is settled with null,
                        // just as on failure.
                        enterGeneration
                            ?.let { generation ->
                                visitContext?.acceptEnter(
                                    generation,
                                    resp.data?.room_visit_id?.takeIf {
                                        resp.state.code == 0 && user_id == Global.USER_ID
                                    }
                                )
                            }
                        // A disband code takes priority: the disband event is posted and onSuccess
                        // is skipped. If isNeedSendEventBus is false, a disband response falls
                        // into the else branch and onSuccess runs as for any success.
                        if (resp.state != null && resp.state.code == RetrofitUtils.DISBAND_VOICE_ROOM && isNeedSendEventBus) {
                            EventBus.getDefault().postSticky(AnyEvent(VoiceRoomEvent.EVENT_DISBAND_VOICE_ROOM))
                        } else {
                            onSuccess?.invoke()
                            //离开语音房成功通知关闭页面
                            if (action_type == ChannelAction.USER_LEAVE_CHANNEL && isNeedSendEventBus) {
                                // The post is sticky, so a subscriber that registers for sticky
                                // events after this point still receives the close request. It is
                                // sent only after onSuccess has run.
                                EventBus.getDefault().postSticky(AnyEvent(VoiceRoomEvent.EVENT_CLOSE_VOICE_ROOM_PAGE))
                            }
                        }
                    }
                }
            )
        }

        fun logRoomInfoResponse(prefix: String, title: String, data: VoiceRoomInfoBean?) {
        }

        var queryMicQueueRequestTime: Long = 0L
        /**
         * Makes no server call, only posts a request event. The payload is "0" when refresh is set
         * and null otherwise, for the subscriber of EVENT_QUERY_MIC_QUEUE_LIST_REQUEST to read.
         */
        fun queryMicQueue(refresh: Boolean = false) {
          EventBus.getDefault().postSticky(AnyEvent(VoiceRoomEvent.EVENT_QUERY_MIC_QUEUE_LIST_REQUEST,if (refresh) "0" else null))
        }

        /**
         * Reads the session id through the open VoiceRoomActivity's room info. A missing link
         * anywhere in the chain, or a blank id, yields null.
         */
        fun currentLiveSessionId(): String? =
            VoiceRoomActivity.instance
                ?.voiceRoomInfo
                ?.room_atmosphere
                ?.live_session_id
                ?.takeIf { !it.isNullOrBlank() }

        /**
         * The default requestChatReporter is evaluated on each call from the channel argument, so
         * each request gets a reporter captured at the time of the call.
         */
        fun enterMicQueue(
            expert_id: String,
            channel: String,
            enter_type: Int,
            voice_chat_type: String = VoiceChatType.TYPE_VOICE_CHAT_NORMAL,
            zz_live_session_id: String? = null,
            requestChatReporter: (String, JSONObject) -> Unit = captureRequestChatReporter(channel),
            inviteRoundId: Long? = null,
            freeMinute: Int? = null,
            onRoomInviteFail: ((Int, String?) -> Unit)? = null,
            callback: (() -> Unit)? = null
        ) {
            // These mutable boxes are handed to EnterMicQueueCallback as zz_is_success and
            // zz_fail_reason. The flag starts false and the message starts empty.
            val enteringHandled = Ref.BooleanRef()
            val messageForToast = Ref.ObjectRef<String>().apply {
                element = ""
            }
            // An explicit non-blank session id wins. A null or blank one falls back to the open
            // room's id, which may itself be null.
            val resolvedSessionId = zz_live_session_id
                ?.takeIf { it.isNotBlank() }
                ?: currentLiveSessionId()
            val enterKind = if (enter_type == EnterMicQueueType.TYPE_ROOM_INVITE_ENTER_MIC_QUEUE) {
                "room_invite"
            } else {
                "normal"
            }
            // freeMinute is kept only for room invites. For example, freeMinute 5 with enter_type
            // 0 gives null, and with enter_type 2 gives 5.
            val reportFreeMinute = freeMinute?.takeIf {
                enterKind == "room_invite"
            }
            // The source and free minutes are recorded before the request is sent, whatever its
            // outcome turns out to be.
            LiveTopicTracking.rememberRequest(
                source = enterKind,
                freeMinute = reportFreeMinute
            )
            RetrofitUtils.enterMicQueueRequest(
                expert_id,
                channel,
                enter_type,
                voice_chat_type,
                EnterMicQueueCallback(
                    expert_id = expert_id,
                    channel = channel,
                    voice_chat_type = voice_chat_type,
                    liveSessionId = resolvedSessionId,
                    requestChatReporter = requestChatReporter,
                    requestSource = enterKind,
                    reportFreeMinute = reportFreeMinute,
                    zz_is_success = enteringHandled,
                    zz_fail_reason = messageForToast,
                    callback = callback,
                    enter_type = enter_type
                ),
                inviteRoundId = inviteRoundId,
                onBizFail = enter_type.takeIf {
                    // Only a room-invite entry gets a business-failure handler; for any other
                    // enter type, onBizFail is null. The handler takes the same reporting values
                    // as the main callback, plus onRoomInviteFail.
                    it == EnterMicQueueType.TYPE_ROOM_INVITE_ENTER_MIC_QUEUE
                }?.let {
                    EnterMicQueueInviteFailHandler(
                        expert_id = expert_id,
                        channel = channel,
                        voice_chat_type = voice_chat_type,
                        liveSessionId = resolvedSessionId,
                        requestChatReporter = requestChatReporter,
                        requestSource = enterKind,
                        reportFreeMinute = reportFreeMinute,
                        onRoomInviteFail = onRoomInviteFail
                    )
                }
            )
        }

        fun getChatResource(activity: Activity, expert_id: String, callback: ((ChatResourceBean.DataBean) -> Unit)){
            // The loading dialog is shown here but not closed in this method; ChatResourceCallback
            // receives the activity along with the result callback.
            DialogUtils.showLoadingDialog(activity)
            RetrofitUtils.getChatResourceRequest(activity, expert_id, ChatResourceCallback(activity, callback))
        }

        fun voiceRoomChat(activity: Activity?, expert_id: String, channel: String, enterType: Int, voiceChatType: String = VoiceChatType.TYPE_VOICE_CHAT_PRIVATE){
            val requestChatReporter = captureRequestChatReporter(channel)
            // Requires a non-null activity, because activity!! throws before any request is sent.
            // The chat reporter is captured once here and passed into VoiceRoomChatAction with the
            // chat type and enter type.
            getChatResource(activity!!, expert_id, VoiceRoomChatAction(voiceChatType, expert_id, requestChatReporter, activity, enterType, channel))
        }

        fun cancelCall(channel: String) {
            // The cancel message is fire-and-forget: both the success and failure handlers passed
            // here do nothing.
            VoiceRoomChatManager.sendCancelVoiceMsg(channel, {}, { _ -> })
        }

        fun queryMicQueue(expert_id: String, channel: String, refresh: Boolean = false) {
            // Results go to MicQueueCallback rather than back to the caller. The overload below
            // returns the list through onSuccess instead.
            RetrofitUtils.queryMicQueueRequest(expert_id, channel, MicQueueCallback())
        }

        fun queryMicQueue(expert_id: String, channel: String, onSuccess: ((ArrayList<VCQueueBean.DataBean>) -> Unit)?) {
            RetrofitUtils.queryMicQueueRequest(expert_id, channel, MicQueueListCallback(onSuccess))
        }

        fun cancelMicQueue(channel: String, notify: Boolean = true){
            // The channel and the notify flag both travel into CancelMicQueueCallback, which
            // handles the response.
            RetrofitUtils.cancelMicRequest(channel, CancelMicQueueCallback(channel, notify))
        }

        fun showVoiceRoomDialog(activity: Activity) {
            getPopRecRoomInfoData(VoiceRoomListCallback(activity))
        }

        fun showAssignedVoiceRoomDialog(activity: Activity, expertId: String, labels: List<String>){
            // Checks the expert's live-room status first. The callback holds the expert id,
            // activity and labels for what follows.
            RetrofitUtils.checkLiveRoomStatusRequest(expertId, AssignedVoiceRoomCallback(expertId, activity, labels))
        }

        fun getPopRecRoomInfoData(onSuccess: ((ArrayList<VoiceRoomListBean.DataBean>) -> Unit)? = null) {
            RetrofitUtils.getPopRecRoomInfoRequest(PopRecRoomInfoCallback(onSuccess))
        }

        fun getRoomInfo(activity: Activity, expert_id: String, channel: String) {

            RetrofitUtils.getRoomInfoRequest(activity, expert_id, channel, RoomInfoCallback(expert_id, channel, activity))

        }

        fun getChatRoomQuicklyQuestionsData(onSuccess: ((ArrayList<String>?) -> Unit)? = null) {
            RetrofitUtils.getChatRoomQuicklyQuestionsRequest(QuicklyQuestionsCallback(onSuccess))
        }

        fun hangUpVoice() {
            // Only posts an event and makes no request here, so hanging up depends on a subscriber
            // to EVENT_HANG_UP.
            EventBus.getDefault().postSticky(AnyEvent(VoiceRoomEvent.EVENT_HANG_UP))
        }

        fun queryUserCheckReq(){
            // Uses the context from Global, so the user query can run without an activity.
            HttpUtils.queryUser(Global.getContext(), UserCheckReqCallback())
        }

        fun getFollowInfo(activity: Activity, expert_id: String, channel: String, onSuccess: (() -> Unit)? = null){
            HttpUtils.getFollowInfo(activity, expert_id, 1, channel, FollowInfoCallback(onSuccess))
        }

        /**
         * The same request with listener callbacks. The channel-action request reports no failure
         * text, so the failure listener gets an empty message.
         */
        fun userChannelAction(
            activity: Activity?,
            channel: String,
            agora_uid: Int,
            action_type: Int,
            user_id: String,
            vc_id: String,
            successListener: SuccessListener,
            failureListener: FailureListener
        ) {
            // Delegates to the lambda overload with its defaults, isNeedSendEventBus true and no
            // prepared generation, so a leave action still posts the close-page event.
            userChannelAction(activity, channel, agora_uid, action_type, user_id, vc_id,
                { successListener.onSuccess(null) }, { failureListener.onFailure("") })
        }

        fun userChannelAction(
            activity: Activity?,
            channel: String,
            agora_uid: Int,
            action_type: Int,
            user_id: String,
            vc_id: String,
            onSuccess: (() -> Unit)? = null,
            onFail: (() -> Unit)? = null,
            isNeedSendEventBus: Boolean = true,
            preparedEnterGeneration: Long? = null
        ) {
            // Prefers the passed activity when it is a VoiceRoomActivity, otherwise the open
            // instance. The visit context is used only when that activity is on the same channel,
            // so actions for another channel never touch it.
            val voiceRoomActivity = (activity as? VoiceRoomActivity) ?: VoiceRoomActivity.instance
            val visitContext = voiceRoomActivity?.takeIf { it.channel == channel }?.roomVisitContext
            // Only enter actions get a generation, and a caller-prepared one wins over starting a
            // new one. With no matching context and nothing prepared, the generation stays null
            // and the request callbacks settle nothing.
            val enterGeneration = when (action_type) {
                ChannelAction.USER_ENTER_CHANNEL ->
                    preparedEnterGeneration ?: visitContext?.beginEnter(channel, user_id)
                else -> null
            }
            // Leave clears the context before the request is sent, so it stays cleared even if the
            // leave request later fails after its retries.
            if (action_type == ChannelAction.USER_LEAVE_CHANNEL) {
                visitContext?.clear()
            }

            requestUserChannelAction(
                activity,
                channel,
                agora_uid,
                action_type,
                user_id,
                vc_id,
                enterGeneration,
                visitContext,
                isNeedSendEventBus,
                onSuccess,
                onFail
            )
        }

        fun getLiveRoomDisplay(activity: Activity, channel:String, onFail: (() -> Unit)? = null, onData: ((LiveRoomDisplayBean.DataBean?) -> Unit)){
            // onFail is optional while onData is required, and onData accepts a null data bean.
            RetrofitUtils.getLiveRoomDisplayRequest(activity, channel, LiveRoomDisplayCallback(onData, onFail))
        }

        fun getHistoryCimRecord(activity: Activity?, channel:String, onSuccess: ((ArrayList<CimHistoryRecordResp.DataBean>) -> Unit)){
            // The activity may be null here; it is passed straight to the request along with a
            // HistoryCimRecordCallback holding onSuccess.
            RetrofitUtils.getHistoryCimRecord(activity, channel, HistoryCimRecordCallback(onSuccess))
        }

        fun sendCimMessage(activity: Activity?, message: CimHistoryRecordResp.DataBean, onSuccess: ((CimHistoryRecordResp.DataBean) -> Unit)){
            // The same message object goes both into the request and into SendCimMessageCallback,
            // together with onSuccess and the activity.
            RetrofitUtils.sendCimMessage(activity, message, SendCimMessageCallback(message, onSuccess, activity))
        }

    }
}
