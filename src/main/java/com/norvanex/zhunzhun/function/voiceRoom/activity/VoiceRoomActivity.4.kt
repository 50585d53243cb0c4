package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import c8.c
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.adapter.QuickQuestionsAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager
import com.norvanex.zhunzhun.dependencies.agora.AgoraVoiceManager
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.voiceRoom.RoomInviteRules
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.bean.AudienceInvitePopupBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.AudioVolumeView

import de.hdodenhof.circleimageview.CircleImageView

import io.agora.rtc2.UserInfo

class VoiceRoomActivity : BaseActivity() {

    private var ssdInfo = SsdReportVoiceRoomInfo()

    private var needShowPrivateDialog = false
    private var expertRtcUserInfo: UserInfo? = null

    private var inviteRoundConfirmed = false
    private var roomInviteRoundId: Long? = null
    private var roomInviteExpireAt: Long? = null

    internal var roomInviteDialog: AlertDialog? = null
    internal var selfAcceptedInvite = false

    private var quickQuestionsAdapter: QuickQuestionsAdapter? = null
    private var quickQuestionList: MutableList<String> = mutableListOf()

    internal fun initUserView(bean: VCQueueBean.DataBean) {
        // The border is at least 1 px, because toInt() of a density below 1 gives 0.
        findViewById<CircleImageView>(R.id.iv_user_avatar).borderWidth =
            resources.displayMetrics.density.toInt().coerceAtLeast(1)
        if (bean.user_id == Global.USER_ID) {

            if (bean.mic_status == 2) {
                fillBroadcasterUI(bean)
            } else if (bean.mic_status == 1 || bean.mic_status == 3) {
                // Own call is still ringing or connecting
                findViewById<ImageView>(R.id.view_shangmai).gone()
                findViewById<TextView>(R.id.tv_user_name).gone()
                findViewById<CircleImageView>(R.id.iv_user_avatar).visible()
                findViewById<TextView>(R.id.tv_cancel_call).visible()
                findViewById<TextView>(R.id.tv_cancel_voice).gone()
                findViewById<TextView>(R.id.tv_talking_time).gone()
                findViewById<TextView>(R.id.tv_consult_status).text = getString( if( bean.mic_status==3) R.string.vr_connecting else R.string.vr_calling)
                findViewById<TextView>(R.id.tv_consult_status).visible()
                Glide.with(this@VoiceRoomActivity)
                    .load(Global.USER_AVATAR)
                    .placeholder(R.drawable.touxiang_load)
                    .error(R.drawable.icon_avatar_default_woman).into(findViewById<CircleImageView>(R.id.iv_user_avatar))
                InnerMessageManager.stopInnerMessageShow()
                expertRtcUserInfo?.let { AgoraVoiceManager.muteRemoteAudioStream(it.uid, false) }
                AgoraVoiceManager.stopAudioMixing()
                // The private layout needs vc_type "1" and an agora_uid other than -1. Otherwise
                // the normal background is used.
                if (bean.vc_type == "1" && bean.agora_uid != -1) {
                    changeRoomBg(R.mipmap.private_room_bg)
                    "initUserView: 私密连麦-needShowPrivateDialog:$needShowPrivateDialog"
                    if (needShowPrivateDialog) {
                        c.f().t(AnyEvent("EVENT_SHOW_PRIVATE_CHAT_TIP_DIALOG"))
                    }
                } else {
                    changeRoomBg(R.mipmap.normal_room_bg)
                }
            } else {
                resetUserView()
            }
        } else {
            // In private sessions, other users see a fixed avatar and label instead of the
            // speaker's profile.
            Glide.with(this@VoiceRoomActivity)
                .load(if(bean.vc_type=="1") R.drawable.private_user_avatar else bean.avatar)
                .placeholder(R.drawable.touxiang_load)
                .error(R.drawable.icon_avatar_default_woman).into(findViewById<CircleImageView>(R.id.iv_user_avatar))
            // A null or empty nickname falls back to the user id, so user 42 shows "用户42".
            findViewById<TextView>(R.id.tv_user_name).text = if (bean.vc_type == "1") "私密连麦中" else bean?.nickname.takeUnless { it.isNullOrEmpty() }?:"用户${bean.user_id}"
            voicingUserId = "${bean?.user_id}"
            findViewById<CircleImageView>(R.id.iv_user_avatar).visible()
            findViewById<ImageView>(R.id.view_shangmai).gone()
            findViewById<TextView>(R.id.tv_user_name).visible()
            findViewById<TextView>(R.id.tv_consult_status).visible()
            findViewById<TextView>(R.id.tv_talking_time).visible()
            findViewById<TextView>(R.id.tv_cancel_call).gone()
            findViewById<TextView>(R.id.tv_cancel_voice).gone()
            if (bean?.mic_status == 1 || bean?.mic_status ==3) {
                findViewById<TextView>(R.id.tv_talking_time).gone()
                findViewById<TextView>(R.id.tv_consult_status).text = getString( if( bean?.mic_status==3) R.string.vr_connecting else R.string.vr_calling)
                changeRoomBg(R.mipmap.normal_room_bg)
                AgoraVoiceManager.muteRemoteAudioStream(expertRtcUserInfo?.uid!!, false)
                AgoraVoiceManager.stopAudioMixing()
                InnerMessageManager.stopInnerMessageShow()
            } else if (bean?.mic_status == 2) {
                this.startVoiceTimer(bean)
                findViewById<TextView>(R.id.tv_talking_time).visible()
                findViewById<TextView>(R.id.tv_consult_status).text = getString(R.string.vr_consulting)
                InnerMessageManager.stopInnerMessageShow()
                // For a private call seen by another user, both the speaker and the expert are
                // muted locally. Audio mixing plays instead, and the volume meter is held at 0.
                if (bean.vc_type == "1" && bean.agora_uid != -1) {
                    AgoraVoiceManager.muteRemoteAudioStream(bean.agora_uid,  true)
                    expertRtcUserInfo?.let { AgoraVoiceManager.muteRemoteAudioStream(it.uid, true) }
                    // Mixing is started only when AUDIO_MIXING_STATE is not 710.
                    if (AUDIO_MIXING_STATE != 710) AgoraVoiceManager.startAudioMixing()
                    findViewById<AudioVolumeView>(R.id.audio_volume_view).setVolume(0)
                    changeRoomBg(R.mipmap.private_room_bg)
                } else {
                    AgoraVoiceManager.muteRemoteAudioStream(bean.agora_uid,  false)
                    AgoraVoiceManager.muteRemoteAudioStream(expertRtcUserInfo?.uid!!,  false)
                    AgoraVoiceManager.stopAudioMixing()
                    changeRoomBg(R.mipmap.normal_room_bg)
                }
            } else {
                // Any mic_status other than 1, 2 or 3 clears the user area.
                resetUserView()
            }
        }
    }

