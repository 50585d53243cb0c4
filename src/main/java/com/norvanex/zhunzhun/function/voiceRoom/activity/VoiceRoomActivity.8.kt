package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomBalanceManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.bean.ExpertReceiveVoiceChatBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.ReceiveVoiceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.UserExitVoiceRoom
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomQueueUpdateBean
import com.norvanex.zhunzhun.function.voiceRoom.captureRequestChatReporter
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomUserListView
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 语音房详情
 */
class VoiceRoomActivity : BaseActivity() {
    val TAG = VoiceRoomActivity::class.java.simpleName
    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
        private set
    var expert_id: String = ""
    private var vc_id: String = ""
    var channel: String = ""
    private var voiceType: String = "-1"
    var micNum = 0
        private set
    private var needMicType = -1
    private var needShowPrivateDialog = false
    private var ssdInfo = SsdReportVoiceRoomInfo()
    private var pageViewRoomReady = false
    var currentRole = 2//我的身份
    var voicingUserId = "" //正在连线的听友id
    var isOpenLivingFloatView = true

    /**
     * Sticky subscriber on the main thread, so events posted before this activity registered are
     * delivered on registration. Branches that call removeStickyEvent consume the event once; the
     * others can be redelivered to a later registration.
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
                launch(this, expert_id, channel)
                // voiceType "1" selects chat_price_2; any other value, including the initial "-1",
                // selects chat_price_1.
                val price = if (voiceType == "1") {
                    voiceRoomInfo?.chat_price_2
                } else {
                    voiceRoomInfo?.chat_price_1
                }
                SensorsDataAnalysis.PopWindow_LiveRoom("pop_balance_not_enough", ssdInfo)
                findViewById<View>(R.id.vr_recharge_tips).visible()
                rechargeTips()
                // price!! throws if room info has not arrived yet, because voiceRoomInfo is then
                // null.
                VoiceRoomBalanceManager.balanceNotEnough(this, expert_id, price!!, voiceType)
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_AUTO_MIC_QUEUE_RESULT" -> {
                // needMicType -1 means no mic request is pending, so a queue result is ignored.
                if (needMicType == -1) {
                    return
                }
                voiceType = needMicType.toString()
                val price = if (needMicType == 1) {
                    voiceRoomInfo?.chat_price_2
                } else {
                    voiceRoomInfo?.chat_price_1
                }
                // With an empty queue the private-chat tip is marked as due; the tip branch clears
                // the flag again.
                if (micNum == 0) {
                    needShowPrivateDialog = true
                }
                VoiceRoomManager.voiceRoomChat(this, expert_id, channel, price!!, voiceType)
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_QUERY_MIC_QUEUE_LIST_REQUEST" -> {
                // Animation is used only when content is exactly "0"; null or any other value
                // gives false.
                val hasAnim = if (event.content == null) {
                    false
                } else {
                    event.content == "0"
                }
                VoiceRoomManager.queryMicQueue(expert_id, channel, hasAnim)
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_AUDIENCE_INVITE" -> {
                onAudienceInvite(event.content)
            }
            "EVENT_MIC_QUEUE_LIST_RESULT" -> {
                checkMicQueueList(event.content)
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_GET_VOICE_ROOM_INFO" -> {
                val roomInfo = Gson().fromJson(event.content, VoiceRoomInfoBean.DataBean::class.java)
                // The return inside this let exits onEvent entirely, so handled is null only when
                // Gson yields null (null or empty content). Info for another channel therefore
                // leaves the activity slot untouched instead of clearing it.
                val handled = roomInfo?.let { info ->
                    val room = info.channel
                    // Info for a blank or different channel is ignored, so a stale response cannot
                    // overwrite this room's state.
                    if (room.isNullOrBlank() || info.channel != channel) {
                        return
                    }
                    voiceRoomInfo = info
                    // Disbanding does not stop this branch; tracking fields and views are still
                    // filled from the same info.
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
                            if (channel == requestChannel) {
                                // Room info is refetched only when the update names this channel;
                                // malformed JSON is caught and logged.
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
                // Only role 1 is switched off in RTC; the queue is refreshed whatever the role.
                if (currentRole == 1) {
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
                // Toast and login launch are skipped once the activity is no longer alive.
                if (ActivityUtils.isActivityAlive(this)) {
                    ToastUtils.showShort("登录过期，请重新登录")
                    finishAndRemoveTask()
                    // The login parameters carry this activity's class name as their channel.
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
                        SensorsDataAnalysis.User_RequestChat(expert_id, false, liveSessionId = voiceRoomInfo?.room_atmosphere?.live_session_id, reporter = requestChatReporter)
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
                    // A non-empty queue is shown bold in the highlight colour, e.g. micNum 3 shows
                    // "麦序3".
                    if (updateData.micNum > 0) {
                        findViewById<TextView>(R.id.tv_maixu).setTextColor(ContextCompat.getColor(this, R.color.maixu_text))
                        findViewById<TextView>(R.id.tv_maixu).paint.isFakeBoldText = true
                    } else {
                        findViewById<TextView>(R.id.tv_maixu).setTextColor(ContextCompat.getColor(this, R.color.hei01))
                        findViewById<TextView>(R.id.tv_maixu).paint.isFakeBoldText = false
                    }
                    findViewById<TextView>(R.id.tv_maixu).text = "麦序${updateData.micNum}"
                    // micNum is stored after the label is updated and before the queue is
                    // requested again.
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
                safeRunOnUiThread {
                    DialogUtils.showLoadingDialog(this)
                    // The Handler binds to the main looper because it is created inside
                    // safeRunOnUiThread. After 1000 ms the page closes only if needFinish was
                    // already true; otherwise this call just sets it, so the next close request
                    // finishes.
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
                // The floating view is disabled before the comment page opens.
                isOpenLivingFloatView = false
                VoiceRoomComment1Activity.launch(this, channel, "", expert_id)
            }
            "EVENT_UPDATE_IMAGE_REVIEW_RESULT" -> {
                // content!! throws when the event carries no content.
                updateImageMessage(event.content!!)
            }
            "END_VOICE_ROOM" -> {
                VoiceRoomBalanceManager.queryRemainTime(channel, vc_id, { })
            }
        }
    }

    fun onMemberExit(hangupUserId: String?) {
        // hangupUserId!! throws on null, so callers must pass an id.
        findViewById<VoiceRoomUserListView>(R.id.user_recycler_view).removeData(hangupUserId!!)
        // The isNotEmpty check is needed because contains("") is always true, and every exit would
        // then match the connected listener.
        if (voicingUserId.isNotEmpty() && hangupUserId.contains(voicingUserId)) {
            ThreadUtils.runOnUiThreadDelayed({ }, 1000L)
        }
    }
}
