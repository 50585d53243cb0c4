/*
 * Runs a one-to-one voice call with an expert: it rings, asks for microphone permission, joins an
 * Agora channel through AgoraVoiceManager, and moves through the vc_* states as engine callbacks
 * arrive, ending on a result or comment page. Per-call data such as price, free minutes, elapsed
 * seconds and connection flags live in the companion object, so the static helpers and other
 * screens read and reset the same values. Timers cover the two-minute wait for an answer, a
 * 30-second reconnect grace period, the one-second talk clock and the low-balance countdowns, and
 * each of these ends the call through goToVoiceResultActivity. A weakly referenced Handler and
 * EventBus AnyEvent messages carry balance ticks, ringtone stops and hang-up requests back into
 * the activity, which listens from onStart until onDestroy.
 */
package com.norvanex.zhunzhun.activity.voice

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.adapter.VoiceChangeEffectAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.BaseConfigResponse
import com.norvanex.zhunzhun.bean.reward.ImChatInfoDataBean
import com.norvanex.zhunzhun.bean.voiceBean.VoiceConnectDataBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.dialog.InsufficientBalanceRechargeDialog
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.RefreshHomeSlideEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomBalanceManager
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomCommentActivity
import com.norvanex.zhunzhun.im.floatingwindow.FloatingWindowHelper
import com.norvanex.zhunzhun.im.floatingwindow.IMFloatingService
import com.norvanex.zhunzhun.im.utils.PermissionsUtils
import com.norvanex.zhunzhun.kryonet.KryonetHttpUtils
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.kryonet.bean.RecallVoiceChatBean
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.service.MicrophoneForegroundService
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator
import com.norvanex.zhunzhun.utils.RingtoneUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import de.hdodenhof.circleimageview.CircleImageView
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 语音连麦页
 */
class VoiceChatActivity : BaseActivity() {
    /**
     * Set to true whenever hangUp takes either hang-up path; nothing shown here sets it back to
     * false.
     */
    var isNormalHangUp = true
    /**
     * Guards startAgoraOnce so repeated permission callbacks cannot initialise and join twice; the
     * recall path in initData and requestVoiceConnectData call initAgora directly and bypass it.
     */
    private var agoraInitialized = false
    /**
     * Becomes true only in the microphone onGranted callback; the permission flow's final lambda
     * finishes the activity while it is still false.
     */
    private var microphoneAccepted = false
    /**
     * Read from the launch intent; true means the recall call is already running, so the channel
     * is joined at once instead of waiting for the answer button.
     */
    private var isRecallChatting = false
    var dataBean: VoiceConnectDataBean.DataBean? = null
    var blanceTimeHandler: BalanceTimeHandler? = null
    private var rechargeCoinTestDialog: InsufficientBalanceRechargeDialog? = null
    /**
     * Two minutes in milliseconds, the same span as twoShortBalanceTimer.
     */
    var shortBalanceTime: Long = 120000L
    var canUseTimeLooper: Long = 119L

    /**
     * Shows the settings toast and reports the failed request only once, however many denial
     * callbacks arrive; expert_id must already be set by initData or the !! throws.
     */
    private fun denyVoiceChat() {
        if (voiceDenialTracked) return
        voiceDenialTracked = true
        showToast("请先前往设置打开录音权限！")
        SensorsDataAnalysis.User_RequestChat(expert_id!!, false, "authority denied")
    }

    /**
     * Asks a running floating window to close through a local broadcast; when the service is not
     * started nothing is sent.
     */
    private fun dismissFloatingView() {
        if (IMFloatingService.isStart)
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_dismiss_floating"))
    }

    /**
     * Uses the app id, channel name and token held in Global, so those must be filled before the
     * engine starts.
     */
    private fun initAgora() {
        Logger.d(
            "agora配置Global：\n" +
                    "agora_app_id" + Global.AGORA_APP_ID + "\n" +
                    "agora_channel_name" + Global.AGORA_CHANNEL_NAME
        )
        // 初始化声网引擎
        initAgoraEngine(Global.AGORA_APP_ID)
        joinChannel(Global.AGORA_ACCESS_TOKEN, Global.AGORA_CHANNEL_NAME)
    }

    /**
     * Called from the microphone grant; the flag is set before initAgora runs, so a second grant
     * returns early.
     */
    private fun startAgoraOnce() {
        if (agoraInitialized) return
        agoraInitialized = true
        initAgora()
    }

    /**
     * Reuses an existing shared engine by only resetting its channel profile, otherwise creates
     * it; in both cases this activity's listener is registered with the manager.
     */
    private fun initAgoraEngine(agora_app_id: String) {
        if (AgoraVoiceManager.rtcEngine != null) {
            AgoraVoiceManager.rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        } else {
            AgoraVoiceManager.init(agora_app_id, Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        }
        AgoraVoiceManager.setAgoraChatManagerListener(agoraVoiceManagerListener)
    }

    /**
     * Callbacks that touch views go through Global.whenActivityEnable, which runs the work only
     * when that helper accepts this activity.
     */
    private val agoraVoiceManagerListener = object : AgoraVoiceManager.AgoraVoiceManagerListener {
        override fun onError(err: Int) {
            Log.d(TAG, "onError: $err")
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            // Each join starts in earpiece mode, which matches the unselected state of the
            // speakerphone toggle.
            AgoraVoiceManager.setEnableSpeakerphone(false)
            Log.d(TAG, "-----沙箱风控-----" + !Global.is_risk_sandbox + "-----")
            // When Global.is_risk_sandbox is true the join is not shown, so the connecting text
            // and the balance tick scheduled by vc_user_join_success never start.
            if (!Global.is_risk_sandbox) {
                Global.whenActivityEnable(null, this@VoiceChatActivity, false, object : OnActivityEnable {
                    override fun callback() {
                        Log.d(TAG, "onJoinChannelSuccess---$uid---")
                        showVoiceConnectionStatus(vc_user_join_success)
                    }
                })
            }
        }

        override fun onLocalAudioStates(stats: IRtcEngineEventHandler.LocalAudioStats?) {
        }

        // The expert joining counts as answered: vc_remote_user_join sets isConnect and starts the
        // talk clock.
        override fun onUserJoined(uid: Int, elapsed: Int) {
            Global.whenActivityEnable(null, this@VoiceChatActivity, false, object : OnActivityEnable {
                override fun callback() {
                    showVoiceConnectionStatus(vc_remote_user_join)
                }
            })
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            Log.d(TAG, "onNetworkQuality: txQuality = $txQuality, rxQuality = $rxQuality")
            Global.whenActivityEnable(null, this@VoiceChatActivity, false, object : OnActivityEnable {
                override fun callback() {
                    Log.d(TAG, "onNetworkQuality---$txQuality---$rxQuality---")
                }
            })
        }

        // The expert leaving ends the call as status 1 with the elapsed time; kryonetStop keeps
        // its default of true, so the server is also told to stop.
        override fun onUserOffline(reason: Int, uid: Int) {
            Log.d(TAG, "---onUserOffline---$uid---")
            Global.whenActivityEnable(null, this@VoiceChatActivity, false, object : OnActivityEnable {
                override fun callback() {
                    Log.d(TAG, "---onUserOffline---$uid---")
                    goToVoiceResultActivity(1, getTimeString(taskCount))
                }
            })
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int, newRoleOptions: ClientRoleOptions?) {

        }

        override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {

        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            Log.d(TAG, "onConnectionStateChanged---$state")
            Global.whenActivityEnable(null, this@VoiceChatActivity, false, object : OnActivityEnable {
                override fun callback() {
                    // 重连中开始重连倒计时，连上后取消
                    when (state) {
                        // RECONNECTING starts the 30-second reconnectTimer and CONNECTED cancels
                        // it, so only an outage that lasts the full 30 seconds ends the call.
                        Constants.CONNECTION_STATE_RECONNECTING -> startReconnectTimer()
                        Constants.CONNECTION_STATE_CONNECTED -> cancelReconnectTimer()
                    }
                }
            })
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            // token 即将过期时重新获取 token
            if (token == Global.AGORA_ACCESS_TOKEN) {
                // Only a token equal to the one in Global is refreshed; success and failure of the
                // refresh are only logged.
                AgoraVoiceManager.getRtcToken(Global.AGORA_CHANNEL_NAME, true, {
                    Log.d(TAG, "onTokenPrivilegeWillExpire success")
                }, {
                    Log.d(TAG, "onTokenPrivilegeWillExpire onFail: 重新获取 access token 失败")
                })
            }
        }

        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
            Log.d(TAG, "onLeaveChannel: $stats")
            // Leaving the channel, as onDestroy does, also stops the microphone foreground
            // service.
            MicrophoneForegroundService.stop(this@VoiceChatActivity)
        }
    }

