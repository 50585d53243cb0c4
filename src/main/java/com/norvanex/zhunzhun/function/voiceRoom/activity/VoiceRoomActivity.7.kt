package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import c8.c
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.AnnouncementPopupWin
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomVisitContext
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomQueueActivity
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomResultActivity
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomSelectActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.service.LivingFloatingWindowService
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomPrimaryMenuView
import com.norvanex.zhunzhun.im.floatingwindow.FloatingWindowHelper
import com.norvanex.zhunzhun.service.MicrophoneForegroundService
import com.norvanex.zhunzhun.utils.AlbumPickerHelper
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator
import com.norvanex.zhunzhun.utils.gone
import java.io.File

class VoiceRoomActivity : BaseActivity() {

    //公告popup
    private var announcementPopupWin: AnnouncementPopupWin? = null

    private var pendingAutoWelcomeContent: String? = null
    private var stayEndTime: Long = 0L
    private var stayStartTime: Long = 0L

    private var vc_id: String = ""
    //声网声道
    var channel = ""


    var expert_id: String = ""
    private var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    private var ssdInfo = SsdReportVoiceRoomInfo()

    //role 观众 2 主播 1
    var currentRole = 2

    override fun initData() {
        // A missing extra becomes the string "null" because of toString on a null String. The
        // channel stays "" and needMicType stays -1 when their extras are absent.
        expert_id = intent.getStringExtra(EXPERT_ID_KEY).toString()
        intent.getStringExtra(CHANNEL_KEY)?.let {
            channel = it
        }
        needMicType = intent.getIntExtra(NEED_MIC_TYPE_KEY, -1)
        initAllData()
    }


    private val roomVisitContext = LiveRoomVisitContext()
    var voiceType: String = "-1"
    private var needMicType = -1
    var isOpenLivingFloatView = true
    private var mic_status = -1


