package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ServerCallbackReturnBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.MicQueueRules
import com.norvanex.zhunzhun.function.voiceRoom.PreviewImageDialog
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomSelectActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.ReceiveVoiceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomUserListView
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.UploadFileUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import de.hdodenhof.circleimageview.CircleImageView
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

// This part of VoiceRoomActivity holds its view click wiring, invite and timer handling,
// voice status updates, image upload to OSS and the close and JPEG conversion helpers.
// Members used here but declared in other parts:
//   companion object (TAG)
//   private val timerTask: Runnable
//   private fun bindWeiguanCount(fallbackSize: Int?)
//   private fun fetchLiveRoomDisplay()
//   private fun fetchRoomAtmosphere()
//   fun setRtcRole(s: String, z: Boolean)
//   fun getNewImagePath(originalImagePath: String, newExtension: String): String
//   fun checkMicQueueList(resp: VCQueueBean)
class VoiceRoomActivity : BaseActivity() {

    private var previewImageDialog: PreviewImageDialog? = null //预览大图
    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    var expert_id: String = ""
    var ssdInfo = SsdReportVoiceRoomInfo()
    var vc_id: String = ""

    var mRingtonePlayer: MediaPlayer? = null
    var mic_status: Int = -1  //当前用户的麦序状态
    private var isOpenLivingFloatView: Boolean = true  //进入声聊选择红娘的面板后，是否打开直播态浮窗
    private var taskCount = 0 //时间计时器，单位：秒

    var channel: String = ""
    var agoraUid: Int = 0
    var voiceType: String = "-1" //是否是私密房 1私密 2公开
    private var isShownInviteDialog = false //是否显示了邀请连麦的确认弹窗

    private val timerHandler = Handler(Looper.getMainLooper())
    private val atmosphereHandler = Handler(Looper.getMainLooper())
    private val liveDisplayHandler = Handler(Looper.getMainLooper())

    private val liveDisplayTask = object : Runnable {
        override fun run() {
            fetchLiveRoomDisplay()
            // The task reposts itself, so it keeps running until its callbacks are removed from
            // liveDisplayHandler.
            liveDisplayHandler.postDelayed(this, 30000L)
        }
    }

    private val atmosphereTask = object : Runnable {
        override fun run() {
            fetchRoomAtmosphere()
            // The task reposts itself every 10 s until atmosphereHandler's callbacks are removed.
            atmosphereHandler.postDelayed(this, 10000L)
        }
    }

    private val lock = Any()
    private val isUpdateVoiceStatus = AtomicBoolean(false)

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
        // go_to_recharge is looked up inside the vr_recharge_tips view, not from the activity
        // root.
        findViewById<View>(R.id.vr_recharge_tips).findViewById<TextView>(R.id.go_to_recharge).setOnClickListener(this) //前去充值