    /**
     * The local uid is the stored user id, or 1 when none is stored; a non-numeric id makes toInt
     * throw, and the catch then stops the ringtone, finishes and returns vc_state to idle.
     */
    private fun joinChannel(agora_access_token: String, agora_channel_name: String) {
        try {
            val UUID = SPUtils.getString(this, Global.USER_ID_KEY, null)
            val mUUID = if (UUID.isEmpty()) {
                "1"//网页端的uid是1
            } else {
                UUID
            }
            AgoraVoiceManager.joinChannel(
                agora_access_token,
                agora_channel_name,
                mUUID.toInt(),
                1,
                0
            )
            // After joining, the saved voice effect is applied again and its name shown; with
            // nothing saved this is the default entry with value "0", so preset 0 is set.
            val localLocalEffectData = getLocalEffectData()
            findViewById<TextView>(R.id.tv_effect_type).text = localLocalEffectData.name
            AgoraVoiceManager.setAudioEffectPreset(localLocalEffectData.value.toInt())
            // Reached only when the join and the effect setup did not throw.
            vc_state = vc_user_join
        } catch (e: Exception) {
            stopPlayRington()
            finish()
            vc_state = vc_idle
        }
    }

    private fun leaveChannel() {
        AgoraVoiceManager.leaveChatRoom()
    }

