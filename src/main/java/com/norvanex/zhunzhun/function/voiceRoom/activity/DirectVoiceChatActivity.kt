/*
 * Runs a paid one-to-one voice call with an expert. On start it plays a ringtone, reads the expert
 * id and channel from the intent, asks for room info and requests the microphone permission. Once
 * the permission is granted it fetches an RTC token, starts the voice engine, joins the channel as
 * broadcaster and logs into the messaging service; after that login it enters the mic queue.
 * Engine and message callbacks are passed to helper callback objects through
 * Global.whenActivityEnable or safeRunOnUiThread, and those objects drive the status layouts, the
 * timers and goToVoiceResultActivity. Much of the call state lives in companion fields that other
 * classes share, and onDestroy resets it.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.squareup.picasso.Picasso
import com.tencent.bugly.crashreport.CrashReport
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.voice.VoiceDialogManager
import com.norvanex.zhunzhun.activity.voice.VoiceNoAnswerFeedback
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.bean.reward.ImChatInfoDataBean
import com.norvanex.zhunzhun.bean.voiceBean.VoiceConnectDataBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.dialog.InsufficientBalanceRechargeDialog
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.ChannelAction
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.EnterMicQueueType
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager.Companion.VoiceChatType
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.utils.VoiceRoomChatManager
import com.norvanex.zhunzhun.im.floatingwindow.FloatingWindowHelper
import com.norvanex.zhunzhun.im.floatingwindow.VoiceRoomIMFloatingService
import com.norvanex.zhunzhun.im.utils.PermissionsUtils
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.service.MicrophoneForegroundService
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.BlurTransformation
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator
import com.norvanex.zhunzhun.utils.RingtoneUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

import de.hdodenhof.circleimageview.CircleImageView

import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.UserInfo
import io.agora.rtm.ErrorInfo
import io.agora.rtm.MessageEvent
import io.agora.rtm.PresenceEvent

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class DirectVoiceChatActivity : BaseActivity() {
    /**
     * Incremented once in the messaging-login success callback. Sending the enter-room message and
     * joining the mic queue happen only when the count has reached at least 2 after that
     * increment.
     */
    var loginTask = AtomicInteger(0)
    /**
     * Filled from the launch intent in initData. onMessageEvent drops any message whose channel
     * name differs from this value.
     */
    var channel = ""
    /**
     * Sent as the uid in every userChannelAction call, both on role changes in setRtcRole and on
     * leaving in onDestroy.
     */
    var agoraUid = 0

    /**
     * A 30-second one-shot timer built in init. Its finish step goes through
     * Global.whenActivityEnable to ReconnectFinishCallback, and it is started and stopped only by
     * startReconnectTimer and cancelReconnectTimer.
     */
    private var reconnectTimer: CountDownTimer? = null
    var dataBean: VoiceConnectDataBean.DataBean? = null
    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    var timer: Timer? = null
    var task: TimerTask? = null
    var balanceRechargeDialog: AlertDialog? = null
    /**
     * Runs for shortBalanceTime, which is 120 s. Started with a reminder sound and the
     * balance-flag recharge dialog; when it runs out it ends the call with status 1 and no reward.
     */
    private var twoShortBalanceTimer: CountDownTimer? = null
    /**
     * Same as the two-minute timer but lasts shortBalanceTime / 2, which is 60 s, and opens the
     * plain recharge dialog.
     */
    private var oneShortBalanceTimer: CountDownTimer? = null
    /**
     * Set asynchronously by the A/B test callback in initData. Until that callback arrives it
     * stays false, so the recharge button opens the payment dialog rather than the recharge page.
     */
    var isTestGroup = false
    private var rechargeCoinTestDialog: InsufficientBalanceRechargeDialog? = null


    /**
     * Reset to true on both hang-up paths in hangUp before the result screen is opened.
     */
    var isNormalHangUp = true
    /**
     * 语音等待接通倒计时超时跳转结果页
     *  超时时间 2分钟
     */
    var connectWaitTime = 2 * 60 * 1000L
    /**
     * 断网超时跳转结果页
     */
    var reconnectTime = 30 * 1000L
    /**
     * Set true once the messaging login succeeds.
     */
    private var isLoginRtm = false

    /**
     * 余额剩余时间较短时的倒计时
     */
    var shortBalanceTime = 2 * 60 * 1000L

    /**
     * Created by startVoiceTimer to tick the call clock. stopVoiceTime and onDestroy shut it down.
     */
    var scheduledExecutor: ScheduledExecutorService? = null

    /**
     * Taken in initData from the pay item list with the arguments 3 and 0.
     */
    var item_id: String? = null

    /**
     * 用户余额可用时间
     */
    var canUseTimeLooper: Long = 119L
    /**
     * The handler and runnable of the 10-second balance poll. startQueryBalanceHandler creates
     * both, and stopQueryBalanceHandler needs them to exist.
     */
    var mQueryBalanceHandler: Handler? = null
    var mTimeCounterRunnable: Runnable? = null

    /**
     * Holds the pending "balance used up" message set up by startBlanceTimeHandler.
     */
    var blanceTimeHandler: BalanceTimeHandler? = null
    /**
     * Makes sure the denial toast and the tracking event fire only once, even if several
     * permission callbacks report a denial.
     */
    private var voiceDenialTracked = false
    /**
     * Set when the microphone permission is granted. The permission request's final lambda reads
     * it to decide whether to finish. A local variable with the same name in onEventMainThread
     * hides it inside that branch.
     */
    private var microphoneAccepted = false

    /**
     * The vc_* values are the status codes passed to showVoiceConnectionStatus and stored in
     * vc_state. The other fields hold call state shared across instances.
     */
    companion object {
        const val vc_idle = 0
        const val vc_user_join = 1
        const val vc_user_join_success = 2
        const val vc_remote_user_join = 3
        const val vc_connecting = 4
        const val vc_lack_of_balance = 5
        /**
         * Set to vc_user_join after joinChannel succeeds. It goes back to vc_idle in initData,
         * when joinChannel fails, and in onDestroy.
         */
        var vc_state = 0

        /**
         *  免费时长
         */
        var freeTime: Int? = null
        /**
         * Price per minute in hundredths of a coin. For example, 150 is shown as "1.5星币/分钟", and
         * the wallet balance is divided by this value to get minutes.
         */
        var chatPrice: Int = 0

        val TAG = "DirectVoiceChatActivity11"
        /**
         * These codes arrive in AnyEvent.state and are matched in onEventMainThread.
         * RETURN_VOICE_ACTIVITY is posted by showRechargeCoinDialog.
         */
        const val EVENT_STOP_PLRY_RINGTON = 1044
        const val EVENT_STOP_NO_NEIWORK_TIMER = 1055
        const val RETURN_VOICE_ACTIVITY = 10100
        const val UPDATE_DIALOG_TIPS = 1099
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        var EXPERT_AVATAR_KEY = "expert_avatar_key"
        var expert_avatar = "http://toolres.example/tarot/tarot-app/images/avatar/1.jpg"
        var expert_name = ""
        var WALLET_BALANCE_KEY = "voice_chat_activity_wallet_user_time_key"
        var FREE_TIME_KEY = "voice_chat_activity_free_time_key"
        var CHAT_PRICE_KEY = "voice_chat_activity_chat_price_key"
        var VOICE_CHAT_INFO_KEY = "voice_chat_activity_chat_info_key"
        var VOICE_CHAT_CHANNEL_KEY = "voice_chat_channel_key"
        var expert_id: String? = null
        /**
         * Set in initView and cleared in onDestroy, so it points at the live call screen only
         * while one exists.
         */
        var instance: DirectVoiceChatActivity? = null
        /**
         * Set true by goToVoiceResultActivity so that onPause does not open the floating window
         * while the call is closing. onResume and the payment callbacks reset it to false.
         */
        var mIsClose = false
        var wallet_user_time: Long? = null
        /**
         * Chooses the ending in hangUp: status 1 when true, status 3 when false. This class only
         * ever sets it to false, in initData and onDestroy.
         */
        var isConnect: Boolean = false
        /**
         * Set true when the low-balance layout is shown (vc_connecting) and false on the joined
         * and weak-network states.
         */
        var mBalanceRecharge = false
        /**
         * hangUp reads is_first_vc from it to decide whether to show the first-call hang-up
         * dialog.
         */
        var infoBean: ImChatInfoDataBean.DataBean = ImChatInfoDataBean.DataBean()

        /**
         * Seconds of the current call. startVoiceTimer adds 1 each second and onDestroy resets it
         * to 0. The 300 s, 240 s and 246 s checks elsewhere are made against it.
         */
        var taskCount: Int = 0

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the screen start in its own task. If activity is null, the
         * safe call skips startActivity and nothing is launched.
         */
        fun launch(activity: Activity?, expertIdKey: String?, channel: String) {
            val intent = Intent(activity, DirectVoiceChatActivity::class.java)
            intent.putExtra(EXPERT_ID_KEY, expertIdKey)
            intent.putExtra(VOICE_CHAT_CHANNEL_KEY, channel)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(intent)
        }

        /**
         * Splits seconds into h:m:s and pads each part to two digits; hours appear only when
         * non-zero. For example, 3725 gives minute 62, which becomes hour 1 and minute 2, so the
         * result is "01:02:05"; 125 gives "02:05".
         */
        fun getTimeString(secondsCount: Int): String? {
            val second = secondsCount % 60
            var minute = secondsCount / 60
            var hour = 0
            if (minute >= 60) {
                hour = minute / 60
                minute %= 60
            }
            val secondStr = if (second < 10) "0$second" else "$second"
            val minuteStr = if (minute < 10) "0$minute" else "$minute"
            val hourStr = if (hour < 10) "0$hour" else "$hour"
            return if (hour != 0) "$hourStr:$minuteStr:$secondStr" else "$minuteStr:$secondStr"
        }

        /**
         * Keeps only minutes within the hour and seconds, so hours are dropped. For example, 3725
         * gives minute 62 % 60 = 2 and second 5, so the result is "02:05".
         */
        fun secToTime(time: Int): String? {
            var timeStr: String? = null
            val minute = time / 60 % 60
            val second = time % 60
            timeStr = unitFormat(minute) + ":" + unitFormat(second)
            return timeStr
        }

        /**
         * Pads 0 to 9 with a leading zero. Any other value, including negatives, is printed as is:
         * 7 gives "07", 12 gives "12", -3 gives "-3".
         */
        fun unitFormat(i: Int): String {
            var retStr: String? = null
            if (i in 0..9)
                retStr = "0" + Integer.toString(i)
            else
                retStr = "" + i
            return retStr
        }


        /**
         * activity must not be null, because of the !! on the builder. The Start button opens the
         * system overlay-permission screen for this package with request code 1002. The dialog
         * cannot be dismissed by back or by touching outside, so one of the two buttons must be
         * used.
         */
        fun showTipsDialog(activity: Activity?) {
            val inflate =
                LayoutInflater.from(activity).inflate(R.layout.dialog_permissions_tips, null)
            val dialog = AlertDialog.Builder(activity!!)
                .setView(inflate)
                .create()
            val tvCancel = inflate.findViewById<Button>(R.id.btn_cancel)
            val btnConfirm = inflate.findViewById<Button>(R.id.btn_start)
            tvCancel.setOnClickListener {
                Logger.i("取消")
                dialog.dismiss()
            }
            btnConfirm.setOnClickListener {
                Logger.i("开始")
                dialog.dismiss()
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${activity.packageName}")
                )
                //如果是服务里调用，必须加入new task标识
                if (activity is Service) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivityForResult(intent, 1002)
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            // Applied after show(), once the dialog's window exists.
            AskQuestionsActivity.setCustomAttribute(dialog, activity)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in the order they appear, so reconnectTime
     * and shortBalanceTime already hold their values when these timers are built.
     */
    init {
        reconnectTimer =
            object : CountDownTimer(reconnectTime, 1000) {
                override fun onTick(l: Long) {
                }

                override fun onFinish() {
                    Global.whenActivityEnable(null,
                        this@DirectVoiceChatActivity,
                        false,
                        ReconnectFinishCallback(this@DirectVoiceChatActivity))
                }

            }
        twoShortBalanceTimer = object : CountDownTimer(shortBalanceTime, 1000) {
            override fun onFinish() {
                // The two-minute low-balance countdown ran out, so the call ends as a normal
                // connected ending (status 1) without the reward.
                goToVoiceResultActivity(1, getTimeString(taskCount), showReward = false)
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // millisUntilFinished is turned into whole seconds for the label. For example,
                // 119500 ms becomes 119.
                runOnUiThread {
                    findViewById<View>(R.id.layout_voice_chat_less)
                        .findViewById<TextView>(R.id.tv_balance_timer)
                        .text = getString(R.string.str_balance_timer,
                        millisUntilFinished.toInt() / 1000)
                    Log.d(TAG, "-----millisUntilFinished-----" + millisUntilFinished / 1000)
                }
            }

        }
        oneShortBalanceTimer = object : CountDownTimer(shortBalanceTime / 2, 1000) {
            override fun onFinish() {
                goToVoiceResultActivity(1, getTimeString(taskCount), showReward = false)
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                runOnUiThread {
                    findViewById<View>(R.id.layout_voice_chat_less)
                        .findViewById<TextView>(R.id.tv_balance_timer)
                        .text = getString(R.string.str_balance_timer,
                        millisUntilFinished.toInt() / 1000)
                    Log.d(TAG, "-----millisUntilFinished-----" + millisUntilFinished / 1000)
                }
            }
        }
    }

    var vc_id = ""

    /**
     * Forwards messaging events for this channel only, and handles each one on the UI thread
     * through AgoraMessageEventHandler. Any exception thrown while doing so is printed and sent to
     * the crash reporter, so it does not reach the messaging library.
     */
    private val agoraChatManagerListener: AgoraChatManager.AgoraChatManagerListener =
        object : AgoraChatManager.AgoraChatManagerListener {
            override fun onMessageEvent(event: MessageEvent) {
                if (event.channelName != channel) {
                    return
                }
                try {
                    this@DirectVoiceChatActivity.safeRunOnUiThread(
                        AgoraMessageEventHandler(event, this@DirectVoiceChatActivity))
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashReport.postCatchedException(e)
                }
            }

            override fun onPresenceEvent(event: PresenceEvent) {
            }

            // The manager asks for a channel subscription; subscribeChannel subscribes to this
            // activity's current channel.
            override fun onSubscribeChannel() {
                subscribeChannel()
            }
        }

    /**
     * Agora Voice Manger Listener
     */
    private val agoraVoiceManagerListener: AgoraVoiceManager.AgoraVoiceManagerListener =
        object : AgoraVoiceManager.AgoraVoiceManagerListener {

            // Engine errors only close any loading dialog; the call state is left as it is.
            override fun onError(err: Int) {
                Log.d(TAG, "onError: $err")
                DialogUtils.dismissLoadingDialog()
            }

            override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                // Every join starts on the earpiece, which matches the unselected speaker button
                // that onSwitchSpeakerphoneClicked toggles.
                AgoraVoiceManager.setEnableSpeakerphone(false)
                Log.d(TAG, "-----沙箱风控-----${!Global.is_risk_sandbox}-----")
                // In the risk sandbox the join is not followed up, so JoinChannelSuccessCallback
                // never runs.
                if (Global.is_risk_sandbox) {
                    return
                }

                Global.whenActivityEnable(null,
                    this@DirectVoiceChatActivity,
                    false,
                    JoinChannelSuccessCallback(this@DirectVoiceChatActivity, uid, channel))
            }

            override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
                Log.d(TAG, "onLeaveChannel: $stats")
                // Leaving the RTC channel also stops the microphone foreground service.
                MicrophoneForegroundService.stop(this@DirectVoiceChatActivity)
            }

            override fun onClientRoleChanged(oldRole: Int, newRole: Int, newRoleOptions: ClientRoleOptions?) {
                // Callbacks that report the same role twice are ignored. Becoming broadcaster
                // un-mutes all remote audio before ClientRoleChangedCallback runs; any other new
                // role runs ClientRoleResultAction on the UI thread.
                if (oldRole == newRole) {
                    return
                }
                if (newRole == Constants.CLIENT_ROLE_BROADCASTER) {
                    AgoraVoiceManager.muteAllAudioStream(false)
                    Global.whenActivityEnable(null,
                        this@DirectVoiceChatActivity,
                        false,
                        ClientRoleChangedCallback(this@DirectVoiceChatActivity))

                } else {
                    this@DirectVoiceChatActivity.safeRunOnUiThread(
                        ClientRoleResultAction(this@DirectVoiceChatActivity))
                }
            }

            override fun onConnectionStateChanged(state: Int, reason: Int) {
                // 1=CONNECTION_STATE_DISCONNECTED 2=CONNECTION_STATE_CONNECTING
                Log.d(TAG, "onConnectionStateChanged---$state")
                // Every connection-state change is handed to ConnectionStateChangedCallback with
                // the raw state code, under Global.whenActivityEnable.
                Global.whenActivityEnable(null,
                    this@DirectVoiceChatActivity,
                    false,
                    ConnectionStateChangedCallback(state, this@DirectVoiceChatActivity))
            }

            override fun onUserJoined(uid: Int, elapsed: Int) {
                Global.whenActivityEnable(null,
                    this@DirectVoiceChatActivity,
                    false,
                    UserJoinedCallback())
            }

            override fun onUserOffline(uid: Int, reason: Int) {
                Global.whenActivityEnable(null,
                    this@DirectVoiceChatActivity,
                    false,
                    UserOfflineCallback(this@DirectVoiceChatActivity, reason))
            }

            // Both the send and receive quality values go to NetworkQualityCallback, which decides
            // what to show.
            override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
                Global.whenActivityEnable(null,
                    this@DirectVoiceChatActivity,
                    false,
                    NetworkQualityCallback(txQuality, this@DirectVoiceChatActivity, rxQuality))
            }

            override fun onTokenPrivilegeWillExpire(token: String?) {
                // Only the token currently stored in Global is renewed. The new token is requested
                // with the microphone flag set to true.
                if (token == Global.AGORA_ACCESS_TOKEN) {
                    AgoraVoiceManager.getRtcToken(
                        Global.AGORA_CHANNEL_NAME,
                        true,
                        TokenExpiringCallback(this@DirectVoiceChatActivity),
                        TokenRenewFailedAction(this@DirectVoiceChatActivity)
                    )
                }
            }

            override fun onUserMuteAudio(uid: Int, muteAudio: Boolean) {
                super.onUserMuteAudio(uid, muteAudio)
            }

            override fun onUserInfoUpdated(uid: Int, info: UserInfo?) {
                super.onUserInfoUpdated(uid, info)
            }

            override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
                super.onAudioMixingStateChanged(state, errorCode)
            }

            override fun onAudioPublishStateChanged(
                channel: String?,
                oldState: Int,
                newState: Int,
                elapseSinceLastState: Int,
            ) {
                super.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState)
            }

            // After the engine rejoins, the mic queue for this expert and channel is queried
            // again. toString() on a null id or channel gives the text "null".
            override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                super.onRejoinChannelSuccess(channel, uid, elapsed)
                VoiceRoomManager.queryMicQueue(expert_id.toString(), channel.toString())
            }

            override fun onLocalAudioStates(stats: IRtcEngineEventHandler.LocalAudioStats?) {
            }

            override fun onAudioVolumeIndication(
                speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
                totalVolume: Int,
            ) {
            }
        }

    /**
     * Called from the denied, permanently-denied and cancelled callbacks. The flag keeps the toast
     * and the tracking call to the first of these. expert_id must not be null here.
     */
    private fun denyVoiceChat() {
        if (voiceDenialTracked) {
            return
        }
        voiceDenialTracked = true
        showToast("请先前往设置打开录音权限！")
        SensorsDataAnalysis.User_RequestChat(expert_id!!,
            false, "authority denied")
    }

    private fun dismissFloatingView() {
        // The dismiss broadcast is sent only while the floating service reports it has started;
        // otherwise there is nothing to hide.
        if (VoiceRoomIMFloatingService.isStart) {
            LocalBroadcastManager.getInstance(this@DirectVoiceChatActivity)
                .sendBroadcast(Intent("action_dismiss_floating"))
        }
    }

    /**
     * Agora Voice Room Begin
     */
    private fun initAgora() {
        // The token request is asynchronous. On success the app id, token and channel are stored
        // in Global, the engine is started and the channel is joined. A null bean is ignored
        // without any message, and a failure only shows a toast.
        AgoraVoiceManager.getRtcToken(channel,
            false,
            { bean: RtcTokenBean? ->
                if (bean != null) {
                    Global.setAgoraData(this,
                        bean.data.agora_app_id,
                        bean.data.agora_access_token,
                        bean.data.agora_channel_name)
                    Logger.d("agora配置Global：\nagora_app_id" + Global.AGORA_APP_ID +
                            "\nagora_channel_name" + Global.AGORA_CHANNEL_NAME)
                    initAgoraEngine(Global.AGORA_APP_ID)
                    joinChannel(Global.AGORA_ACCESS_TOKEN, channel)
                }
            },
            {
                AbScreenUtils.showToast(this, "获取rtc的token失败，请稍后重试")
            })
        // Messaging login starts at once and does not wait for the RTC token, so the two run in
        // parallel.
        loginAgoraIM()
    }

    private fun initAgoraEngine(appId: String) {
        // The engine uses the live-broadcasting profile, and the listener is attached only after
        // init has run.
        AgoraVoiceManager.init(appId, Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        AgoraVoiceManager.setAgoraChatManagerListener(agoraVoiceManagerListener)
    }

    private fun joinChannel(token: String, channel: String) {

        try {
            // Uses the stored user id, or "1" when it is empty. toInt() throws on a non-numeric
            // id, and the catch below then stops the ringtone, finishes the screen and resets
            // vc_state.
            val userId = SPUtils.getString(this, Global.USER_ID_KEY, null).let {
                if (it.isEmpty()) "1" else it
            }
            AgoraVoiceManager.joinChannel(token,
                channel,
                userId.toInt(),
                2,
                Constants.CLIENT_ROLE_BROADCASTER,
                false)
            vc_state = vc_user_join
        } catch (e: Exception) {
            stopPlayRington()
            finish()
            vc_state = vc_idle
        }


    }

    private fun leaveChannel() {
        // Unsubscribes from the messaging channel before leaving the RTC room. onDestroy calls
        // this as part of teardown.
        AgoraChatManager.unsubscribe(channel)
        AgoraVoiceManager.leaveChatRoom()
    }

    private fun loginAgoraIM() {
        // The listener for this channel is registered before login, so it is in place when the
        // login completes.
        AgoraChatManager.setAgoraChatManagerListener(channel, agoraChatManagerListener)
        AgoraChatManager.login({
            // Nothing happens after login unless expert_id is set, because it is needed to enter
            // the mic queue.
            expert_id?.let {
                loginTask.getAndIncrement()
                isLoginRtm = true
                Log.d(TAG, "AgoraChatManager Login Success")
                if (loginTask.get() >= 2) {
                    // The loading dialog is closed right after the enter-room message and the
                    // mic-queue request are sent, not when their results come back.
                    DialogUtils.showLoadingDialog(this)
                    VoiceRoomChatManager.sendEnterVoiceRoom(channel,
                        { },
                        { _, error -> SendEnterVoiceRoomFailure(error)() })
                    VoiceRoomManager.enterMicQueue(it, channel, EnterMicQueueType.TYPE_ENTER_MIC_QUEUE, VoiceChatType.TYPE_VOICE_CHAT_PRIVATE)
                    DialogUtils.dismissLoadingDialog()
                }
            }
        }, { errorInfo: ErrorInfo? ->
            Log.e(VoiceRoomActivity.TAG,
                "AgoraChatManager Login Fail: $errorInfo")
            AbScreenUtils.showToast(this, "声网rtm登录失败 ${errorInfo?.errorReason}")
        })

    }

    var mReminderPlayer: MediaPlayer? = null

    private fun playReminder() {
        // Each call creates a new player for the bundled balance.mp3 file and plays it
        // synchronously once prepared. The completion listener releases it and clears the field,
        // and the asset descriptor is closed in the finally block on both success and failure.
        mReminderPlayer = MediaPlayer()
        val assets = assets
        var fileDescriptor: AssetFileDescriptor? = null
        try {
            fileDescriptor = assets.openFd("balance.mp3")
            mReminderPlayer?.reset()
            mReminderPlayer?.setDataSource(fileDescriptor.fileDescriptor,
                fileDescriptor.startOffset,
                fileDescriptor.length)
            mReminderPlayer?.prepare()
            mReminderPlayer?.start()

            mReminderPlayer?.setOnCompletionListener {
                if (mReminderPlayer != null) {
                    mReminderPlayer?.release()
                    mReminderPlayer = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fileDescriptor?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun requestBluetoothOrLocationPermission() {
        val sdkIntTCW = android.os.Build.VERSION.SDK_INT
        // From API 31 the Bluetooth permissions are requested; below that the location permissions
        // are requested. An empty list skips the request. Both prompt texts follow the same API
        // split.
        val requestPermissionName: Array<String> = if (sdkIntTCW >= 31) {
            PermissionsUtils.bluetoothPermission
        } else {
            PermissionsUtils.permissionsPositioning
        }
        if (requestPermissionName.isEmpty()) {
            return
        }
        val permissionsDes = if (sdkIntTCW >= 31) {
            "需要申请获取蓝牙权限，您选择继续后，可以发现附近的蓝牙设备并进行连接。不授权上述权限，不影响其他功能使用。"
        } else {
            "需要申请获取位置权限，您选择继续后，可以发现附近的蓝牙设备并进行连接。不授权上述权限，不影响其他功能使用。"
        }
        val goBack = if (sdkIntTCW >= 31) {
            "此功能需要蓝牙权限才能正常使用，请在设置里面打开~"
        } else {
            "此功能需要位置权限才能正常使用，请在设置里面打开~"
        }
        PermissionFlowCoordinator.request(
            this,
            PermissionFlowCoordinator.Request(
                requestPermissionName,
                permissionsDes,
                goBack,
                RequestBluetoothOrLocationPermissionCallback()
            ))
    }

    private fun requestMicrophonePermission() {
        // Granting starts the engine once and then asks for Bluetooth or location. A plain denial
        // records the denial and finishes. Permanent denial and cancel only record it, and the
        // trailing lambda finishes the screen if the microphone was never accepted and it is not
        // already finishing.
        PermissionFlowCoordinator.request(
            this,
            PermissionFlowCoordinator.Request(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                "需要申请获取麦克风权限，您选择继续后，可以和咨询师进行语音连麦。不授权上述权限，不影响其他功能使用。",
                "此功能需要麦克风权限才能正常使用，请在设置里面打开~",
                object : PermissionFlowCoordinator.Callback {
                    override fun onGranted(result: PermissionFlowCoordinator.Result) {
                        microphoneAccepted = true
                        startAgoraOnce()
                        requestBluetoothOrLocationPermission()
                    }

                    override fun onDenied(result: PermissionFlowCoordinator.Result) {
                        denyVoiceChat()
                        finish()
                    }

                    override fun onPermanentlyDenied(result: PermissionFlowCoordinator.Result) {
                        denyVoiceChat()
                    }

                    override fun onCancelled() {
                        denyVoiceChat()
                    }
                },
                {
                    if (!microphoneAccepted && !isFinishing) {
                        finish()
                    }
                },
            ))
    }

    private fun showFloatingView() {
        Log.d(TAG, "isStart：${VoiceRoomIMFloatingService.isStart}")
        Log.d(TAG, "canDrawOverlays：${FloatingWindowHelper.canDrawOverlays(this@DirectVoiceChatActivity,false)}")
        // If the floating service is already running it is sent the click broadcast. Otherwise the
        // service is started only when overlays may be drawn.
        if (VoiceRoomIMFloatingService.isStart) {
            LocalBroadcastManager.getInstance(this@DirectVoiceChatActivity)
                .sendBroadcast(Intent("action_click"))
        } else {
            if (FloatingWindowHelper.canDrawOverlays(this@DirectVoiceChatActivity,false)) {
                startService(Intent(this, VoiceRoomIMFloatingService::class.java))
            }
        }

    }

    private fun startAgoraOnce() {
        // The guard stops a second grant callback from fetching a token and joining the channel
        // again.
        if (agoraInitialized) {
            return
        }
        agoraInitialized = true
        initAgora()
    }

    override fun getContentView(): Int {
        return R.layout.activity_voice_chat
    }

    override fun initData() {
        // The A/B test result arrives asynchronously and only flips isTestGroup.
        SensorsABTestingManager.ChatRechargeABTest {
            isTestGroup = it == "AndroidChatRecharge_1"
        }
        vc_state = vc_idle

        playRingtone()
        isConnect = false
        // toString() on a missing extra stores the text "null" rather than null.
        expert_id = intent.getStringExtra(EXPERT_ID_KEY).toString()
        channel = intent.getStringExtra(VOICE_CHAT_CHANNEL_KEY).toString()
        item_id = SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 3, 0).id
        // Room info is requested with the expert id and channel read just above, so those two
        // lines must stay before this call.
        VoiceRoomManager.getRoomInfo(this, expert_id.toString(), channel)
    }

    /**
     * A plain property initializer, so it is already false at construction even though it is
     * declared after initData.
     */
    private var agoraInitialized = false

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setImmersiveStatusBar(this)
        instance = this

        //是否进入语音咨询界面
        val isEnterKey = "IS_ENTER_PAGE_" + Global.USER_ID
        // Stores a per-user flag the first time this screen is opened.
        val isEnter = SPUtils.getBoolean(this, isEnterKey, false)
        if (!isEnter) {
            SPUtils.putBoolean(this, isEnterKey, true)
        }

        findViewById<LinearLayout>(R.id.ll_hang_up).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mute).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_speakerphone).setOnClickListener(this)
        findViewById<View>(R.id.layout_voice_chat_talking)
            .findViewById<TextView>(R.id.tv_voice_recharge).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener(this)
        // Shows the joining layout, which also starts the two-minute no-answer wait timer.
        showVoiceConnectionStatus(vc_user_join)
        // The engine and channel join start only from this request's grant callback.
        requestMicrophonePermission()

        timer = Timer()
    }

    /**
     * Back does nothing on this screen; it can be left only by hanging up or by the dismiss
     * button.
     */
    override fun onBackPressed() {
    }

    /**
     * Schedules one task that ends the call as no-answer (status 4) after connectWaitTime. The
     * timer thread hands the ending to the UI thread.
     */
    fun startConnectWaitTimer() {
        if (timer == null) {
            timer = Timer()
        }
        val waitTask = object : TimerTask() {
            override fun run() {
                //跳转结算界面
                runOnUiThread {
                    goToVoiceResultActivity(4, getTimeString(taskCount))
                }
            }
        }
        task = waitTask
        // With the default 120000 ms the task fires two minutes after this call.
        timer?.schedule(waitTask, connectWaitTime)

    }

    /**
     * A cancelled java.util.Timer throws if asked to schedule again, so the field is set to null
     * and the next startConnectWaitTimer builds a fresh one.
     */
    fun cancelConnectWaitTimer() {
        if (task != null) {
            task?.cancel()
            timer?.cancel()
            timer = null
        }
    }


    fun startReconnectTimer() {
        reconnectTimer?.start()
    }

    /**
     * The one-minute low-balance warning starts its countdown, plays the reminder and opens the
     * recharge dialog without the balance flag.
     */
    fun start1ShortBalanceTimer() {
        Global.whenActivityEnable(null, this@DirectVoiceChatActivity, false,
            object : OnActivityEnable {
                override fun callback() {
                    oneShortBalanceTimer?.start()
                    playReminder()
                    showRechargeCoinDialog()
                }
            })
    }

    /**
     * The two-minute low-balance warning passes true to showRechargeCoinDialog, which in the test
     * group leads to the balance-not-enough dialog.
     */
    fun start2ShortBalanceTimer() {
        Global.whenActivityEnable(null, this@DirectVoiceChatActivity, false,
            object : OnActivityEnable {
                override fun callback() {
                    twoShortBalanceTimer?.start()
                    playReminder()
                    showRechargeCoinDialog(true)
                }
            })
    }

    /**
     * Cancelling either low-balance countdown also hides the low-balance layout that shows its
     * seconds.
     */
    fun cancel1ShortBalanceTimer() {
        Global.whenActivityEnable(null, this@DirectVoiceChatActivity, false,
            object : OnActivityEnable {
                override fun callback() {
                    oneShortBalanceTimer?.cancel()
                    findViewById<View>(R.id.layout_voice_chat_less).visibility = View.GONE
                }
            })
    }

    fun cancel2ShortBalanceTimer() {
        Global.whenActivityEnable(null, this@DirectVoiceChatActivity, false,
            object : OnActivityEnable {
                override fun callback() {
                    twoShortBalanceTimer?.cancel()
                    findViewById<View>(R.id.layout_voice_chat_less).visibility = View.GONE
                }
            })
    }

    fun cancelReconnectTimer() {
        reconnectTimer?.cancel()
    }

    fun requestPressions() {
        // The tips dialog appears only when overlay permission is missing.
        if (!Settings.canDrawOverlays(this)) {
            showTipsDialog(this)
        }
    }

    fun moveTaskToFront() {
        val activityManger =
            this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The value 1 matches ActivityManager.MOVE_TASK_WITH_HOME, so the home screen is placed
        // under this task when it is brought forward.
        activityManger.moveTaskToFront(this.taskId, 1)
    }

    @SuppressLint("SetTextI18n")
    fun setUserInfo() {
        findViewById<TextView>(R.id.tv_expert_name).text = expert_name
        // With no avatar URL both images use built-in drawables. Otherwise Picasso loads a blurred
        // background and Glide loads a circle-cropped avatar with memory and disk caching turned
        // off.
        if (TextUtils.isEmpty(expert_avatar)) {
            findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.drawable.head_moren)
            Picasso.get()
                .load(R.drawable.expert_default_avatar_voice_chat)
                .transform(BlurTransformation(this))
                .into(findViewById<ImageView>(R.id.iv_avatar_bg))
        } else {
            Picasso.get().load(expert_avatar).error(R.drawable.expert_default_avatar_voice_chat)
                .transform(BlurTransformation(this)).into(findViewById<ImageView>(R.id.iv_avatar_bg))
            Glide.with(this).load(expert_avatar)
                .placeholder(R.drawable.head_moren)
                .error(R.drawable.weijiazai)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(findViewById<CircleImageView>(R.id.iv_avatar))
        }
        findViewById<View>(R.id.layout_voice_chat_talking)
            .findViewById<TextView>(R.id.tv_chat_price).text =
            DecimalFormat("#.##").format(chatPrice.toDouble() / 100) + "星币/分钟"
        Log.d(TAG, "freeTime: $freeTime")
        // The text is set even when freeTime is null or 0, but the branch below hides the view in
        // those cases.
        findViewById<TextView>(R.id.tv_free_chat_tips).text = "（免费${freeTime}分钟）"
        if (freeTime == null || freeTime == 0) {
            findViewById<TextView>(R.id.tv_free_chat_tips).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_free_chat_tips).visibility = View.VISIBLE
        }
    }

    /**
     *  新用户首次连麦且通话不足5分钟时，挂断前弹出确认弹窗
     */

    fun hangUp() {
        Log.d(TAG, "连麦时长taskCount：$taskCount")
        Log.d(TAG, "新用户首次连麦：${infoBean.is_first_vc}")
        if (isConnect && taskCount < 300 && infoBean.is_first_vc) {

            VoiceDialogManager.showExpertVoiceHangUpDialog(this,
                object : DialogUtils.Companion.DialogClickCallback {
                    override fun onCancel() {
                        isNormalHangUp = true
                        if (isConnect) {
                            goToVoiceResultActivity(1, getTimeString(taskCount))
                        } else {
                            goToVoiceResultActivity(3, getTimeString(taskCount))
                        }
                    }

                    override fun onConfirm() {
                        Log.d(TAG, "-----发放优惠券-----")
                    }

                    override fun directlyClose() {
                        Log.d(TAG, "-----弹窗关闭-----")
                    }
                },
                "您正在享受新用户免费连麦福利，多沟通一下有利于解决您的困惑哦。")
        } else {
            isNormalHangUp = true
            if (isConnect) {
                goToVoiceResultActivity(1, getTimeString(taskCount))
            } else {
                goToVoiceResultActivity(3, getTimeString(taskCount))
            }
        }
    }


    override fun onClick(v: View?) {
        // Clicks within 500 ms of the previous one are ignored.
        if (Global.isFastClick(500L)) {
            return
        }
        when (v?.id) {

            R.id.ll_hang_up -> {
                Log.d(TAG, "正常挂断语音isConnect：$isConnect")
                hangUp()
            }
            R.id.tv_voice_recharge -> {
                SensorsDataAnalysis.ButtonClick_Recharge(this, "button_recharge")
                // Test-group users go to the recharge page; everyone else gets the payment dialog.
                if (isTestGroup) {
                    NewRechargeStarCoinActivity.launch(this, false)
                } else {
                    showRechargeCoinDialog()
                }

            }
            R.id.iv_dismiss -> {
                // With overlay permission the call continues in a floating window and the task
                // moves to the back. Without it the user is asked to grant the permission.
                if (Settings.canDrawOverlays(this)) {
                    showFloatingView()
                    moveTaskToBack(true)
                } else {
                    showTipsDialog(this)
                }
            }
        }

    }

    fun stopVoiceTime() {
        // The executor's fixed-rate ticks stop after shutdown, because periodic tasks do not keep
        // running once a scheduled executor is shut down by default.
        scheduledExecutor?.shutdown()
    }


    /**
     * Shared teardown runs first: the ringtone, reminder and floating window are stopped and
     * mIsClose is set. The status then picks the ending. 1 is a connected ending: switch to
     * no-mic, cancel both countdowns, open the comment screen. 2 and 5 leave the mic queue and
     * open the comment screen with a flag that is true only for 5. 3 leaves the queue and shows
     * no-answer feedback. 4 does the same with the timeout variant and also stops the voice chat.
     * Any other status does only the shared teardown.
     */
    fun goToVoiceResultActivity(
        status: Int,
        timeString: String?,
        isRewardRequestLimit: Int = 0,
        showReward: Boolean = true,
    ) {
        stopPlayRington()
        stopPlayReminder()
        dismissFloatingView()
        VoiceRoomIMFloatingService.stopSelf()
        mIsClose = true
        Global.is_count = 1

        Log.d(TAG, "------goToVoiceResultActivity---status：$status")
        when (status) {
            1 -> {
                // Passing false asks the server to stop the mic before the screen closes. If the
                // token request fails, setRtcRole itself ends with status 5.
                setRtcRole(channel, false)
                cancel1ShortBalanceTimer()
                cancel2ShortBalanceTimer()
                finishAndRemoveTask()
                VoiceRoomCommentActivity.launch(this, channel, "", expert_id.toString())
            }

            2, 5 -> {
                VoiceRoomManager.cancelMicQueue(channel, false)
                cancel1ShortBalanceTimer()
                cancel2ShortBalanceTimer()
                finishAndRemoveTask()
                VoiceRoomCommentActivity.launch(this,
                    channel,
                    "",
                    expert_id.toString(),
                    0f, status == 5,)
            }
            3 -> {
                VoiceRoomManager.cancelMicQueue(channel, false)
                VoiceNoAnswerFeedback.show(this, false)
                cancel2ShortBalanceTimer()
                finishAndRemoveTask()
            }

            4 -> {
                VoiceRoomManager.cancelMicQueue(channel, false)
                VoiceNoAnswerFeedback.show(this, true)
                // Only the wait-timeout ending tells KryonetManager to stop the voice chat,
                // passing reason 2.
                KryonetManager.stopVoiceChat(2, VoiceResultCallback())
                cancel2ShortBalanceTimer()
                finishAndRemoveTask()
            }
            else -> {

            }
        }
    }

    override fun onDestroy() {
        // The permission coordinator forgets this activity before the base class is destroyed.
        PermissionFlowCoordinator.clear(this)
        super.onDestroy()
        // A null context is passed for the leave report.
        VoiceRoomManager.userChannelAction(null,
            channel,
            agoraUid,
            ChannelAction.USER_LEAVE_CHANNEL,
            Global.USER_ID,
            vc_id)
        leaveChannel()
        // Cancels the wait timer and task, the call clock, the countdowns and the reconnect timer.
        // It also resets companion fields such as taskCount, isConnect, instance and vc_state, so
        // the next call screen starts from idle.
        if (timer != null || task != null) {
            timer?.cancel()
            task?.cancel()
            timer = null
        }
        stopPlayRington()
        taskCount = 0
        if (scheduledExecutor != null) {
            stopVoiceTime()
        }
        VoiceRoomIMFloatingService.stopSelf()
        isConnect = false
        cancel1ShortBalanceTimer()
        cancel2ShortBalanceTimer()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        cancelReconnectTimer()
        isConnect = false
        if (balanceRechargeDialog != null) {
            if (balanceRechargeDialog!!.isShowing) {
                balanceRechargeDialog?.dismiss()
                balanceRechargeDialog = null
            }
        }
        DialogUtils.dismissLoadingDialog()
        instance = null
        Global.is_count = 1
        vc_state = vc_idle
    }


    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen becomes visible, so the registration is guarded.
        // Unregistering happens only in onDestroy, so events are still received while the screen
        // is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen during a call that is not closing shows the floating window, but only
        // when overlay permission exists.
        if (!mIsClose) {
            if (Settings.canDrawOverlays(this)) {
                showFloatingView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the screen hides the floating window and clears the closing flag.
        dismissFloatingView()
        mIsClose = false
    }

    override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed on so the coordinator can resolve the pending request and call the
        // permission callbacks.
        PermissionFlowCoordinator.onRequestPermissionsResult(this,
            requestCode,
            permissions,
            grantResults)
    }

    @Subscribe
    fun onEventMainThread(anyEvent: AnyEvent) {
        when (anyEvent.state) {
            UPDATE_DIALOG_TIPS -> {
                VoiceDialogManager.showBalanceNotEnoughDialog(this,
                    chatPrice,
                    object : DialogUtils.Companion.DialogClickCallback {
                        override fun onCancel() {}
                        override fun onConfirm() {
                            // Confirm fakes a tap on the recharge button, so it follows onClick's
                            // test-group routing and its 500 ms debounce.
                            findViewById<View>(R.id.layout_voice_chat_talking)
                                .findViewById<TextView>(R.id.tv_voice_recharge).performClick()
                        }

                        override fun directlyClose() {
                        }
                    })
            }

            EVENT_STOP_PLRY_RINGTON -> {
                runOnUiThread {
                    stopPlayRington()
                    dismissFloatingView()
                    VoiceRoomIMFloatingService.stopSelf()
                }
            }
            BalanceTimeHandler.UPDATE_WALLET_BALANCE -> {
                //充值成功后刷新钱包
                queryWalletBalance()
            }
            BalanceTimeHandler.EVENT_BALANCE_TIME_SEND -> {
                runOnUiThread {
                    // The balance timer's "time used up" message arrives here and shows the
                    // low-balance layout (vc_connecting).
                    showVoiceConnectionStatus(vc_connecting)
                }
            }
        }


        when (anyEvent.key) {
            "EVENT_GET_VOICE_ROOM_INFO" -> {
                // Room status 2 shows a toast and finishes the task, and the fields below are
                // still filled in. chat_price_2 must not be null because of the !!. The
                // free-minute lookup is started before setUserInfo draws the name, avatar and
                // price.
                Gson().fromJson(anyEvent.content, VoiceRoomInfoBean.DataBean::class.java)
                    ?.let { room ->
                        if (room.status != null && room.status == 2) {
                            ToastUtils.showShort("达人未接听~")
                            finishAndRemoveTask()
                        }
                        this.voiceRoomInfo = room

                        expert_avatar = room.avatar.toString()
                        expert_name = room.nickname.toString()
                        chatPrice = room.chat_price_2!!
                        VoiceRoomManager.getChatResource(this,
                            room.expert_id.toString(),
                            OnEventFreeMinuteCallback)
                        setUserInfo()
                    }

            }
            "EVENT_MIC_QUEUE_LIST_RESULT" -> {
                // Scans the queue for this user with mic_status 2. return@forEach only skips to
                // the next item, but once the flag is true it stays true. If this user is not
                // found, the mic is stopped and the call ends with status 2 after the role change
                // succeeds.
                val queueList = Global.gson.fromJson(anyEvent.content, VCQueueBean::class.java)
                var microphoneAccepted = false
                queueList.data.forEach {
                    val user_id = it.user_id
                    if (user_id == Global.USER_ID) {
                        if (it.mic_status == 2) {
                            microphoneAccepted = true
                            return@forEach
                        }
                    }
                }
                if (!microphoneAccepted) {
                    setRtcRole(channel, false) {
                        goToVoiceResultActivity(2, getTimeString(taskCount))
                    }
                }
            }
            "EVENT_DISBAND_VOICE_ROOM" -> {
                // A disbanded room shows the not-answered toast and ends with status 2.
                safeRunOnUiThread {
                    ToastUtils.showShort("达人没有接听~")
                    goToVoiceResultActivity(2, getTimeString(taskCount))
                }
            }
            "EVENT_HANG_UP" -> {
                // A remote hang-up goes through the same first-call dialog check as the hang-up
                // button.
                hangUp()
            }
        }
    }

    fun queryWalletBalance() {
        HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    val userBalance = data as Long
                    Log.d(TAG, "------queryWalletBalance---语音充值完查询余额成功------${userBalance}")
                    // Minutes = balance / price + free minutes. For example, balance 1000, price
                    // 200 and 3 free minutes give 5 + 3 = 8. canUseTime keeps a two-minute margin:
                    // (8 - 2) × 60 - taskCount = 360 - taskCount seconds.
                    val walletUserTime =
                        (userBalance.toDouble() / chatPrice).toLong() + freeTime!!.toLong()
                    Log.d(TAG, "-queryWalletBalance---AGORA_FREE_TIME_KEY-----：${freeTime}")
                    showVoiceConnectionStatus(vc_user_join_success)
                    val canUseTime =
                        ((walletUserTime - 2) * 60 - taskCount)
                    Log.d(TAG,
                        "----queryWalletBalance---" +
                                "\ncanUserTime：" +
                                "\n$canUseTime" +
                                "\nwallet_user_time：" +
                                "$walletUserTime" +
                                "\ntaskCount$taskCount")
                }
            }

            override fun onFail() {}

            override fun onLoginExpired() {}

            override fun onFail(code: Int, msg: String?) {}
        })
    }

    /**
     * 轮询钱包余额，可用时长超过2分钟时取消余额不足倒计时
     */
    @Deprecated("")
    fun queryWalletBalanceByLooper() {
        HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    val userBalance = data as Long
                    val walletUserTime =
                        (userBalance.toDouble() / chatPrice).toLong() + freeTime!!.toLong()
                    Log.d(TAG, "-queryWalletBalanceByLooper---AGORA_FREE_TIME_KEY-----：${freeTime}")
                    // Same formula as queryWalletBalance. For example, balance 2000, price 200 and
                    // 0 free minutes give 10 minutes, and (10 - 2) × 60 - 100 = 380 s after 100 s
                    // of talk. That is above 120, so the two-minute countdown is cancelled and the
                    // joined layout comes back.
                    canUseTimeLooper = (walletUserTime - 2) * 60 - taskCount
                    Log.d(TAG,
                        "----queryWalletBalanceByLooper---" +
                                "\ncanUseTimeLooper：" +
                                "\n${canUseTimeLooper}" +
                                "\nwallet_user_time：" +
                                "$walletUserTime" +
                                "\ntaskCount$taskCount")
                    if (canUseTimeLooper > 120) {
                        cancel2ShortBalanceTimer()
                        showVoiceConnectionStatus(vc_user_join_success)
                    }
                }
            }

            override fun onLoginExpired() {
                runOnUiThread { }
            }

            override fun onFail() {
                runOnUiThread { }
            }

            override fun onFail(code: Int, msg: String?) {}
        })
    }

    /**
     * Each call first cancels the two-minute countdown, then switches the layouts for the given
     * status. vc_user_join also starts the wait timer; vc_user_join_success stops the ringtone and
     * the one-minute countdown; vc_remote_user_join shows the network-error layout and cancels the
     * wait timer. Any other value, including vc_idle, only cancels the countdown.
     */
    fun showVoiceConnectionStatus(status: Int, isMyself: Boolean = true) {
        Global.whenActivityEnable(null, this@DirectVoiceChatActivity, false,
            object : OnActivityEnable {
                override fun callback() {
                    cancel2ShortBalanceTimer()
                    when (status) {
                        vc_user_join -> {
                            findViewById<View>(R.id.layout_voice_chat_loading).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_mute).visibility = View.INVISIBLE
                            findViewById<LinearLayout>(R.id.ll_speakerphone).visibility =
                                View.INVISIBLE
                            findViewById<View>(R.id.layout_voice_chat_network_error).visibility =
                                View.GONE
                            findViewById<View>(R.id.layout_voice_chat_network_weak).visibility =
                                View.GONE
                            findViewById<View>(R.id.layout_voice_chat_talking).visibility =
                                View.GONE
                            findViewById<View>(R.id.layout_voice_chat_less).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_voice_time).visibility = View.GONE
                            startConnectWaitTimer()
                        }
                        vc_user_join_success -> {
                            cancel1ShortBalanceTimer()
                            stopPlayRington()
                            findViewById<ImageView>(R.id.iv_dismiss).visibility = View.VISIBLE
                            findViewById<View>(R.id.layout_voice_chat_loading).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.ll_mute).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_speakerphone).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.layout_voice_chat_talking).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.layout_voice_chat_network_error).visibility =
                                View.GONE
                            findViewById<View>(R.id.layout_voice_chat_less).visibility = View.GONE
                            findViewById<View>(R.id.layout_voice_chat_network_weak).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.ll_voice_time).visibility = View.VISIBLE
                            // Tells other listeners that the balance is sufficient again, after
                            // the joined layout is shown.
                            EventBus.getDefault()
                                .post(AnyEvent(BalanceTimeHandler.WALLET_SUFFICIENT_BALANCE_UPDATE_UI))
                            mBalanceRecharge = false
                        }
                        vc_remote_user_join -> {
                            findViewById<View>(R.id.layout_voice_chat_loading).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.ll_mute).visibility = View.INVISIBLE
                            findViewById<LinearLayout>(R.id.ll_speakerphone).visibility =
                                View.INVISIBLE
                            findViewById<View>(R.id.layout_voice_chat_network_error).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.layout_voice_chat_less).visibility = View.GONE
                            findViewById<View>(R.id.layout_voice_chat_network_weak).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.ll_voice_time).visibility = View.GONE
                            cancelConnectWaitTimer()
                        }
                        vc_connecting -> {
                            findViewById<View>(R.id.layout_voice_chat_loading).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.ll_mute).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_speakerphone).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.layout_voice_chat_network_error).visibility =
                                View.GONE
                            findViewById<View>(R.id.layout_voice_chat_less).visibility = View.VISIBLE
                            findViewById<View>(R.id.layout_voice_chat_network_weak).visibility =
                                View.GONE
                            mBalanceRecharge = true
                        }
                        vc_lack_of_balance -> {
                            // This status only shows the weak-network layout; isMyself chooses
                            // whether the hint names this user's network or the other side's.
                            if (isMyself) {
                                findViewById<View>(R.id.layout_voice_chat_network_weak)
                                    .findViewById<TextView>(R.id.tv_hint).text =
                                    "当前通话，你的网络不佳"
                            } else {
                                findViewById<View>(R.id.layout_voice_chat_network_weak)
                                    .findViewById<TextView>(R.id.tv_hint).text = "当前通话，对方的网络不佳"
                            }
                            findViewById<View>(R.id.layout_voice_chat_network_weak).visibility =
                                View.VISIBLE
                            mBalanceRecharge = false
                        }
                    }
                }
            })
    }

    fun showVoiceNetWorkStatus(status: Int) {
    }

    fun showRechargeCoinDialog(isBalanceRechargeCoin: Boolean = false) {
        Log.d(TAG, "showRechargeCoinDialog: isBalanceRechargeCoin=$isBalanceRechargeCoin")
        // A test-group user with the balance flag gets the balance-not-enough dialog, whose
        // confirm opens the recharge page; RETURN_VOICE_ACTIVITY is posted first. Every other case
        // opens the payment dialog and keeps it in balanceRechargeDialog so onDestroy can dismiss
        // it.
        if (isTestGroup && isBalanceRechargeCoin) {
            EventBus.getDefault().post(AnyEvent(RETURN_VOICE_ACTIVITY))
            VoiceDialogManager.showBalanceNotEnoughDialog(this,
                chatPrice,
                object : DialogUtils.Companion.DialogClickCallback {
                    override fun onCancel() {
                    }

                    override fun directlyClose() {}

                    override fun onConfirm() {
                        NewRechargeStarCoinActivity.launch(this@DirectVoiceChatActivity, true)
                    }
                })
        } else {
            SensorsDataAnalysis.trackTimerEnd()
            balanceRechargeDialog =
                Pay.showBalanceRechargeDialog(this,
                    expert_id.toString(),
                    chatPrice,
                    object : Pay.PayCallBack {
                        override fun onPaySuccess() {
                            runOnUiThread {
                                Log.d(TAG, "-------------充值回调成功-语音连麦--------------")
                                SensorsDataAnalysis.trackTimerEnd()
                                dismissFloatingView()
                                mIsClose = false
                                // After a payment succeeds, the wallet is queried again, which
                                // also brings back the joined layout.
                                queryWalletBalance()
                            }

                        }

                        override fun onPayFail() {

                        }

                        override fun onPayCancel() {
                            Log.d(TAG, "onPayCancel: ")
                        }

                        override fun onLoginExpired() {

                        }

                        override fun onBack() {
                            SensorsDataAnalysis.trackTimerEnd()
                            dismissFloatingView()
                            mIsClose = false
                            Log.d(TAG, "onBack: 连麦时长小于4分钟taskCount：$taskCount")
                            // Backing out of payment within the first 240 s (4 minutes) of talk
                            // offers the new-user offer, whose success reopens the recharge
                            // dialog.
                            if (taskCount <= 240) {
                                showH5NewUser()
                            }
                        }
                    })
        }


    }

    /**
     *  获取新用户H5福利状态，成功后弹出充值弹窗
     */
    fun showH5NewUser(type: Int = 0) {
        // Type 1 uses the in-call stage; 0 and any other value use the cancelled-payment stage.
        val stage = when (type) {
            0 -> "cancel_payment"
            1 -> "voice_process"
            else -> "cancel_payment"
        }
        H5NewUserDialogManager.getH5NewUserStateData(this,
            "voice_chat_1",
            stage,
            object : H5NewUserDialogManager.Companion.GetCouponCallback {
                override fun onSuccess(vararg args: Any?) {
                    // A successful lookup reopens the plain recharge dialog, without the balance
                    // flag.
                    showRechargeCoinDialog()
                }

                override fun onFail() {
                }
            })

    }

    fun startQueryBalanceHandler() {
        mTimeCounterRunnable = object : Runnable {
            override fun run() {
                // The runnable schedules its next run in 10 s before it queries, so polling keeps
                // going whatever the asynchronous query returns. The first run is posted with no
                // delay.
                mQueryBalanceHandler?.postDelayed(this, 1000 * 10)
                queryWalletBalanceByLooper()
                Log.d(TAG, canUseTimeLooper.toString())
            }
        }
        mQueryBalanceHandler = Handler(Looper.getMainLooper())
        mQueryBalanceHandler?.postDelayed(mTimeCounterRunnable!!, 0)
    }

    fun stopQueryBalanceHandler() {
        // Needs startQueryBalanceHandler to have run first, because of the !! on the runnable.
        mQueryBalanceHandler?.removeCallbacks(mTimeCounterRunnable!!)
    }

    /**
     * walletUserTime is in seconds here and is multiplied by 1000 for the delay. When the message
     * fires, BalanceTimeHandler posts EVENT_BALANCE_TIME_SEND, and onEventMainThread turns that
     * into the low-balance layout.
     */
    fun startBlanceTimeHandler(walletUserTime: Long) {
        Log.d(TAG, "----startBlanceTimeHandler-----wallet_user_time：------${walletUserTime}")
        blanceTimeHandler = BalanceTimeHandler(this)
        blanceTimeHandler?.sendEmptyMessageDelayed(BalanceTimeHandler.WHAT_MESSAGE_SOCKET_RECONNECT,
            walletUserTime * 1000)
    }

    fun cancelBlanceTimeHandler() {
        // Removes the pending "balance used up" message so it is never delivered.
        blanceTimeHandler?.removeMessages(BalanceTimeHandler.WHAT_MESSAGE_SOCKET_RECONNECT)
    }

    /**
     * Returns only the seconds part, padded: 125 gives "05".
     */
    private fun formatTime(seconds: Long): String {
        return String.format("%02d",
            seconds % 60)
    }

    fun startVoiceTimer() {
        // Ticks once a second from the start, on the executor thread, and moves each tick to the
        // UI thread. The first tick shows "00:01". The counter is saved to preferences each second
        // and the floating window's time is updated.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor()
        scheduledExecutor?.scheduleAtFixedRate(
            {

                runOnUiThread {
                    findViewById<TextView>(R.id.tv_voice_time).text =
                        getTimeString(++taskCount)
                    VoiceRoomIMFloatingService.setChatTime()
                    SPUtils.putInt(this, "taskCountTimekey", taskCount)
                    //连麦大于4分钟
                    if (taskCount == 246) {
                        showH5NewUser(1)
                    }
                }

            }, 0, 1, TimeUnit.SECONDS)
    }

    private fun playRingtone() {

        RingtoneUtils.playRingtone()

    }

    fun stopPlayRington() {
        RingtoneUtils.stopRingtone()
    }

    private fun stopPlayReminder() {
        // Runs on the UI thread. The player is stopped, then released and cleared, so a later
        // playReminder creates a fresh one.
        runOnUiThread {
            mReminderPlayer?.stop()
            if (mReminderPlayer != null) {
                mReminderPlayer?.release()
                mReminderPlayer = null
            }
        }
    }


    /**
     * Gets a token for the mic or no-mic role and stores it in Global, then reports START_MIC or
     * STOP_MIC to the server. On success it runs SetRtcRoleCallback and then finishHandler. A
     * token failure shows a toast and ends the call with status 5; failures of the server action
     * go to SetRtcRoleFailedCallback.
     */
    fun setRtcRole(channelName: String, isNeedMic: Boolean, finishHandler: (() -> Unit)? = null) {
        AgoraVoiceManager.getRtcToken(
            channelName,
            isNeedMic,
            { ret: RtcTokenBean? ->
                ret?.let {
                    Global.setAgoraData(this@DirectVoiceChatActivity,
                        it.data.agora_app_id,
                        it.data.agora_access_token,
                        it.data.agora_channel_name)
                    VoiceRoomManager.userChannelAction(this@DirectVoiceChatActivity,
                        channelName,
                        agoraUid,
                        if (isNeedMic) ChannelAction.START_MIC else ChannelAction.STOP_MIC,
                        Global.USER_ID,
                        vc_id,
                        { SetRtcRoleCallback(it, isNeedMic, channelName, this@DirectVoiceChatActivity)(); finishHandler?.invoke() },
                        SetRtcRoleFailedCallback(this@DirectVoiceChatActivity))

                }
            },
            {
                AbScreenUtils.showToast(this@DirectVoiceChatActivity, "更换声网rtc token失败，请稍后重试")
                goToVoiceResultActivity(5, getTimeString(taskCount))
            })
    }

    /**
     * Local-only role switch: renews the engine's token and sets broadcaster or audience directly,
     * with no server report. If the token cannot be fetched it falls back to audience.
     */
    private fun setRtcRoleAction(channelName: String,
                                 isNeedMic: Boolean,
                                 onSuccess: (() -> Unit)? = null) {
        AgoraVoiceManager.getRtcToken(
            channelName,
            isNeedMic,
            { ret: RtcTokenBean? ->
                ret?.let {
                    Global.setAgoraData(this@DirectVoiceChatActivity,
                        it.data.agora_app_id,
                        it.data.agora_access_token,
                        it.data.agora_channel_name)
                    AgoraVoiceManager.renewToken(it.data.agora_access_token)
                    if (isNeedMic) {
                        AgoraVoiceManager
                            .setClientRole(Constants.CLIENT_ROLE_BROADCASTER, channelName)
                    } else {
                        AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, channelName)
                    }
                    onSuccess?.invoke()
                }
            },
            {
                AbScreenUtils.showToast(this@DirectVoiceChatActivity, "更换声网rtc token失败，请稍后重试")
                AgoraVoiceManager.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, channelName)
            })
    }

    fun onLocalAudioMuteClicked(view: View) {
        runOnUiThread {
            val iv = view as ImageView
            Log.d(TAG, view.isSelected.toString())
            // A selected icon means muted, so after the toggle the selection state is passed
            // straight to muteLocalAudioStream.
            if (iv.isSelected) {
                iv.isSelected = false
                iv.setImageResource(R.drawable.icon_mute_on)
                findViewById<TextView>(R.id.tv_mute).text = getString(R.string.str_mute_on)
            } else {
                iv.isSelected = true
                iv.setImageResource(R.drawable.icon_mute_off)
                findViewById<TextView>(R.id.tv_mute).text = getString(R.string.str_mute_off)
            }

            AgoraVoiceManager.muteLocalAudioStream(iv.isSelected)

        }
    }

    fun onSwitchSpeakerphoneClicked(view: View) {
        // Debounced to one toggle per 500 ms. A selected icon means speaker on, and the selection
        // state is passed to setEnableSpeakerphone.
        ClickUtils.applySingleDebouncing(view, 500L) {
            val iv = view as ImageView
            Log.d(TAG, view.isSelected.toString())
            if (iv.isSelected) {
                iv.isSelected = false
                iv.setImageResource(R.drawable.icon_hansfree_off)
                findViewById<TextView>(R.id.tv_speaker_phone).text = getString(R.string.str_hansfree_off)
            } else {
                iv.isSelected = true
                iv.setImageResource(R.drawable.icon_hansfree_on)
                findViewById<TextView>(R.id.tv_speaker_phone).text = getString(R.string.str_hansfree_on)
            }
            Log.d(TAG, iv.isSelected.toString())
            AgoraVoiceManager.setEnableSpeakerphone(iv.isSelected)
        }
    }

    fun showToast(hint: String) {
        runOnUiThread {
            Toast.makeText(this@DirectVoiceChatActivity, hint, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, which
     * is startBlanceTimeHandler's caller. The context is held weakly, so a pending message does
     * not keep the activity alive. A message is acted on only while that context still exists and
     * the user is logged in.
     */
    class BalanceTimeHandler(context: Context?) : Handler() {
        private val reference: WeakReference<Context?>

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (reference.get() != null) {
                if (msg.what == WHAT_MESSAGE_SOCKET_RECONNECT) {
                    if (Global.isLogin(TarotApplication.application)) {
                        // 余额用完了，开始连麦倒计时
                        EventBus.getDefault().post(AnyEvent(EVENT_BALANCE_TIME_SEND))
                    }
                }
            }
        }

        companion object {
            const val WHAT_SOCKET_RECONNECT_DELAY = 5000L
            const val WHAT_MESSAGE_SOCKET_RECONNECT = 1022
            const val EVENT_BALANCE_TIME_SEND = 1033
            const val WALLET_SUFFICIENT_BALANCE_UPDATE_UI = 1088
            const val WALLET_INSUFFICIENT_BALANCE_UPDATE_UI = 1077
            const val UPDATE_WALLET_BALANCE = 1066
        }

        init {
            reference = WeakReference(context)
        }
    }

    private fun subscribeChannel() {
        // Subscribes to the current channel. A failure shows its reason in a toast; success is
        // handled by SubscribeChannelSuccess.
        AgoraChatManager.subscribe(channel, SubscribeChannelSuccess, { errorInfo: ErrorInfo? ->
            Log.d(VoiceRoomActivity.TAG, "AgoraChatManager subscribe fail: $errorInfo")
            AbScreenUtils.showToast(this, "声网订阅失败 ${errorInfo?.errorReason}")
        })
    }
}