    private fun loginAgoraIM() {
        AgoraChatManager.setAgoraChatManagerListener(channel, agoraChatManagerListener)
        // Login success and failure are both ignored here.
        AgoraChatManager.login({ }, { })
    }

    private fun onAudienceInvite(jsonStr: String) {
        // Malformed JSON drops the push without any feedback.
        val bean = runCatching { Global.gson.fromJson(jsonStr, AudienceInvitePopupBean::class.java) }.getOrNull() ?: return
        if (bean.channel != channel) return
        val expireAt = bean.expire_at_ms ?: return
        // The push is judged with a fixed "active" status against its own expiry. A stale push
        // closes the dialog only when it belongs to the round currently held.
        if (!RoomInviteRules.canShow("active", expireAt, System.currentTimeMillis())) {
            if (roomInviteRoundId == bean.invite_round_id) dismissRoomInvite()
            return
        }
        // A push without a round id is dropped. A missing free_minute becomes 0.
        presentRoomInvite(bean.invite_round_id ?: return, bean.free_minute ?: 0, expireAt)
    }

    private fun onRoomInviteSnapshot(invite: VoiceRoomInfoBean.DataBean.CurrentRoomInvite?) {
        // The held round id counts only while the invite dialog is showing, so a dismissed dialog
        // behaves as if no round is held.
        val roundId = roomInviteRoundId.takeIf { roomInviteDialog?.isShowing == true }
        if (invite == null) {
            // A null snapshot means the room has no invite. The "expired" toast appears only if an
            // earlier snapshot confirmed the visible round and this user did not accept it.
            if (roundId != null && inviteRoundConfirmed && !selfAcceptedInvite) {
                ToastUtils.showShort("邀请已失效")
                dismissRoomInvite()
            }
            return
        }
        val now = System.currentTimeMillis()
        val sameRound = invite.invite_round_id == roundId
        // Confirming the round lets a later null snapshot report it as expired instead of closing
        // it without notice.
        if (sameRound && RoomInviteRules.canShow(invite.status, invite.expires_at ?: 0L, now)) inviteRoundConfirmed = true

        if (RoomInviteRules.isLocked(invite.status)) {
            // A locked round shows "taken" only to a user with the dialog open who did not accept
            // it. Every other case closes quietly.
            if (roundId != null && !selfAcceptedInvite) closeInviteTaken() else dismissRoomInvite()
            return
        }
        // The invite is still showable, so the dialog is left as it is.
        if (RoomInviteRules.canShow(invite.status, invite.expires_at ?: 0L, now)) return
        // The round ended before its local expiry time and not through this user's own acceptance,
        // so it is shown as taken. After expiry it just closes. With roomInviteExpireAt 10000, a
        // snapshot at 8000 calls closeInviteTaken and one at 12000 calls dismissRoomInvite.
        if (sameRound && !selfAcceptedInvite && now < (roomInviteExpireAt ?: 0L)) {
            closeInviteTaken()
            return
        }
        dismissRoomInvite()
    }

