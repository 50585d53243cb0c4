package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import c8.c
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.VoiceDialogManager
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.service.LivingFloatingWindowService
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomUserListView
import com.norvanex.zhunzhun.im.floatingwindow.FloatingWindowHelper
import com.norvanex.zhunzhun.kryonet.bean.CimImageReviewBean
import com.norvanex.zhunzhun.utils.AlbumPickerHelper
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.ShapeBlurView
import de.hdodenhof.circleimageview.CircleImageView
import java.text.NumberFormat
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class VoiceRoomActivity : BaseActivity() {

    companion object {
        private var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        private var CHANNEL_KEY = "CHANNEL_KEY"
    }


    private var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    private var channel: String = ""
    private var expert_id: String = ""
    var atomicAddAnnouncement = AtomicBoolean(false)
    private var needMicType: Int = -1


    private var activitySlotExposeKey: String? = null
    private var mic_status: Int = -1

    private val timerHandler = Handler(Looper.getMainLooper())
    private var isOpenLivingFloatView = true
    private var imageReviewList = ArrayList<CimHistoryRecordResp.CimImageReviewMessage>()

    private var agoraUid: Int = 0
    private var vc_id: String = ""
    private var needFinish = true
    private var pageViewToken: Int = 0
    private var pageViewRoomReady = false
    private var pageViewDisplayReady = false
    private var pageViewReported = false
    private var pageViewDisplayType: String? = null
    private var stayStartTime: Long = 0L



    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val current = intent?.getStringExtra(CHANNEL_KEY).toString()
        // Any mic_status other than -1 and -2 blocks switching to a different channel.
        // Re-delivering the same channel is still allowed through.
        if(mic_status!=-2&&mic_status!=-1&&current!=channel){
            ToastUtils.showLong("你当前正在连麦/排麦中，无法切换直播间！")
            return
        }
        this.intent = intent
        if (current != channel){
            needMicType = -1
            needFinish = false
            //先把自己退出vc
            VoiceRoomManager.userChannelAction(
                userChannelNotify = null,
                channel = channel,
                agoraUid = agoraUid,
                action = 106,
                user_id = Global.USER_ID,
                vc_id = vc_id
            )

            // Drop every pending callback so timers started for the old room cannot fire after the
            // switch.
            timerHandler.removeCallbacksAndMessages(null)
            stopAtmosphereRefresh()
            AgoraChatManager.removeAgoraChatManagerListener(channel)
            AgoraVoiceManager.leaveChatRoom()
            //退出VC
            AgoraChatManager.unsubscribe(channel)
            // Clearing the flag lets setTalentData post the announcement and send the enter
            // message again for the new room.
            atomicAddAnnouncement.set(false)
            findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).clearAllData()
            findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).addPlatformRuleMsg()
            resetRoomAtmosphereState()

            // The leave and unsubscribe calls above need the old channel, so the new one is stored
            // only after them.
            channel = current
            expert_id = this.intent.getStringExtra(EXPERT_ID_KEY).toString()
            activitySlotExposeKey = null
            applyLiveroomActivitySlot(null)
            initAllData()
        }
    }

    override fun onPause() {
        super.onPause()
        stopLiveDisplayPoll()
        dismissRoomInvite()
        InnerMessageManager.stopInnerMessageShow()
        // openPicture clears this flag so leaving for the album does not start the floating
        // window. onResume sets it back to true.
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

    override fun onResume() {
        super.onResume()
        // Each resume starts a new page-view cycle with a fresh token and all readiness flags
        // cleared.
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

        // Set only when still zero, so later resumes keep the first start time.
        if (stayStartTime == 0L) {
            stayStartTime = System.currentTimeMillis()
        }
    }

    fun openPicture() {
        // Must be cleared before the album opens, because onPause runs as soon as the picker
        // covers this screen.
        isOpenLivingFloatView = false
        AlbumPickerHelper.open(this)
    }

    fun rechargeTips() {
        VoiceDialogManager.Companion.UniversalizeCountDownTimer(
            120L,
            object : VoiceDialogManager.Companion.CountDownTimerCallback {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 1999 ms left shows as 1 second.
                    val countdownSecondsLeft = millisUntilFinished / 1000
                    val stringBuilder = SpannableStringBuilder(getString(R.string.vr_balance_not_enough_tips, countdownSecondsLeft))
                    // The colored span runs from index 7 to 8 plus the digit count. With 45
                    // seconds left that is indices 7 to 9, end exclusive 10.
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
        // Registers only when not yet registered, so repeated calls do not register twice.
        if (!c.f().o(this)) {
            c.f().v(this)
        }
    }

    fun requestMicrophonePermission(callback: () -> Unit) {
        PermissionFlowCoordinator.request(
            host = this,
            requestSpec = PermissionFlowCoordinator.Request(
                permissions = arrayOf(Manifest.permission.RECORD_AUDIO),
                requestFeatureDescription = "需要申请获取麦克风权限，您选择继续后，可以录制音频用于发送聊天消息、和咨询师进行语音连麦。不授权上述权限，不影响其他功能使用。",
                disableFeatureDescription = "此功能需要麦克风权限才能正常使用，请在设置里面打开~",
                callback = MicrophonePermissionCallback(callback)
            )
        )
    }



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

            // Falls back to the raw value when good_rate is empty.
            var good_rate: String? = voiceRoomInfo?.good_rate
            if (!TextUtils.isEmpty(voiceRoomInfo?.good_rate)) {
                val rate = voiceRoomInfo?.good_rate.toString().toDouble()
                // A percent format multiplies by 100 and keeps at most two decimals, so 0.95
                // becomes "95%". Symbols follow the default locale.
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
            startAtmosphereRefresh()
            // follow_status 1 means the room is already followed, so the follow button is hidden.
            val hasFollowStatus = voiceRoomInfo?.follow_status != null && voiceRoomInfo?.follow_status == 1
            if (hasFollowStatus) {
                findViewById<TextView>(R.id.tv_follow).gone()
            } else {
                findViewById<TextView>(R.id.tv_follow).visible()
            }
            // Only the first call for a room adds the announcement and sends the enter message.
            // onNewIntent resets the flag on a room switch.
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

    fun setUserData(userList: ArrayList<VoiceRoomInfoBean.DataBean.UserList>) {
        // Cleared first so the new list replaces the old rows instead of adding to them.
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).clearAllData()
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).setDataList(userList)
    }

    fun unregisterEventBus() {
        // Unregisters only when registered, so it is safe to call more than once.
        if (c.f().o(this)) {
            c.f().A(this)
        }
    }

    fun updateImageMessage(reviewMessage: String) {
        val bean = Gson().fromJson(reviewMessage, CimImageReviewBean::class.java)
        if (imageReviewList.isNotEmpty()) {
            // The label sits on run, so the return below leaves every remaining iteration, not
            // just the current one.
            run forEach@ {
                // 遍历副本，循环中可以从列表里移除已处理的消息
                imageReviewList.toList().forEach {
                    if (bean != null && bean.message_id == it.dataBean.message_id) {
                        // Another user's image joins the chat only once it has review_status 1.
                        // The user's own image, already shown, is changed in place at its stored
                        // index when the status becomes 2.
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
                        // Returning to the label on run ends the whole scan at the first entry
                        // whose message_id matches. A match that fits neither branch stays in the
                        // list.
                        return@forEach
                    }
                }
            }
        }
    }

    //检查麦位状态
    fun checkMicQueueList(resp: VCQueueBean) {
        // Queue checks are handed to the UI thread because they update views.
        safeRunOnUiThread(CheckMicQueueListTask(resp, this))
    }

}
