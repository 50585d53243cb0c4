package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.QuickQuestionsAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomVisitContext
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.utils.VoiceRoomChatManager
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomPrimaryMenuView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomUserListView
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.AudioVolumeView

import de.hdodenhof.circleimageview.CircleImageView

class VoiceRoomActivity : BaseActivity() {

    var channel = ""//频道id

    var mic_status = -1

    private var voicingUserId: String = ""//通话中的用户id

    var vc_id = ""

    var ssdInfo = SsdReportVoiceRoomInfo()//埋点需要的数据

    var mRingtonePlayer: MediaPlayer? = null

    var isFreeVoiceChat = false

    var agoraUid: Int = 0

    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null

    val roomVisitContext = LiveRoomVisitContext()

    var micNum = 0

    var userMicIndex = 0
    var quickQuestionList: MutableList<String> = mutableListOf()
    var quickQuestionsAdapter: QuickQuestionsAdapter? = null
    private val atmosphereHandler = Handler(Looper.getMainLooper())

    var needFinish = true
    var needStay = true
    var stayStartTime = 0L
    var stayEndTime = 0L

    var expert_id = ""

    var AUDIO_MIXING_STATE = 713

    var voiceType = "-1"

    private val liveDisplayHandler = Handler(Looper.getMainLooper())

    private var roomInviteRoundId: Long? = null

    override fun getContentView(): Int {
        return R.layout.activity_voice_room
    }

    var imageReviewList: ArrayList<CimHistoryRecordResp.CimImageReviewMessage> = arrayListOf()

    /**
     * The back key is swallowed, and with no super call it never finishes the activity.
     */
    override fun onBackPressed() {

    }

    /**
     * Shows the local user as the current speaker. It runs on the UI thread, so callers may invoke
     * it from SDK callbacks. A null bean leaves mic_status unknown.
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
                // A null bean or any mic_status other than 1 closes the private chat dialog.
                if (bean?.mic_status ==null ||bean?.mic_status!=1){
                    VoiceRoomDialogUtils.dismissVoiceRoomPrivateChatDialog()
                }
            }else{
                findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view).showNormalVoiceView()
                changeRoomBg(R.mipmap.normal_room_bg)
            }
            findViewById<AudioVolumeView>(R.id.audio_volume_view1).visible() // 置为展示
            // The value 2 marks the local user as the one on the mic, matching voicingUserId
            // below.
            mic_status = 2
            voicingUserId = Global.USER_ID
            findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).changeVoicingUser(voicingUserId, true)
        }
    }

    /**
     * Plays the connect tone once. completeCallback runs on completion and also when the asset
     * cannot be opened or played, so the caller's next step never depends on the tone.
     */
    private fun playRingtone(completeCallback:()->Unit) {
        safeRunOnUiThread {
            // The player is created lazily and reused across calls.
            if (null == mRingtonePlayer) {
                Log.d(TAG, "playRingtone 重新创建")
                mRingtonePlayer = MediaPlayer()
            }
            // 获取assets目录下的要播放的音频文件
            Log.e(TAG, "playRingtone 开始")
            val assetsMg: AssetManager = assets
            try {
                val afd: AssetFileDescriptor = assetsMg.openFd("connect_voice.mp3")
                // A reused player may be stopped or completed, and MediaPlayer only accepts
                // setDataSource from the idle state, so reset() must come first.
                mRingtonePlayer?.reset()
                mRingtonePlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                mRingtonePlayer?.prepare()
                mRingtonePlayer?.start()
                mRingtonePlayer?.setOnCompletionListener {
                    stopPlayRington()
                    completeCallback()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "playRingtone: ")
                // A failed open or prepare still runs the callback, so the role switch still
                // happens without the tone.
                completeCallback()
            }
        }
    }

    private fun stopAtmosphereRefresh() {
        // A null token removes every pending callback and message on this handler.
        atmosphereHandler.removeCallbacksAndMessages(null)
    }

    private val liveDisplayTask = object : Runnable {
        override fun run() {
            fetchLiveRoomDisplay()
            // The fetch runs first and the next run is scheduled 30,000 ms later, so polling
            // continues until stopLiveDisplayPoll removes the pending run.
            liveDisplayHandler.postDelayed(this, 30_000)
        }
    }

    private fun stopLiveDisplayPoll() {
        // This removes only this task; other posts on liveDisplayHandler stay queued.
        liveDisplayHandler.removeCallbacks(liveDisplayTask)
    }

    private fun stopPlayRington() {
        // stop() leaves the player stopped, and the next playRingtone resets it before reuse.
        runOnUiThread {
            if (null != mRingtonePlayer) {
                mRingtonePlayer?.stop()
                Log.e(TAG, "stopPlayRington: ")
            }
        }

    }

    private fun subscribeChannel(){
        AgoraChatManager.subscribe(
            channel,
            { },
            { }
        )
    }

    private fun sendEnterVoiceRoom() {

        VoiceRoomChatManager.sendEnterVoiceRoom(channel, success= {

            safeRunOnUiThread {
                // The channel is subscribed only after the enter message succeeds; on error no
                // subscription is made.
                subscribeChannel()
            }

        },error = { msg, exception ->
            Log.d(TAG, "sendCustomMessage失败: content = ${msg.message_content}")
            safeRunOnUiThread {
                Log.e(TAG, "sendEnterVoiceRoom: ${exception?.errorDescription}")
            }
        })

    }

    private fun setRtcRoleAction(channelName: String,playRingTone:Boolean){
        val callback: (RtcTokenBean?) -> Unit = callback@{
            // A null token result leaves the stored credentials and the client role unchanged.
            if (it==null){
                return@callback
            }
            // The credentials are stored and the token renewed before any role change, so the
            // switch runs with the new token.
            Global.setAgoraData(this,it.data.agora_app_id,it.data.agora_access_token,it.data.agora_channel_name)
            AgoraVoiceManager.renewToken(it.data.agora_access_token)
            if (playRingTone) {
                // play the connected tone, then take the broadcaster role
                playRingtone { AgoraVoiceManager.setClientRole(1, channelName) }
            } else {
                // audience role
                AgoraVoiceManager.setClientRole(2, channelName)
            }
        }

        val failureCallback: () -> Unit = {
            Log.e(TAG, "申请频道失败 $channelName")
        }

        AgoraVoiceManager.getRtcToken(channelName,playRingTone,callback,failureCallback)
    }

}