    private fun onTapLiveroomActivity() {
        if (Global.isFastClick(800)) return
        val url = activitySlot?.jump_url
        // A null or empty jump_url makes the tap do nothing, and nothing is tracked.
        if (url.isNullOrEmpty()) return
        SensorsDataAnalysis.PopWindowClick_Liveroom("pop_liveroom_activity", "confirm")
        val finalUrl = appendExpertIdIfAbsent(url, expert_id)
        // The case-insensitive "http" prefix also matches https. Other links go to the in-app link
        // decoder.
        if (finalUrl.startsWith("http", true)) {
            MajorFestivalActivity.launch(this, finalUrl, null, "", 3)
        } else {
            JumpClickActivity.decodeLink(this, url)
        }
    }




    private fun initQuickQuestionsRv() {
        quickQuestionsAdapter = QuickQuestionsAdapter(quickQuestionList)
        findViewById<RecyclerView>(R.id.rv_questions).layoutManager = LinearLayoutManager(this@VoiceRoomActivity, LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rv_questions).adapter = quickQuestionsAdapter
        // The adapter was built on quickQuestionList, so position indexes that same list.
        quickQuestionsAdapter?.setOnItemClickListener { adapter, view, position ->
            if (Global.isFastClick(800)) {
                return@setOnItemClickListener
            }
            val currentTimeMillis = System.currentTimeMillis()
            // This is a second throttle of one quick question per second. A tap at 5000 after one
            // at 4100 is dropped, and a tap at 5100 is sent. The initial -1 lets the first tap
            // through.
            if (currentTimeMillis - clickSendTextTimestamp < 1000) {
                return@setOnItemClickListener
            }
            clickSendTextTimestamp = currentTimeMillis
            SensorsDataAnalysis.ButtonClick_Liveroom(TAG,"button_live_quickmessage", ssdInfo)
            VoiceRoomManager.sendCimMessage(
                this@VoiceRoomActivity,
                CimHistoryRecordResp.DataBean(
                    0,
                    channel,
                    Global.USER_ID,
                    "",
                    Message.TYPE_TEXT,
                    quickQuestionList[position],
                    if (voiceType == "1") 1 else 0,
                    0,
                    0,
                    0,
                    Global.USER_NAME,
                    Global.USER_AVATAR,
                    CimHistoryRecordResp.CimExtraInfo()
                ), { }
            )
        }
    }


    private var channel = "" //当前房间频道
    private var voiceType = "-1" //是否是私密连麦 1是其他都不是
    internal var voicingUserId = ""
    private var mic_status = -1
    private var clickSendTextTimestamp = -1L
    private var AUDIO_MIXING_STATE = 713
    private val TAG = VoiceRoomActivity::class.java.simpleName
    private var expert_id = ""
    private var activitySlot: VoiceRoomInfoBean.DataBean.LiveroomActivity? = null

}
