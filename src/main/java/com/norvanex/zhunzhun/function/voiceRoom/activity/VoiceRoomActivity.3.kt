package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomDisplayRules
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomStatFormatter
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.RoomAtmosphereBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.invisible
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.AudioVolumeView
import com.norvanex.zhunzhun.widget.ShapeBlurView
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Date

class VoiceRoomActivity : BaseActivity() {
    private var atmosphereDisplayCount: Int? = null
    private var mChatResourceDataBean: ChatResourceBean.DataBean? = null
    private var pageViewDisplayType: String? = null
    private var pendingAutoWelcomeContent: String? = null
    private var privateOnSeat = false
    private var realUserOnMicSeat = false
    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    private var expert_id = ""
    var channel = ""

    private fun bindAssistantSeat(bean: VCQueueBean.DataBean?) {
        // A real user on the mic seat is never overwritten by the assistant placeholder.
        if (realUserOnMicSeat) return
        findViewById<CircleImageView>(R.id.iv_user_avatar).apply {
            borderWidth = 0
            setImageResource(R.drawable.icon_avatar_default_woman)
            visible()
        }
        findViewById<ImageView>(R.id.view_shangmai).gone()
        findViewById<TextView>(R.id.tv_user_name).apply {
            visible()
            // A null or empty nickname falls back to the default assistant name.
            text = bean?.nickname?.takeIf { it.isNotEmpty() } ?: "直播小助理"
        }
        findViewById<TextView>(R.id.tv_cancel_call).gone()
        findViewById<TextView>(R.id.tv_cancel_voice).gone()
        findViewById<TextView>(R.id.tv_consult_status).invisible()
        findViewById<TextView>(R.id.tv_talking_time).gone()
        findViewById<AudioVolumeView>(R.id.audio_volume_view1).invisible()
    }

    private fun bindLiveDisplay() {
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
            // The previous visibility is kept so the mic queue is re-queried only on a
            // visible-to-hidden change.
            val visibleBefore = topicCardVisible
            topicCardVisible = false
            // A real user on the seat is left untouched; only the assistant placeholder is reset.
            if (!realUserOnMicSeat) {
                seatAssistant = null
                assistantSeatShown = false
                resetUserView()
                findViewById<TextView>(R.id.tv_user_name).text = "连麦解惑"
            }
            findViewById<LinearLayout>(R.id.ll_topic_card).gone()
            if (visibleBefore) VoiceRoomManager.queryMicQueue(expert_id, channel)
            return
        }