    /**
     * Flips the icon's selected flag on the UI thread and passes it to muteLocalAudioStream, so
     * selected means muted.
     */
    fun onLocalAudioMuteClicked(view: View) {
        runOnUiThread {
            val iv = view as ImageView
            Log.d(TAG, view.isSelected.toString())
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

    /**
     * Set asynchronously by the A/B test callback; while it is false, the recharge button and the
     * low-balance path use the Pay dialog instead of NewRechargeStarCoinActivity.
     */
    var isTestGroup = false
    private var voiceDenialTracked = false
    /**
     * Non-null marks a recall call: it changes the initial status, delays joining until ll_answer
     * is tapped, and drives the free-seconds countdown in startVoiceTimer.
     */
    @JvmField
    var recallVoiceChatBean: RecallVoiceChatBean? = null

    /**
     * Reads the launch intent into the companion fields, then either parses the passed chat info
     * or fetches it; a RuntimeException, such as a Gson parse error or a !! on missing info, is
     * printed and setup continues with getBaseConfigData.
     */
    override fun initData() {
        try {
            SensorsABTestingManager.ChatRechargeABTest { variant ->
                isTestGroup = variant == "AndroidChatRecharge_1"
            }
            vc_state = vc_idle
            // The ring starts before any connection work; it stops on remote join, on a failed
            // join, or when a result page opens.
            playRingtone() // 播放铃声
            isConnect = false

            // toString() turns an absent extra into the text "null", so expert_id is never null
            // after this line.
            expert_id = intent.getStringExtra(EXPERT_ID_KEY).toString()
            voice_chat_info = intent.getStringExtra(VOICE_CHAT_INFO_KEY)
            isRecallChatting = intent.getBooleanExtra(VOICE_CHAT_RECALL_CHATTING_KEY, false)

            // Check if this is a recall voice chat
            val recallInfoJson = intent.getStringExtra(VOICE_CHAT_RECALL_INFO_KEY)
            // A recall launch carries JSON for RecallVoiceChatBean; when the call is already
            // running the channel is joined now, otherwise only the engine is prepared and joining
            // waits for the answer button.
            if (!TextUtils.isEmpty(recallInfoJson)) {
                recallVoiceChatBean = Global.gson.fromJson(recallInfoJson, RecallVoiceChatBean::class.java)
                if (isRecallChatting) {
                    initAgora()
                } else {
                    initAgoraEngine(Global.AGORA_APP_ID)
                }
            }

            // Without passed info the data is fetched by expert id, and the fields and views are
            // filled on the main thread through safeRunOnUiThread when the result comes back.
            if (!TextUtils.isEmpty(voice_chat_info)) {
                infoBean = Gson().fromJson(voice_chat_info, ImChatInfoDataBean.DataBean::class.java)
                setVoiceChatInfo()
            } else {
                VoiceChatManager.getImChatInfoData(expert_id) { bean ->
                    safeRunOnUiThread {
                        infoBean = bean
                        setVoiceChatInfo()
                        setUserInfo()
                    }
                }
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        // Runs whether or not the block above failed.
        getBaseConfigData()
    }

    /**
     * Registers this as the shared instance, creates the balance Handler on the calling thread's
     * looper, routes every button to onClick and starts the permission flow; joining waits for the
     * microphone grant.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setImmersiveStatusBar(this)
        instance = this
        blanceTimeHandler = BalanceTimeHandler(this)
        // 判断是否进入过语音连麦页
        val preferenceKey = "IS_ENTER_PAGE_" + Global.USER_ID
        val isEnterPage = SPUtils.getBoolean(this, preferenceKey, false)

        // 如果从未进入过就存上true
        if (!isEnterPage) {
            SPUtils.putBoolean(this, preferenceKey, true)
        }

        findViewById<LinearLayout>(R.id.ll_hang_up).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mute).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_speakerphone).setOnClickListener(this)
        findViewById<View>(R.id.layout_voice_chat_talking).findViewById<TextView>(R.id.tv_voice_recharge)
            .setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rl_effect_open).setOnClickListener(this)
        findViewById<TextView>(R.id.close_effect_list).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close_effect).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_hangup).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_answer).setOnClickListener(this)

        // With a recall bean the status is 6, which no branch of showVoiceConnectionStatus
        // handles, so nothing changes; otherwise 1 (vc_user_join) starts the two-minute answer
        // timeout.
        showVoiceConnectionStatus(if (recallVoiceChatBean != null) 6 else 1)//默认等待加入频道的状态
        initEffectRecyclerView()
        requestMicrophonePermission()
        setUserInfo()

        timer = Timer()
    }

    /**
     * A grant starts Agora for a normal call and then asks for Bluetooth access; recall calls join
     * elsewhere. A plain denial finishes at once, while a permanent denial or a cancel only
     * reports and leaves closing to the final lambda.
     */
    private fun requestMicrophonePermission() {
        PermissionFlowCoordinator.request(
            this,
            PermissionFlowCoordinator.Request(
                arrayOf(android.Manifest.permission.RECORD_AUDIO),
                "需要申请获取麦克风权限，您选择继续后，可以和咨询师进行语音连麦。不授权上述权限，不影响其他功能使用。",
                "此功能需要麦克风权限才能正常使用，请在设置里面打开~",
                object : PermissionFlowCoordinator.Callback {
                    override fun onGranted(result: PermissionFlowCoordinator.Result) {
                        microphoneAccepted = true
                        if (recallVoiceChatBean == null) {
                            startAgoraOnce()
                        }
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
                    // Skips finish if the microphone was granted or the activity is already
                    // closing.
                    if (!microphoneAccepted && !isFinishing) {
                        finish()
                    }
                }
            )
        )
    }

    /**
     * The permission set depends on API level: 31 and above asks for the Bluetooth permissions,
     * lower levels ask for positioning; an empty set skips the request.
     */
    private fun requestBluetoothOrLocationPermission() {
        // Android 12 及以上需要动态获取蓝牙权限，低版本获取定位权限才能获取到蓝牙设备
        val bluetoothPermissions = if (Build.VERSION.SDK_INT >= 31) {
            PermissionsUtils.bluetoothPermission
        } else {
            PermissionsUtils.permissionsPositioning
        }

        if (bluetoothPermissions.isEmpty()) return

        // 申请蓝牙权限
        val message = if (Build.VERSION.SDK_INT >= 31) {
            "需要申请获取蓝牙权限，您选择继续后，可以发现附近的蓝牙设备并进行连接。不授权上述权限，不影响其他功能使用。"
        } else {
            "需要申请获取位置权限，您选择继续后，可以发现附近的蓝牙设备并进行连接。不授权上述权限，不影响其他功能使用。"
        }
        val rejectResultMessage = if (Build.VERSION.SDK_INT >= 31) {
            "此功能需要蓝牙权限才能正常使用，请在设置里面打开~"
        } else {
            "此功能需要位置权限才能正常使用，请在设置里面打开~"
        }

        // Every outcome is ignored, so refusing these permissions never changes the call.
        PermissionFlowCoordinator.request(
            this,
            PermissionFlowCoordinator.Request(
                bluetoothPermissions,
                message,
                rejectResultMessage,
                object : PermissionFlowCoordinator.Callback {
                    override fun onGranted(result: PermissionFlowCoordinator.Result) {}

                    override fun onDenied(result: PermissionFlowCoordinator.Result) {}

                    override fun onPermanentlyDenied(result: PermissionFlowCoordinator.Result) {}

                    override fun onCancelled() {}
                }
            )
        )
    }

    /**
     * Loads the server config, fills the shared effect list, highlights the saved effect and
     * copies the slide-jump settings into Global; any cast or null failure in the handler is
     * caught and logged.
     */
    private fun getBaseConfigData() {
        RetrofitUtils.getBaseConfig(object : RetrofitHttpCallback {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    try {
                        val response = data as BaseConfigResponse.BaseConfigBean?
                        voiceChangeConfigBeanList.clear()
                        // response!! throws when the body is missing, and the surrounding catch
                        // logs it.
                        voiceChangeConfigBeanList.addAll(response!!.voice_change_config)
                        // Selects the first entry whose value equals the saved effect's value; for
                        // example, a saved "0" highlights the default entry if the server lists
                        // one with that value.
                        for (item in voiceChangeConfigBeanList) {
                            if (item.value == getLocalEffectData().value) {
                                voiceChangeEffectAdapter?.setCurrentItem(voiceChangeConfigBeanList.indexOf(item))
                                break
                            }
                        }
                        val slideJumpConfig =
                            response.platform_general_config_v1?.slide_jump_config
                        slideJumpConfig?.let {
                            Global.IS_OPEN_SLIDE_JUMP = it.open
                            // hover_duration arrives in seconds: 3 becomes 3000 ms.
                            Global.HOVER_DURATION = it.hover_duration * 1000L
                            Global.SLIDE_JUMP_POSITION = it.jump_position
                            // RefreshHomeSlideEvent tells subscribers that the slide settings in
                            // Global have changed.
                            EventBus.getDefault().post(RefreshHomeSlideEvent())
                        }
                        voiceChangeEffectAdapter?.notifyDataSetChanged()
                    } catch (e: Exception) {
                        Log.d(TAG, "---getBaseConfig---setFail---${e.message}")
                    }
                }
            }

            override fun onLoginExpired() {

            }

            override fun onFail() {
                Log.d(TAG, "---getBaseConfig---onFail---")
            }
        })
    }

    var mReminderPlayer: MediaPlayer? = null
    /**
     * Plays the bundled balance.mp3 using the descriptor's start offset and length, because an
     * asset is a slice of the packaged file; the player is released on completion or on any
     * failure.
     */
    private fun playReminder() {
        mReminderPlayer = MediaPlayer()
        val am = assets
        try {
            // use closes the descriptor once setDataSource returns, which is the only call that
            // needs it open.
            am.openFd("balance.mp3").use { fd ->
                mReminderPlayer?.reset()
                mReminderPlayer?.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            }
            mReminderPlayer?.prepare()
            mReminderPlayer?.start()
            mReminderPlayer?.setOnCompletionListener {
                if (null != mReminderPlayer) {
                    mReminderPlayer?.release()
                    mReminderPlayer = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mReminderPlayer?.release()
            mReminderPlayer = null
        }
    }

    /**
     * Posted to the UI thread so timer and callback threads can call it; a null player is skipped.
     */
    private fun stopPlayReminder() {
        runOnUiThread {
            mReminderPlayer?.stop()
            if (mReminderPlayer != null) {
                mReminderPlayer?.release()
                mReminderPlayer = null
            }
        }
    }

    // 静态内部类，不持有外部类的引用，可以防止内存泄漏
    class BalanceTimeHandler(context: Context?) : Handler() {
        /**
         * Message codes; EVENT_BALANCE_TIME_SEND is also the AnyEvent state that onEventMainThread
         * turns into vc_connecting.
         */
        companion object {
            const val EVENT_BALANCE_TIME_SEND = 1033

            /**
             * Used as an AnyEvent state; onEventMainThread answers it with queryWalletBalance.
             */
            const val UPDATE_WALLET_BALANCE = 1066

            //余额不足，更新UI状态
            const val WALLET_INSUFFICIENT_BALANCE_UPDATE_UI = 1077

            //余额充足，更新UI状态
            const val WALLET_SUFFICIENT_BALANCE_UPDATE_UI = 1088

            /**
             * Handled the same as EVENT_BALANCE_TIME_SEND.
             */
            const val WHAT_MESSAGE_SOCKET_RECONNECT = 1022

            const val WHAT_SOCKET_RECONNECT_DELAY = 5000L
        }

        /**
         * A weak reference keeps a pending delayed message from holding a destroyed activity; once
         * the context is collected, messages are dropped.
         */
        private val mReference: WeakReference<Context>? = WeakReference(context)

        /**
         * The handler acts on WHAT_MESSAGE_SOCKET_RECONNECT and EVENT_BALANCE_TIME_SEND, and only
         * while the Context is still reachable and the user is logged in. It then posts
         * EVENT_BALANCE_TIME_SEND.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mReference?.get() != null && (msg.what == WHAT_MESSAGE_SOCKET_RECONNECT || msg.what == EVENT_BALANCE_TIME_SEND) && Global.isLogin(
                    TarotApplication.application
                )
            ) {
                EventBus.getDefault().post(
                    AnyEvent(EVENT_BALANCE_TIME_SEND)
                )
            }
        }
    }


    /**
     * Shared by startConnectWaitTimer, cancelConnectWaitTimer and onDestroy, and null after
     * cancellation.
     */
    var timer: Timer? = null

    var task: TimerTask? = null
    var voiceChangeEffectAdapter: VoiceChangeEffectAdapter? = null

    // 语音连接状态
    fun showVoiceConnectionStatus(vcState: Int, isDisplay: Boolean = true, isenable: Boolean = true) {
        // Maps a vc_* state to UI work inside Global.whenActivityEnable. isenable false does
        // nothing, isDisplay only matters for vc_connecting, and states with no branch, such as 5
        // or 6, change nothing.
        Global.whenActivityEnable(null, this, false, object : OnActivityEnable {
            override fun callback() {
                if (!isenable) return
                Log.d(TAG, "vcState：$vcState")
                when (vcState) {
                    // 在请求中，展示"拨打中..."
                    vc_idle -> findViewById<TextView>(R.id.tv_question_count).text =
                        getString(R.string.str_voice_chat_connecting)
                    // 准备中，展示加入频道等待状态，
                    vc_user_join -> startConnectWaitTimer()
                    //加入频道成功，展示"接通中..."
                    vc_user_join_success -> {
                        // Join success shows the connecting text, and one second later the Handler
                        // posts the balance event that ends up as vc_connecting.
                        findViewById<TextView>(R.id.tv_question_count).text = getString(R.string.str_receive_connecting)
                        blanceTimeHandler?.sendEmptyMessageDelayed(
                            BalanceTimeHandler.EVENT_BALANCE_TIME_SEND,
                            1000L
                        )
                    }
                    // 对方已接听，开始计时
                    vc_remote_user_join -> {
                        // From here on, hangUp treats the call as connected and ends it as status
                        // 1 instead of 3.
                        isConnect = true
                        // instance is null after onDestroy, so a late join no longer touches views
                        // or starts the clock.
                        if (instance != null) {
                            cancelConnectWaitTimer()
                            stopPlayRington()
                            findViewById<View>(R.id.layout_voice_chat_waiting).visibility = View.GONE
                            findViewById<View>(R.id.layout_voice_chat_talking).visibility = View.VISIBLE
                            startVoiceTimer()
                        }
                        // Runs even without an instance, so a reconnect countdown never outlives
                        // the remote join.
                        cancelReconnectTimer()
                    }
                    // 加入频道等待状态
                    vc_connecting -> {
                        if (isDisplay) {
                            findViewById<TextView>(R.id.tv_cancel_tips).text = getString(R.string.str_cancel_voice_chat)
                        }
                    }
                }
            }
        })
    }

    /**
     * Starts a one-second talk clock on a single background thread and posts each tick to the UI
     * thread. A non-null executor means the clock already ran; stopVoiceTime only shuts it down
     * and never clears the field, so the clock cannot restart in the same activity.
     */
    @SuppressLint("SetTextI18n")
    internal fun startVoiceTimer() {
        if (scheduledExecutor != null) return
        // taskCount is the shared count of elapsed seconds used by hang-up, the result pages and
        // the retention checks.
        taskCount = 0

        scheduledExecutor = Executors.newSingleThreadScheduledExecutor()
        val runnable = Runnable {
            runOnUiThread {
                // Because of the pre-increment, the first tick at delay 0 already shows 00:01.
                findViewById<TextView>(R.id.tv_voice_time).text =
                    getTimeString(++taskCount)
                IMFloatingService.setChatTime()
                SPUtils.putInt(this, "taskCountTimekey", taskCount)
                // Runs once, on tick 246.
                if (taskCount == 246) {
                    // 246 seconds is 4:06 of talk; the request uses the launch page
                    // "voice_process".
                    showH5NewUser(1)
                }
                // 召回连麦的免费时长倒计时
                recallVoiceChatBean?.let { it ->
                    if (it.freeSeconds > 0) {
                        // 免费时长足够，正常显示
                        val freeSeconds = it.freeSeconds
                        // Each tick spends one free second: freeSeconds 3 shows "(免费2s)", then 1s,
                        // then 0s, and the next tick takes the else branch.
                        it.freeSeconds = freeSeconds - 1
                        val tvRecallFreeChatTips = findViewById<TextView>(R.id.tv_recall_free_chat_tips)
                        tvRecallFreeChatTips?.text = "(免费" + it.freeSeconds + "s)"
                    } else {
                        // 免费时长用完，隐藏提示
                        val tvRecallFreeChatTips = findViewById<TextView>(R.id.tv_recall_free_chat_tips)
                        // The visibility check makes the hide and the "free time ended" toast
                        // happen once, because later ticks find the view already gone.
                        if (tvRecallFreeChatTips != null && tvRecallFreeChatTips.visibility == View.VISIBLE) {
                            findViewById<TextView>(R.id.tv_recall_free_chat_tips)?.gone()
                            AbScreenUtils.showToast(this, "免费时长结束")
                        }
                    }
                }

            }
        }

        // Fixed rate with no initial delay, so ticks run every second from the moment the expert
        // joins.
        scheduledExecutor?.scheduleAtFixedRate(runnable, 0, 1, TimeUnit.SECONDS)

    }

    var scheduledExecutor: ScheduledExecutorService? = null

    /**
     * shutdown cancels the periodic tick under the executor's default policy, but a tick already
     * posted to the UI thread may still run.
     */
    fun stopVoiceTime() {
        scheduledExecutor?.shutdown()
    }

    fun delayplayRingtone() {
        // Handler() binds to the calling thread's looper, so this must run on a looper thread such
        // as the main thread; the ring starts 200 ms later.
        Handler().postDelayed({
            playRingtone()
        }, 200L)
    }

    /**
     * Filled in setVoiceChatInfo from SplashActivity's pay item list.
     */
    var item_id: String? = null //支付项id

    /**
     * Begins the final two-minute countdown, plays the reminder and opens the recharge dialog with
     * isBalanceRechargeCoin true; for test-group users that means the balance-not-enough dialog.
     */
    fun start2ShortBalanceTimer() {
        Global.whenActivityEnable(null, this, false, object : OnActivityEnable {
            override fun callback() {
                twoShortBalanceTimer?.start() // 余额在最后两分钟，开始两位数倒计时
                playReminder() //播放提示
                showRechargeCoinDialog(true)
            }
        })
    }

    /**
     * Cancelling also hides the low-balance banner; a CountDownTimer that never started cancels
     * without error.
     */
    fun cancel2ShortBalanceTimer() {
        Global.whenActivityEnable(null, this, false, object : OnActivityEnable {
            override fun callback() {
                twoShortBalanceTimer?.cancel()
                findViewById<View>(R.id.layout_voice_chat_less).visibility = View.GONE
            }
        })
    }

    fun cancel1ShortBalanceTimer() {
        Global.whenActivityEnable(null, this, false, object : OnActivityEnable {
            override fun callback() {
                oneShortBalanceTimer?.cancel()
                findViewById<View>(R.id.layout_voice_chat_less).visibility = View.GONE
            }
        })
    }

    /**
     * Read each time startConnectWaitTimer schedules, so a change applies to the next wait.
     */
    var connectWaitTime: Long = 1000 * 60 * 2 // 2分钟超时
    /**
     * Read once, when reconnectTimer below is built; it is declared first, so that timer gets
     * 30000 ms and later changes do not affect it.
     */
    var reconnectTime: Long = 1000 * 30
    private var reconnectTimer: CountDownTimer? = object : CountDownTimer(reconnectTime, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        // If the connection has not recovered within 30 seconds, the call ends as status 1 with a
        // network toast, unless the activity is already finishing.
        override fun onFinish() {
            Global.whenActivityEnable(null, this@VoiceChatActivity, false, object : OnActivityEnable {
                override fun callback() {
                    if (!isFinishing) {
                        showToast("网络有问题，请检查网络")
                        goToVoiceResultActivity(1, getTimeString(taskCount))
                    }
                }
            })
        }
    }

    fun cancelReconnectTimer() {
        reconnectTimer?.cancel()
    }

    /**
     * Schedules a one-shot task that ends the call as status 4 (no answer) after connectWaitTime;
     * a cancelled Timer cannot take new tasks, so one is created when the field is null.
     */
    fun startConnectWaitTimer() {
        if (timer == null) {
            timer = Timer()
        }
        task = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    goToVoiceResultActivity(4, getTimeString(taskCount))
                }
            }

        }
        timer?.schedule(task, connectWaitTime)
    }

    /**
     * Cancels the whole Timer, not just the task, and drops it so the next start builds a new one;
     * nothing happens if no task was ever created.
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
     * The adapter holds this same list, so getBaseConfigData refills it in place and then calls
     * notifyDataSetChanged.
     */
    var voiceChangeConfigBeanList: ArrayList<BaseConfigResponse.VoiceChangeConfigBean> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_voice_chat;
    }

    // 音色滤镜
    fun initEffectRecyclerView() {
        // Clicking an effect applies it to the engine, highlights it, closes the list through the
        // close button's click path, saves it for next time and reports it to the server and
        // analytics.
        voiceChangeEffectAdapter =
            VoiceChangeEffectAdapter(
                voiceChangeConfigBeanList
            )
        findViewById<RecyclerView>(R.id.rv_voice_changer_effects).adapter = voiceChangeEffectAdapter
        voiceChangeEffectAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as BaseConfigResponse.VoiceChangeConfigBean
            // value is stored as text and must parse as Int, or toInt throws
            // NumberFormatException.
            AgoraVoiceManager.setAudioEffectPreset(item.value.toInt())
            voiceChangeEffectAdapter?.setCurrentItem(position)
            findViewById<TextView>(R.id.tv_effect_type).text = item.name
            findViewById<TextView>(R.id.close_effect_list).performClick()
            setLocalEffectData(item)

            changeVoiceEffect(Global.AGORA_CHANNEL_NAME, item.type)
            //神策上报选择音色
            SensorsDataAnalysis.ButtonClick_ChangeVoice(
                TAG,
                "choose_voicechanges",
                item.type
            )
        }
    }

    /**
     * The result is not used: success, failure and expired login are all ignored, so the local
     * effect stays applied either way.
     */
    fun changeVoiceEffect(channel: String, type: Int) {
        RetrofitUtils.changeVoiceRequest(channel, type, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    /**
     * Debounced at 500 ms; the selected flag is the speakerphone state, so the first tap turns it
     * on after onJoinChannelSuccess turned it off.
     */
    fun onSwitchSpeakerphoneClicked(v: View) {
        ClickUtils.applySingleDebouncing(v, 500L) {
            val iv = v as ImageView
            Log.d(TAG, v.isSelected.toString())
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

    var balanceRechargeDialog: AlertDialog? = null

    /**
     * Has two paths. A test-group user with isBalanceRechargeCoin true gets the balance-not-enough
     * dialog, whose confirm opens NewRechargeStarCoinActivity. Everyone else gets the Pay dialog,
     * whose result leads to a balance query or the new-user offer.
     */
    fun showRechargeCoinDialog(isBalanceRechargeCoin: Boolean = false) {
        Log.d(TAG, "showRechargeCoinDialog: isBalanceRechargeCoin=$isBalanceRechargeCoin")
        if (isTestGroup && isBalanceRechargeCoin) {
            // RETURN_VOICE_ACTIVITY is posted on EventBus before the dialog opens; this activity's
            // subscriber has no branch for it.
            EventBus.getDefault().post(AnyEvent(RETURN_VOICE_ACTIVITY))

            VoiceDialogManager.showBalanceNotEnoughDialog(this, chat_price, object : DialogUtils.Companion.DialogClickCallback {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    NewRechargeStarCoinActivity.launch(this@VoiceChatActivity, true)
                }

                override fun directlyClose() {
                }
            })
            return
        }

        SensorsDataAnalysis.trackTimerEnd()
        // The returned dialog is kept so onDestroy can dismiss it.
        balanceRechargeDialog = Pay.showBalanceRechargeDialog(
            this,
            expert_id.toString(),
            chat_price,
            object : Pay.PayCallBack {
                override fun onPaySuccess() {
                    runOnUiThread {
                        Log.d(TAG, "冲币成功")
                        SensorsDataAnalysis.trackTimerEnd()
                        dismissFloatingView()
                        mIsClose = false

                        // After a successful top-up the balance is read again to recompute the
                        // remaining time.
                        queryWalletBalance()
                    }
                }

                override fun onBack() {
                    SensorsDataAnalysis.trackTimerEnd()
                    dismissFloatingView()
                    mIsClose = false
                    Log.d(TAG, "onBack: 连麦时长小于4分钟taskCount：$taskCount")
                    // Leaving payment within the first 240 seconds asks for the new-user offer
                    // with "cancel_payment"; if that succeeds, this dialog opens again with the
                    // default flag.
                    if (taskCount <= 4 * 60) {
                        showH5NewUser(0)
                    }
                }

                override fun onPayFail() {

                }

                override fun onLoginExpired() {
                }

                override fun onPayCancel() {
                    Log.d(TAG, "onPayCancel")
                }
            })
    }

    /**
     * 1 maps to "voice_process", and 0 or any other value to "cancel_payment"; when the offer
     * query succeeds, the recharge dialog is shown again.
     */
    fun showH5NewUser(launchPage: Int = 0) {
        val launchPageValue = when (launchPage) {
            0 -> "cancel_payment"
            1 -> "voice_process"
            else -> "cancel_payment"
        }
        H5NewUserDialogManager.getH5NewUserStateData(
            this, "voice_chat_1", launchPageValue, object : H5NewUserDialogManager.Companion.GetCouponCallback {
                override fun onSuccess(vararg args: Any?) {
                    showRechargeCoinDialog()
                }

                override fun onFail() {

                }
            })
    }

    /**
     * Turns the balance into minutes as balance / chat_price, truncated, plus freeTime; for
     * example, balance 1000 at price 300 with 2 free minutes gives 3 + 2 = 5. Status 2 then
     * schedules the one-second balance event again.
     */
    fun queryWalletBalance() {
        // 调用余额查询接口
        HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    // data must be a Long, or the cast throws on the UI thread.
                    val walletBalance = data as Long
                    Log.d(TAG, "------queryWalletBalance---语音充值完查询余额成功------$walletBalance")
                    // 计算可通话时间（分钟）
                    val walletUserTime = (walletBalance.toDouble() / chat_price).toLong() + freeTime?.toLong()!!
                    Log.d(TAG, "-queryWalletBalance---AGORA_FREE_TIME_KEY-----：$freeTime")
                    showVoiceConnectionStatus(2)

                    // 计算可连麦时长（秒）
                    val canUseTime =
                        (walletUserTime - 2) * 60 - taskCount
                    // canUseTime above is the number of seconds left before the final two minutes:
                    // with 5 minutes and taskCount 100, (5 - 2) * 60 - 100 = 80.
                    Log.d(
                        TAG,
                        "----queryWalletBalance---\ncanUserTime：\n" + canUseTime
                                + "\nwallet_user_time：" + walletUserTime
                                + "\ntaskCount" + taskCount
                    )
                }
            }

            override fun onFail(failCode: Int, failInfo: String?) {
            }

            override fun onLoginExpired() {
                runOnUiThread {
                }
            }

            override fun onFail() {
                runOnUiThread {
                }
            }
        })
    }