    override fun initView(savedInstanceState: Bundle?) {
        // Stored statically so other code can reach the live room. It is cleared in onDestroy.
        instance = this
        registerEventBus()
        //屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requestMicrophonePermission {}
        findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).addPlatformRuleMsg()
        findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view).setDelegate(voiceRoomPrimaryMenuViewDelegate)

        setViewOnClick()

        // 在Activity中启动前台服务
        MicrophoneForegroundService.start(this)
        // Set to 0 here and again on destroy, so the state is reset on both entry and exit.
        VoiceChatActivity.vc_state = 0
        initQuickQuestionsRv()
        findViewById<ImageView>(R.id.iv_liveroom_activity).setOnClickListener {
            VoiceRoomManager.getRoomActivityUrl(this, channel, this::onRoomActivityInfoLoaded)
        }
        applyLiveroomActivityBottomInset()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code is handled. A null or empty copied path
        // shows a failure toast.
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
     * Keeps the folder and base name and swaps the extension: "/a/b/photo.png" with "jpg" gives
     * "/a/b/photo.jpg". The path must have a parent directory, since parentFile is dereferenced
     * directly.
     */
    fun getNewImagePath(originalImagePath: String, newExtension: String): String {
        val file = File(originalImagePath)
        val directoryPath = file.parentFile.absolutePath
        val fileNameWithoutExtension = FileUtils.getFileNameNoExtension(originalImagePath)

        return "$directoryPath${File.separator}$fileNameWithoutExtension.$newExtension"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_liveroom_msg -> {
                hideInput()
            }

            R.id.iv_voice_room_recharge -> {
                SensorsDataAnalysis.ButtonClick_Recharge(this, "button_recharge")
                // Voice type "1" uses price 2 and amount 2. Every other type, including the
                // default "-1", uses price 1 and amount 1.
                var chatPrice = if (voiceType == "1"){
                    voiceRoomInfo?.chat_price_2
                }else{
                    voiceRoomInfo?.chat_price_1
                }
                VoiceRoomManager.getChatResource(this,expert_id){
                    val minutes = if (voiceType == "1") it.require_amount_2 else it.require_amount_1
                    // Throws if room info is missing, because chatPrice is then null.
                    VoiceRoomRechargeActivity.launch(this@VoiceRoomActivity, expert_id, -1, chatPrice!!.toInt(), minutes)
                }
            }
            R.id.iv_voice_room_close -> {

                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_exit", ssdInfo)
                // Set before the dialog so leaving through either button does not open the
                // floating window.
                isOpenLivingFloatView = false
                VoiceRoomDialogUtils.showCloseAndFollowDialog(this, (voiceRoomInfo?.follow_status == 1), {
                    closePage()
                },{ dialog ->
                    VoiceRoomManager.getFollowInfo(this, expert_id, channel) {
                        dialog.dismiss()
                        closePage()
                    }
                })
            }

            R.id.vv_liveroom_avatar -> {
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
            R.id.iv_liveroom_queue -> {
                // Opening another page from the room turns off the floating window for this exit.
                isOpenLivingFloatView = false
                ssdInfo.zz_position = 0
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG,"button_idle_avatar", ssdInfo)
                VoiceRoomSelectActivity.launch(this, Gson().toJson(voiceRoomInfo))
            }
            R.id.iv_liveroom_order -> {
                isOpenLivingFloatView = false
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_chat_order", ssdInfo)
                VoiceRoomQueueActivity.launch(this, Gson().toJson(voiceRoomInfo))
            }
            R.id.btn_voice_room_chat_line_status -> {
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_send_pic", ssdInfo)
                // Only status 2 opens the picker. Statuses 0, 1 and 3 only show a toast. Any other
                // value, including the initial -1, sends the user to the selection page.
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
            2131297289 -> {
                //收起快捷问题
                val questionsLayout: LinearLayout = findViewById(R.id.ll_vr_questions)
                questionsLayout.gone()
            }
            R.id.iv_voice_room_book -> {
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
            R.id.iv_liveroom_out_page -> {
                // The task moves to the back and the floating window starts only when overlay
                // drawing is allowed.
                if (FloatingWindowHelper.canDrawOverlays(this, true)) {
                    moveTaskToBack(true)
                    LivingFloatingWindowService.start(this, voiceRoomInfo?.avatar.toString(), expert_id, channel)
                }
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        roomVisitContext.clear()
        PermissionFlowCoordinator.clear(this)
        super.onDestroy()
        // A null token removes every pending callback and message, so no timer runs after the page
        // is gone.
        timerHandler.removeCallbacksAndMessages(null)
        stopLiveDisplayPoll()
        dismissRoomInvite()
        stopAtmosphereRefresh()
        pendingAutoWelcomeContent = null
        AgoraChatManager.removeAgoraChatManagerListener(channel)
        // Decides whether RTC is destroyed. It is true unless finishWithoutDestroyRtc ran first.
        AgoraVoiceManager.leaveChatRoom(isNeedDestroyRtc)
        AgoraChatManager.unsubscribe(channel)
        LivingFloatingWindowService.stop(this)
        MicrophoneForegroundService.stop(this)
        unregisterEventBus()
        VoiceChatActivity.vc_state = 0
        // The end time is taken only when the clock is past the start; otherwise the stored end
        // time is kept.
        if (System.currentTimeMillis() > stayStartTime) {
            stayEndTime = System.currentTimeMillis()
        }
        // Whole seconds spent in the room, truncated: a start of 1000 and an end of 65500 ms give
        // 64.
        val entranceTime = ((stayEndTime - stayStartTime) / 1000)
        "onDestroy: ${stayEndTime - stayStartTime}"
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
        // Cleared last, pairing with the assignment in initView.
        instance = null
    }
    private var isNeedDestroyRtc = true

    /**
     * The flag must be cleared before finishing so that onDestroy passes false to leaveChatRoom
     * and the RTC session stays alive.
     */
    fun finishWithoutDestroyRtc() {
        isNeedDestroyRtc = false
        finishAndRemoveTask()
    }

    fun disbandVoiceRoom() {
        isOpenLivingFloatView = false
        finishAndRemoveTask()
        // Throws if room info has not been loaded yet.
        VoiceRoomResultActivity.launch(this, Gson().toJson(voiceRoomInfo!!), currentRole)
        c.f().t(AnyEvent(1604, channel))
    }
    
    private val timerHandler: Handler = Handler(Looper.getMainLooper())


    companion object {

        private var instance: VoiceRoomActivity? = null
        private val TAG = VoiceRoomActivity::class.java.simpleName
        private var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        private var CHANNEL_KEY = "CHANNEL_KEY"
        private var NEED_MIC_TYPE_KEY = "NEED_MIC_TYPE_KEY"
    }


}