        // The queue is queried once when the card turns visible, not on every rebind while it
        // stays visible.
        val topicBecameVisible = !topicCardVisible
        topicCardVisible = true
        applyEmptyMicSeat()
        if (topicBecameVisible) {
            VoiceRoomManager.queryMicQueue(expert_id, channel)
        }
        findViewById<LinearLayout>(R.id.ll_topic_card).visible()
        findViewById<TextView>(R.id.tv_topic_label).text = card?.label
        val body = card?.body
        // An empty body hides the view instead of leaving a blank line.
        if (body.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_topic_body).gone()
        } else {
            findViewById<TextView>(R.id.tv_topic_body).visible()
            findViewById<TextView>(R.id.tv_topic_body).text = card?.body
        }
    }

    private fun bindWeiguanCount(fallbackSize: Int?) {
        // Formatting failures are only logged and leave the previous text in place.
        try {
            // The atmosphere count wins, then the caller's fallback, then room_head; e.g. null, 12
            // and 30 show 12.
            val displayCount = atmosphereDisplayCount ?: fallbackSize ?: voiceRoomInfo?.room_head
            findViewById<TextView>(R.id.tv_weiguan_num).text = VoiceRoomStatFormatter.format(displayCount)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun changeRoomBg(resourceId: Int) {
        findViewById<ImageView>(R.id.voiceroom_bg).setImageResource(resourceId)
        findViewById<ShapeBlurView>(R.id.shape_blur_view).refresh()

        findViewById<ShapeBlurView>(R.id.select_image_blur_view).refresh()
    }

    private val roomInviteHandler = Handler(Looper.getMainLooper())
    private var roomInviteDialog:AlertDialog ?= null
    private var roomInviteRoundId:Long ?= null
    private var roomInviteExpireAt:Long ?= null
    private var inviteRoundConfirmed = false


    fun closeInviteTaken(){
        // The toast appears only if the dialog is on screen; the invite state is reset either way.
        if (roomInviteDialog?.isShowing == true){
            ToastUtils.showShort("已有用户接受邀请")
        }
        dismissRoomInvite()
    }

    private var topicCardVisible = false
    private var latestDisplayType: String? = null
    private var latestTopicText: String? = null
    private var latestSummary: String? = null
    private var latestShowLabel: Boolean? = null
    private var seatAssistant: VCQueueBean.DataBean? = null
    private var pageViewToken = 0
    private var pageViewDisplayReady = false
    var assistantSeatShown = false

    private fun dismissRoomInvite() {
        // Passing null removes every pending callback on this handler, so no timer from the old
        // round can fire later.
        roomInviteHandler.removeCallbacksAndMessages(null)
        roomInviteDialog?.dismiss()
        roomInviteDialog = null
        roomInviteRoundId = null
        roomInviteExpireAt = null
        inviteRoundConfirmed = false
    }

    private fun fetchLiveRoomDisplay() {
        if (channel.isEmpty()) return
        // The token is captured now so that a response arriving after pageViewToken has changed
        // does not report a page view for the wrong visit.
        val token = pageViewToken
        VoiceRoomManager.getLiveRoomDisplay(this, channel, {
            // The callback without a bean still marks the display ready and reports, so long as
            // the token still matches.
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
            // Display fields are updated even when the token is stale, so the latest response
            // always decides what the card shows.
            latestDisplayType = bean?.display_type
            latestTopicText = bean?.display_topic_text
            latestSummary = bean?.summary_text
            latestShowLabel = bean?.show_chatting_label
            // A null assistant_info clears seatAssistant; otherwise the assistant is wrapped as a
            // queue entry typed "topic_assistant".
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

    private fun fetchRoomAtmosphere() {
        if (isFinishing || isDestroyed || channel.isEmpty()) return
        // The channel is captured so a response for a channel that has since changed is dropped.
        val requestChannel = channel
        RetrofitUtils.getRoomAtmosphereRequest(this, requestChannel, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                // Responses of another type, or with no data, are ignored; failure and login
                // expiry do nothing.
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

    private fun flushPendingAutoWelcome() {
        val message = pendingAutoWelcomeContent ?: return
        reportAutoWelcome(message)
    }


    private fun handlePickedAlbumImage(localPath: String) {
        imgFilePath = localPath
        val suffix = FileUtils.getFileExtension(localPath)
        val supportedType = arrayOf("jpg","jpeg","png","bmp","webp")

        // Extensions outside this list are converted to JPEG, and the file name then takes the
        // extension of the converted path.
        if (!supportedType.contains(suffix)){
            imgFilePath = convertToJpeg(imgFilePath).toString()
        }
        // With user id 42 and time 123 this gives "img_userid_42_123.png".
        imgFileName = "img_userid_"+Global.USER_ID+"_"+Date().time+"."+ FileUtils.getFileExtension(imgFilePath)

        uploadImageFileToOSS(imgFileName,imgFilePath)
    }

    var imgFilePath = ""
    var imgFileName = ""



    fun hideInput(){
        val  inputMethodManager:InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken,0)
    }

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

    private fun initAllData() {
        VoiceRoomManager.getChatResource(this, expert_id) { resp ->
            if (resp.free_minute >= 5) {
                setFreeVoiceChat(true)
            }
            mChatResourceDataBean = resp
        }
        VoiceRoomManager.getChatRoomQuicklyQuestionsData {
            safeRunOnUiThread {
                findViewById<View>(R.id.rv_chatroom_quick_questions).visible()
                findViewById<FlexibleRecyclerView>(R.id.rv_chatroom_quick_questions)
                    .apply {
                        // The entry is inserted at index 0 of the received list, so it is always
                        // shown first.
                        it.add(
                            0, "双"
                        )
                        layoutManager = FlexboxLayoutManager(this@VoiceRoomActivity)
                        adapter = QuestionRecyclerViewAdapter(this@VoiceRoomActivity, it)
                    }
            }
        }
        loginAgoraIM()
        AgoraVoiceManager.getRtcToken(channel,false,{ result ->
            result?.let {
                Global.setAgoraData(this@VoiceRoomActivity,it.data.agora_app_id,it.data.agora_access_token,it.data.agora_channel_name)
                initAgoraVoiceEngine()
            }
        }, rtcTokenFailureCallback)

        VoiceRoomManager.getHistoryCimRecord(this,channel){
            // History is inserted at position 0, ahead of any messages already shown.
            findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).addDataList(it, 0)
        }

        HttpUtils.getDetailsByTalent(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                safeRunOnUiThread(initAllDataDetailsTask(data, this@VoiceRoomActivity));
            }

            // A failed details request is ignored and leaves the page as it is.
            override fun onFail() {

            }

            override fun onLoginExpired() {

            }
        })

        HttpUtils.scanExpert(expert_id, DateUtils.getCurrentTime().toString(), 3, initAllData7Callback())

    }
}