        //消息列表点击监听
        findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).setDelegate(object : ChatroomMessagesView.ChatroomMessagesViewDelegate {

            override fun onItemClickListener(message: CimHistoryRecordResp.DataBean) {
                //点击图片预览大图
                if (message.message_type == Message.TYPE_IMG) {
                    // Any open preview is dismissed first so at most one is shown. Images sent by
                    // other users are not previewed.
                    previewImageDialog?.dismiss()
                    if (message.s_id != Global.USER_ID) {
                        return
                    }
                    previewImageDialog = PreviewImageDialog(this@VoiceRoomActivity, message.message_content, message.s_id != Global.USER_ID)
                    previewImageDialog?.show()
                }
            }
        })

        //用户列表数据变化时刷新围观人数
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).setListener(object : VoiceRoomUserListView.VoiceRoomUserListViewListener {
            override fun updateDataSize(count: Int) {
                // The list's new size is passed as the fallback count for the viewer number.
                bindWeiguanCount(count)
            }
        })
    }

    private fun showInviteVoiceDialog(message: Message) {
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
                    isOpenLivingFloatView = false

                    //选择红娘
                    VoiceRoomSelectActivity.launch(
                        this@VoiceRoomActivity,
                        Gson().toJson(voiceRoomInfo),
                        "2",
                        1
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

    private fun startAtmosphereRefresh() {
        // Clears every callback on this handler before rescheduling, so repeated calls never start
        // a second refresh chain. The first fetch runs after 10 s, not immediately.
        atmosphereHandler.removeCallbacksAndMessages(null)
        // 10秒后开始定时刷新
        atmosphereHandler.postDelayed(atmosphereTask, 10000L)
    }

    private fun startLiveDisplayPoll() {
        // Unlike the atmosphere refresh, this one fetches at once and then every 30 s. The removal
        // keeps a single polling chain.
        liveDisplayHandler.removeCallbacks(liveDisplayTask)
        fetchLiveRoomDisplay()
        liveDisplayHandler.postDelayed(liveDisplayTask, 30000L)
    }

    private fun startVoiceTimer(startTimeBean: VCQueueBean.DataBean? = null) {
        // Stopping first removes any pending timer tick so two ticks never run at once. It also
        // resets taskCount to 0, which is the value used when start_time is missing.
        stopVoiceTimer()
        startTimeBean?.start_time?.toLong()?.let { value ->
            // 开始时间可能是毫秒级，统一换算成秒
            val startSeconds = if (value > 10_000_000_000L) value / 1_000 else value
            // Elapsed seconds since start. This goes negative if the device clock is behind the
            // start time, and the next line clamps it.
            taskCount = (System.currentTimeMillis() / 1000 - startSeconds).toInt()
        }
        if (taskCount < 0) taskCount = 0
        findViewById<TextView>(R.id.tv_talking_time).text = VoiceChatActivity.getTimeString(taskCount)
        // The label already shows the current count, so the first tick is posted one second later.
        timerHandler.postDelayed(timerTask, 1000)
    }

    private fun stopPlayRingtonLambda() {
        // After stop and release the player is set to null, so repeated calls do nothing.
        if (mRingtonePlayer != null) {
            mRingtonePlayer?.apply {
                stop()
                release()
            }
            mRingtonePlayer = null
        }
    }

    private fun stopVoiceTimer() {
        // Removes every pending message on timerHandler, not only timerTask.
        timerHandler.removeCallbacksAndMessages(null)
        taskCount = 0
    }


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
    private fun updateVoiceStatus(receiveBean: ReceiveVoiceBean) {
        vc_id = receiveBean.vc_id
        if (receiveBean.user_id == Global.USER_ID) {
            // The lock and flag allow only one mic queue query at a time for the user's own
            // status. Own updates that arrive while a query is pending are dropped, not queued.
            synchronized(lock) {
                if (!isUpdateVoiceStatus.get()) {
                    isUpdateVoiceStatus.set(true)
                    RetrofitUtils.queryMicQueueRequest(expert_id, channel, object : RetrofitHttpCallback {
                        override fun onSuccess(result: Any?) {
                            // If the result is not a VCQueueBean or has no data, nothing is
                            // checked, but the flag is still cleared.
                            val bean = result as? VCQueueBean
                            bean?.data?.let { list ->
                                val first = list.firstOrNull { !MicQueueRules.isAssistant(it.participant_type, it.user_id) }
                                if (first != null && first.user_id == Global.USER_ID) {
                                    when (first.mic_status) {
                                        // When the user is at the head with status 1 or 3, the RTC
                                        // role is set and voiceType is recorded as "1" for private
                                        // or "2" for public. Every other case goes through
                                        // checkMicQueueList.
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
                            // Every callback path (success, fail, login expired) clears the flag.
                            // A new path that skipped this would stop all later own-status updates
                            // from querying.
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
            // user_id must be a numeric string; toInt() throws NumberFormatException otherwise.
            AgoraVoiceManager.muteRemoteAudioStream(receiveBean.user_id.toInt(), receiveBean.isPrivate)
        }
    }


    //解析麦序队列 JSON 后检查麦序
    fun checkMicQueueList(json: String?) {
        if (json.isNullOrBlank()) return
        // Blank input, input that is not a JSON object, and parse failures are all ignored without
        // any check.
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
            null, channel, agoraUid, 106, Global.USER_ID, vc_id,
            {
                // Both lambdas go to userChannelAction with action code 106. This one relaunches
                // the app if it is in the background.
                if (!AppUtils.isAppForeground()) {
                    Log.d(TAG, "closePage: app is in background, launch app")
                    AppUtils.launchApp(packageName)
                }
            },
            {
                safeRunOnUiThread(
                    this@VoiceRoomActivity,
                    {
                        // Runs on the UI thread and finishes every VoiceRoomActivity instance, not
                        // just this one.
                        ActivityUtils.finishActivity(VoiceRoomActivity::class.java)
                    }
                )
            }
        )

    }

    private fun uploadImageFileToOSS(multiMediaFilePath: String, ssd_channel: String) {
        val extraInfo = CimHistoryRecordResp.CimExtraInfo().apply {
            // imgFileName is read here, so it must be assigned before this method is called.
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
                s_name = Global.USER_NAME,
                s_avatar = Global.USER_AVATAR,
                extra = extraInfo
            )

        DialogUtils.showLoadingDialog(this@VoiceRoomActivity)
        UploadFileUtils.uploadVoiceChatImageFileToOss(
            this@VoiceRoomActivity,
            reportMessage,
            ssd_channel, multiMediaFilePath,
            object : OSSPutObject.OnUploadListener {
                override fun onProgressChanged(progress: Int) {}
                // The failure callback may arrive off the main thread, so dismissing the dialog is
                // posted to the UI thread.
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

    var imgFileName: String = ""

    // 将图片转换为JPEG格式
    fun convertToJpeg(originalImagePath: String?): String? {
        val bitmap = BitmapFactory.decodeFile(originalImagePath)
        val newImagePath = getNewImagePath(originalImagePath!!, "jpg")

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(newImagePath)
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        Log.d("VoiceRoomActivity", "newImagePath: $newImagePath")
        // The new path is returned whether or not the write succeeded, because an IOException is
        // only printed.
        return newImagePath
    }
}