    /**
     * One-minute low-balance countdown; each tick shows whole seconds left (59500 ms shows 59),
     * and when it finishes the call ends as status 1 without a kryonet stop request.
     */
    private var oneShortBalanceTimer: CountDownTimer? = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                findViewById<View>(R.id.layout_voice_chat_less)
                    .findViewById<TextView>(R.id.tv_balance_timer).text =
                    getString(R.string.str_balance_timer, (millisUntilFinished / 1000).toInt())
                Log.d(TAG, "-----millisUntilFinished-----" + millisUntilFinished / 1000)
            }
        }

        override fun onFinish() {
            Log.d(TAG, "onFinish")
            // 跳转到语音通话结果页
            goToVoiceResultActivity(1, getTimeString(taskCount), kryonetStop = false)
        }
    }
    /**
     * Two-minute countdown started by start2ShortBalanceTimer; when it finishes, the call ends as
     * status 1 with kryonetStop false, so no stop request is sent from here.
     */
    private var twoShortBalanceTimer: CountDownTimer? = object : CountDownTimer(120 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                findViewById<View>(R.id.layout_voice_chat_less)
                    .findViewById<TextView>(R.id.tv_balance_timer).text =
                    getString(R.string.str_balance_timer, (millisUntilFinished / 1000).toInt())
                Log.d(TAG, "-----millisUntilFinished-----" + millisUntilFinished / 1000)
            }
        }

        override fun onFinish() {
            Log.d(TAG, "onFinish")
            // 跳转到语音通话结果页
            goToVoiceResultActivity(1, getTimeString(taskCount), kryonetStop = false)
        }
    }

    /**
     * Copies infoBean into the companion fields; balance, remain_chat_time and chat_price must be
     * non-null or the !! throws, and the effect entry is shown only when voice_change_open is 1.
     */
    fun setVoiceChatInfo() {
        Log.d(TAG, "infoBean：$infoBean")
        expert_avatar = infoBean.avatar.toString()
        expert_name = infoBean.nickname.toString()
        wallet_user_time = infoBean.balance!!.toLong()
        freeTime = infoBean.remain_chat_time!!
        chat_price = infoBean.chat_price!!

        Log.d(
            TAG,
            "expert_id:" + expert_id
                    + "\nvoice_chat_info:" + voice_chat_info
        )
        // 支付方式初始化
        item_id = SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 3, 0).id

        if (infoBean.voice_change_open == 1) {
            findViewById<RelativeLayout>(R.id.rl_effect_open).visible()
        } else {
            findViewById<RelativeLayout>(R.id.rl_effect_open).gone()
        }
    }

    /**
     * Posts to the UI thread, so callers on timer or network threads can use it.
     */
    fun showToast(hint: String) {
        runOnUiThread {
            Toast.makeText(this, hint, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * chat_price is in hundredths: 150 shows "1.5星币/分钟" and 200 shows "2星币/分钟", because #.## drops
     * zero decimals. The free-minutes tip is hidden only when freeTime is exactly 0.
     */
    @SuppressLint("SetTextI18n")
    fun setUserInfo() {
        findViewById<TextView>(R.id.tv_expert_name).text = expert_name
        // Because both caches are skipped, the avatar is downloaded on every call; the placeholder
        // shows meanwhile and the error image on failure.
        Glide.with(this)
            .load(expert_avatar)
            .placeholder(R.drawable.head_moren)
            .error(R.drawable.weijiazai)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .dontAnimate()
            .into(
                findViewById<CircleImageView>(R.id.iv_avatar)
            )


        findViewById<View>(R.id.layout_voice_chat_talking).findViewById<TextView>(R.id.tv_chat_price).text =
            DecimalFormat("#.##").format(chat_price.toDouble() / 100) + "星币/分钟"

        findViewById<TextView>(R.id.tv_free_chat_tips).text =
            "（免费$freeTime" + "分钟）"

        if (freeTime == 0) {
            findViewById<TextView>(R.id.tv_free_chat_tips).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_free_chat_tips).visibility = View.VISIBLE
        }
    }

    // 获取本地音色类型
    fun getLocalEffectData(): BaseConfigResponse.VoiceChangeConfigBean {
        // Reads the effect saved for the current user id and falls back to the default, with type
        // 0 and value "0", when nothing is saved.
        val default = BaseConfigResponse.VoiceChangeConfigBean(
            0,
            "原声",
            "0"
        )
        val storedJson = SPUtils.getString(
            Global.getContext(),
            "VOICE_EFFECT_PRESET_KEY" + Global.USER_ID,
            Gson().toJson(default)
        )
        return Gson().fromJson(
            storedJson,
            BaseConfigResponse.VoiceChangeConfigBean::class.java
        )
    }

    /**
     * Stores the whole bean as JSON under the same per-user key that getLocalEffectData reads.
     */
    fun setLocalEffectData(voiceChangeConfigBean: BaseConfigResponse.VoiceChangeConfigBean) {
        SPUtils.putString(
            Global.getContext(),
            "VOICE_EFFECT_PRESET_KEY" + Global.USER_ID,
            Gson().toJson(voiceChangeConfigBean)
        )
    }

    /**
     * Returns only the seconds part, zero-padded: 125 gives "05".
     */
    private fun formatTime(seconds: Long): String {
        return String.format("%02d", seconds % 60)
    }

    /**
     * Common exit that stops sounds and floating views, sets mIsClose so onPause will not reopen a
     * floating window, and closes the balance loop before acting on status. Each handled status
     * finishes and removes the task; other values only do the cleanup.
     */
    fun goToVoiceResultActivity(status: Int, chatTime: String?, chatCount: Int = 0, kryonetStop: Boolean = true) {
        stopPlayRington() //挂断前停止语音连麦铃声
        stopPlayReminder()
        dismissFloatingView()
        IMFloatingService.stopSelf()//移除悬浮框
        mIsClose = true
        Global.is_count = 1
        VoiceRoomBalanceManager.closeTimeLoop()
        when (status) {
            // 结束通话并进入评价页
            1 -> {
                // Status 1 is a finished call: it opens the comment page, tells kryonet to stop
                // with chatCount unless kryonetStop is false, and cancels both balance countdowns.
                VoiceRoomCommentActivity.launch(
                    this,
                    Global.AGORA_CHANNEL_NAME,
                    "",
                    expert_id.toString()
                )
                // kryonet通话挂断
                if (kryonetStop) {
                    KryonetManager.stopVoiceChat(chatCount, object : KryonetHttpUtils.Companion.VoiceCallback {
                        override fun onSuccess() {
                            Log.d(TAG, "KryonetManager.stopVoiceChat success!")
                        }

                        override fun onFail() {
                            Log.d(TAG, "KryonetManager.stopVoiceChat fail!")
                        }
                    })
                }

                cancel1ShortBalanceTimer()
                cancel2ShortBalanceTimer() // 关闭余额不足倒计时
                finishAndRemoveTask()
            }

            // Status 2 opens the comment page with the extra 0f and true arguments and sends no
            // stop request.
            2 -> {
                VoiceRoomCommentActivity.launch(
                    this,
                    Global.AGORA_CHANNEL_NAME,
                    "",
                    expert_id.toString(),
                    0f,
                    true
                )
                cancel1ShortBalanceTimer()
                cancel2ShortBalanceTimer() // 关闭余额不足倒计时
                finishAndRemoveTask()
            }
            // 未接通挂断
            3 -> {
                // Status 3 means the user hung up before the expert answered: it sends stop code 0
                // and shows the no-answer feedback with false.
                KryonetManager.stopVoiceChat(0, object : KryonetHttpUtils.Companion.VoiceCallback {
                    override fun onSuccess() {
                        Log.d(TAG, "KryonetManager.stopVoiceChat success!")
                    }

                    override fun onFail() {
                        Log.d(TAG, "KryonetManager.stopVoiceChat fail!")
                    }
                })

                cancel2ShortBalanceTimer() // 关闭余额不足倒计时
                VoiceNoAnswerFeedback.show(this, false)
                finishAndRemoveTask()
            }
            // 等待接听超时
            4 -> {
                // Status 4 is the answer timeout and sends stop code 2.
                KryonetManager.stopVoiceChat(2, object : KryonetHttpUtils.Companion.VoiceCallback {
                    override fun onSuccess() {
                        Log.d(TAG, "KryonetManager.stopVoiceChat success!")
                    }

                    override fun onFail() {
                        Log.d(TAG, "KryonetManager.stopVoiceChat fail!")
                    }
                })

                cancel2ShortBalanceTimer() // 关闭余额不足倒计时

                // For a priority call the flag is reset and expert_id is captured before
                // finishing, then passed to
                // VoiceDialogManager.showPriorityCallRejectedOnPreviousPage.
                if (isPriorityCall) {
                    isPriorityCall = false
                    val capturedExpertId = expert_id
                    finishAndRemoveTask()
                    VoiceDialogManager.showPriorityCallRejectedOnPreviousPage(capturedExpertId)
                } else {
                    VoiceNoAnswerFeedback.show(this, true)
                    finishAndRemoveTask()
                }
            }
        }
    }

    // 新用户首次连麦且通话不足5分钟时，先弹出挽留弹窗
    fun hangUp() {
        // Connected first-time users under 300 seconds (5 minutes) see a retention dialog in which
        // only onCancel hangs up, while confirm or closing keeps the call; everyone else hangs up
        // at once, as status 1 if connected and 3 if not.
        Log.d(TAG, "连麦时长taskCount：$taskCount")
        Log.d(TAG, "新用户首次连麦：${infoBean.is_first_vc}")
        if (isConnect && taskCount < 300 && infoBean.is_first_vc) {
            VoiceDialogManager.showExpertVoiceHangUpDialog(
                this,
                object : DialogUtils.Companion.DialogClickCallback {
                    override fun onCancel() {
                        Log.d(TAG, "onCancel")
                        isNormalHangUp = true
                        // isConnect is read again when the dialog button is pressed, since the
                        // state can change while the dialog is open.
                        if (isConnect) {
                            Log.d(TAG, "hangUp")
                            goToVoiceResultActivity(1, getTimeString(taskCount))
                        } else {
                            goToVoiceResultActivity(3, getTimeString(taskCount))
                        }
                    }

                    override fun directlyClose() {
                        Log.d(TAG, "directlyClose")
                    }

                    override fun onConfirm() {
                        Log.d(TAG, "onConfirm")
                    }
                },
                "您正在享受新用户免费连麦福利，多沟通一下有利于解决您的困惑哦。"
            )
        } else {
            isNormalHangUp = true
            if (isConnect) {
                goToVoiceResultActivity(1, getTimeString(taskCount))
            } else {
                goToVoiceResultActivity(3, getTimeString(taskCount))
            }
        }
    }

    /**
     * A 500 ms fast-click guard drops repeated taps on every button handled here.
     */
    override fun onClick(v: View?) {
        if (Global.isFastClick(500L)) {
            return
        }
        when (v?.id) {
            //主动挂断
            R.id.ll_hang_up -> {
                Log.d(TAG, "正常挂断语音isConnect：${isConnect}")

                hangUp()

            }

            // 充值
            R.id.tv_voice_recharge -> {
                SensorsDataAnalysis.ButtonClick_Recharge(
                    this,
                    "button_recharge"
                )

                // Test-group users go straight to the recharge page; the rest get the Pay dialog.
                if (isTestGroup) {
                    NewRechargeStarCoinActivity.launch(this, false)
                } else {
                    showRechargeCoinDialog()
                }
            }

            // 最小化为悬浮窗
            R.id.iv_dismiss -> {

                // Minimising needs overlay permission; without it, a dialog leads to the system
                // settings.
                if (Settings.canDrawOverlays(this)) {
                    showFloatingView()
                    moveTaskToBack(true)
                } else {
                    showTipsDialog(this)
                }
            }

            R.id.rl_effect_open -> {
                findViewById<LinearLayout>(R.id.layout_effects_list).visible()
                findViewById<ImageView>(R.id.iv_close_effect).visible()

                //神策上报语音连麦
                SensorsDataAnalysis.ButtonClick_ChangeVoice(
                    TAG,
                    "view_voicechanges",
                    getLocalEffectData().type
                )
            }

            R.id.close_effect_list, R.id.iv_close_effect -> {
                findViewById<LinearLayout>(R.id.layout_effects_list).gone()
                findViewById<ImageView>(R.id.iv_close_effect).gone()
            }

            //主动挂断
            R.id.ll_hangup -> {
                hangUp()
            }

            //主动接听
            R.id.ll_answer -> {
                // Answering only does something for a recall call: the server accepts first, then
                // the channel is joined with the Global token, and on failure the activity closes;
                // a null vcId is sent as an empty string.
                recallVoiceChatBean?.let { bean ->
                    KryonetHttpUtils.acceptRecallVoiceChat(
                        Global.AGORA_CHANNEL_NAME,
                        expert_id,
                        Global.USER_ID,
                        bean.vcId ?: "",
                        object : HttpUtils.HttpCallback {
                            override fun onSuccess(data: Any?) {
                                joinChannel(Global.AGORA_ACCESS_TOKEN, Global.AGORA_CHANNEL_NAME)
                            }

                            override fun onFail() {
                                showToast("与达人建立连线失败，请稍后重试~")
                                finish()
                            }

                            override fun onLoginExpired() {}

                        }
                    )
                    return
                }
            }
        }
    }

    /**
     * If the floating service is already running it receives action_click; otherwise it is started
     * only when FloatingWindowHelper allows overlays.
     */
    private fun showFloatingView() {
        Log.d(TAG, "isStart：" + IMFloatingService.isStart)
        Log.d(TAG, "canDrawOverlays：" + FloatingWindowHelper.canDrawOverlays(this, false))
        if (IMFloatingService.isStart) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_click"))
        } else {
            if (FloatingWindowHelper.canDrawOverlays(this, false)) {
                startService(Intent(this, IMFloatingService::class.java))
            }
        }
    }

    /**
     * Stores the connect data and starts Agora directly, outside the startAgoraOnce guard;
     * failures and expired login are ignored.
     */
    fun requestVoiceConnectData(expert_id: String) {
        HttpUtils.getCommToken(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                dataBean = data as VoiceConnectDataBean.DataBean
                initAgora()
            }

            override fun onLoginExpired() {

            }

            override fun onFail() {

            }

        })
    }

    /**
     * Leaving the screen mid-call shows the floating window unless mIsClose marks the call as
     * closing.
     */
    override fun onPause() {
        super.onPause()
        if (!mIsClose && Settings.canDrawOverlays(this))
            showFloatingView()
    }

    /**
     * Coming back removes the floating window and clears mIsClose.
     */
    override fun onResume() {
        super.onResume()
        dismissFloatingView()
        mIsClose = false
    }

    /**
     * Back presses are swallowed, so the call ends only through the hang-up and result paths.
     */
    override fun onBackPressed() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Results are forwarded so PermissionFlowCoordinator can run the callbacks given in
        // requestMicrophonePermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionFlowCoordinator.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * Tears down the permission flow, recall countdown, channel, timers, ringtone, talk clock,
     * floating service, balance countdowns, EventBus and dialogs, then resets the companion state
     * so the next call starts from idle.
     */
    override fun onDestroy() {
        PermissionFlowCoordinator.clear(this)
        super.onDestroy()
        RecallWaitCountdownManager.stop()
        // If the engine then reports onLeaveChannel, the listener stops the microphone foreground
        // service.
        leaveChannel()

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

        IMFloatingService.stopSelf()//移除悬浮框
        isConnect = false
        cancel1ShortBalanceTimer() // 关闭余额不足倒计时
        cancel2ShortBalanceTimer() // 关闭余额不足倒计时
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
        // With instance cleared, late callbacks skip the talking-view setup in
        // vc_remote_user_join.
        instance = null

        Global.is_count = 1
        vc_state = vc_idle
    }

    /**
     * Registered here and unregistered only in onDestroy, so events still arrive while the
     * activity is stopped, for example when it is minimised to the floating window.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun playRingtone() {
        RingtoneUtils.playRingtone()
    }

    internal fun stopPlayRington() {
        RingtoneUtils.stopRingtone();
    }

    @Subscribe
    fun onEventMainThread(event: AnyEvent) {
        when (event.state) {
            // 事件：停止语音通话铃声
            EVENT_STOP_PLRY_RINGTON ->
                runOnUiThread {
                    stopPlayRington()
                    dismissFloatingView()
                    IMFloatingService.stopSelf()//移除悬浮框
                }

            BalanceTimeHandler.EVENT_BALANCE_TIME_SEND ->
                runOnUiThread {
                    showVoiceConnectionStatus(vc_connecting)
                }

            // The dialog's confirm reuses the recharge button's click path.
            UPDATE_DIALOG_TIPS ->
                VoiceDialogManager.showBalanceNotEnoughDialog(this, chat_price, object : DialogUtils.Companion.DialogClickCallback {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        findViewById<View>(R.id.layout_voice_chat_talking)
                            .findViewById<TextView>(R.id.tv_voice_recharge).performClick()
                    }

                    override fun directlyClose() {
                    }
                })

            //调用接口，获取钱包余额信息
            BalanceTimeHandler.UPDATE_WALLET_BALANCE -> queryWalletBalance()
        }
        if (event.key == "EVENT_HANG_UP") {
            hangUp()
        }
    }

    /**
     * Companion fields hold the state of the single active call and are shared with the static
     * helpers; onDestroy and goToVoiceResultActivity reset parts of it.
     */
    companion object {
        val TAG = VoiceChatActivity::class.java.simpleName
        /**
         * Set in initView and cleared in onDestroy.
         */
        var instance: VoiceChatActivity? = null
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        var EXPERT_AVATAR_KEY = "expert_avatar_key"
        var expert_avatar = "http://toolres.example/tarot/tarot-app/images/avatar/1.jpg"
        var expert_name = ""
        var WALLET_BALANCE_KEY = "voice_chat_activity_wallet_user_time_key"
        var FREE_TIME_KEY = "voice_chat_activity_free_time_key"
        var CHAT_PRICE_KEY = "voice_chat_activity_chat_price_key"
        var VOICE_CHAT_INFO_KEY = "voice_chat_activity_chat_info_key"
        val VOICE_CHAT_RECALL_INFO_KEY = "voice_chat_activity_recall_info_key"
        val VOICE_CHAT_RECALL_CHATTING_KEY = "voice_chat_activity_chatting_info_key"

        /**
         * When true, status 4 and partentCancelChat show the priority-call rejection instead of
         * the no-answer feedback, and reset it to false.
         */
        var isPriorityCall: Boolean = false

        var wallet_user_time: Long? = null
        var freeTime: Int? = null// 可用免费时长,单位（分钟）
        var chat_price = 0
        /**
         * True from the remote join until onDestroy; it decides between status 1 and 3 on hang-up.
         */
        var isConnect = false
        var mBalanceRecharge = false
        var mIsClose = false
        /**
         * Elapsed talk seconds, advanced by startVoiceTimer and reset to 0 in onDestroy.
         */
        var taskCount = 0
        var vc_state = 0
        var expert_id: String? = null
        var voice_chat_info: String? = null
        var infoBean: ImChatInfoDataBean.DataBean = ImChatInfoDataBean.DataBean()

        /**
         * Connection states passed to showVoiceConnectionStatus; vc_state keeps the last value set
         * by joinChannel, initData or onDestroy.
         */
        const val vc_idle = 0
        const val vc_user_join = 1
        const val vc_user_join_success = 2
        const val vc_remote_user_join = 3
        const val vc_connecting = 4
        const val vc_lack_of_balance = 5

        const val EVENT_STOP_NO_NEIWORK_TIMER = 1055
        const val EVENT_STOP_PLRY_RINGTON = 1044
        const val RETURN_VOICE_ACTIVITY = 10100
        const val UPDATE_DIALOG_TIPS = 1099

        /**
         * Starts a normal call with the expert id and chat-info JSON, as its own task, which
         * goToVoiceResultActivity later removes with finishAndRemoveTask.
         */
        fun launch(activity: Activity?, agoraId: String?, userInfo: String) {
            activity?.let {
                val intent = Intent(activity, VoiceChatActivity::class.java)

                intent.putExtra(EXPERT_ID_KEY, agoraId)
                intent.putExtra(VOICE_CHAT_INFO_KEY, userInfo)
                intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        }

        /**
         * Starts a recall call with the recall JSON and whether it is already running; with a null
         * context the ?. call skips startActivity.
         */
        fun tryShowRecallIncoming(
            context: Context?,
            expertId: String?,
            recallInfoJson: String? = null,
            isChatting: Boolean = false
        ) {
            val intent = Intent(context, VoiceChatActivity::class.java)
            intent.putExtra(EXPERT_ID_KEY, expertId)
            intent.putExtra(VOICE_CHAT_RECALL_INFO_KEY, recallInfoJson)
            intent.putExtra(VOICE_CHAT_RECALL_CHATTING_KEY, isChatting)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }

        // 获取聊天时间
        fun getTimeString(counter: Int): String? {
            // Formats seconds as mm:ss and adds hours only when there is at least one: 65 gives
            // "01:05" and 3725 gives "01:02:05".
            var s = counter % 60
            var m = counter / 60
            var h = 0
            if (m >= 60) {
                h = m / 60
                m %= 60
            }
            val ss = if (s < 10) "0$s" else "$s"
            val ms = if (m < 10) "0$m" else "$m"
            val hs = if (h < 10) "0$h" else "$h"
            return if (h != 0) "$hs:$ms:$ss" else "$ms:$ss"
        }

        fun showTipsDialog(activity: Activity?) {
            // activity must be non-null because of the !! below; the dialog cannot be dismissed by
            // back or outside taps.
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_permissions_tips, null)
            val dialog = AlertDialog.Builder(activity!!)
                .setView(view)
                .create()
            val btn_sure = view.findViewById<Button>(R.id.btn_sure)


            val tv_cancel = view.findViewById<Button>(R.id.tv_cancel)
            tv_cancel.setOnClickListener(
                {
                    Logger.i("取消")
                    dialog.dismiss()
                }
            )

            // Confirm opens this app's overlay-permission settings with request code 1002.
            btn_sure.setOnClickListener(
                {
                    Logger.i("开始")
                    dialog.dismiss()
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.packageName)
                    )
                    if ((activity as Any?) is Service) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    activity.startActivityForResult(intent, 1002)
                }
            )
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            AskQuestionsActivity.setCustomAttribute(dialog, activity)
        }

        /**
         * 挂断语音通话
         */
        fun kryonetDisconnect(activity: Activity?) {
            // Posts the stop-ringtone and stop-timer events, opens the comment page if the call
            // was connected, and removes the task in both cases.
            activity?.runOnUiThread {
                EventBus.getDefault().post(AnyEvent(EVENT_STOP_PLRY_RINGTON)) //停止拨打语音电话铃声
                EventBus.getDefault().post(AnyEvent(EVENT_STOP_NO_NEIWORK_TIMER)) //停止倒计时

                // 跳转到语音通话结果页
                Log.d(TAG, isConnect.toString())
                SPUtils.getInt(instance, "taskCountTimekey", 0)

                if (isConnect) {
                    if (!activity.isDestroyed || !activity.isFinishing) {
                        VoiceRoomCommentActivity.launch(
                            activity,
                            Global.AGORA_CHANNEL_NAME,
                            "",
                            expert_id.toString(),
                            0f,
                            true
                        )
                    }
                    activity.finishAndRemoveTask()
                } else {
                    activity.finishAndRemoveTask()
                }
            }
        }

        /**
         * Handles a cancel from the other side: it stops the ringtone, then shows either the
         * priority-call rejection on the previous page or the no-answer feedback with false, and
         * finishes.
         */
        fun partentCancelChat(activity: Activity?) {
            Log.d(TAG, "partentCancelChat")
            activity?.runOnUiThread {
                EventBus.getDefault().post(AnyEvent(EVENT_STOP_PLRY_RINGTON))

                if (isPriorityCall) {
                    isPriorityCall = false
                    val capturedExpertId = expert_id
                    activity.finishAndRemoveTask()
                    VoiceDialogManager.showPriorityCallRejectedOnPreviousPage(capturedExpertId)
                } else {
                    VoiceNoAnswerFeedback.show(activity, false)
                    activity.finishAndRemoveTask()
                    activity.finish()
                }
            }
        }

        /**
         * Pads only 0 to 9: 7 gives "07", 12 gives "12", and -3 stays "-3".
         */
        fun unitFormat(i: Int): String {
            return if (i in 0..9) {
                "0$i"
            } else {
                "" + i
            }
        }
    }
}
