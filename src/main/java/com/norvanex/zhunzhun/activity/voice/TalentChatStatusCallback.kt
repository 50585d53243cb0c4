/*
 * Handles the reply to a query of an expert's voice-chat status and decides what happens when the
 * user asks to talk to that expert. Each reply is handled on the UI thread. A limited-consume
 * code, an offline expert or a face-verifying expert ends the attempt with a report to
 * SensorsDataAnalysis.User_RequestChat. Other statuses go through VoiceRoomABTest, which picks an
 * opening type that either continues with VoiceChatManager.getExpertVoiceChatTime or shows the
 * busy dialog. Failure paths write VoiceChatManager.zz_is_success and zz_fail_reason before
 * reporting them, so those shared fields hold the latest failure.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.voiceBean.TalentVoiceStatusBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomABTest
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * @description 达人通话状态回调
 */
class TalentChatStatusCallback(activity: Activity, expertId: String?, expertAvatar: String?) :
    HttpUtils.HttpCallback {
    /**
     * Kept from the constructor so the later callbacks can reach the screen and the expert;
     * expertId may be null, and the report calls then send the text "null" through toString().
     */
    private val activity: Activity
    private val expertId: String?
    private val expertAvatar: String?

    init {
        this.activity = activity
        this.expertId = expertId
        this.expertAvatar = expertAvatar
    }

    /**
     * The reply is cast and read inside runOnUiThread, so toasts, dialogs and the shared
     * VoiceChatManager fields are touched on the main thread.
     */
    override fun onSuccess(data: Any?) {
        activity.runOnUiThread(Runnable {
            val voiceStatusBean: TalentVoiceStatusBean = data as TalentVoiceStatusBean
            // Code 1406 returns before getData() is read: it closes the loading dialog, shows a
            // limited-consume toast and reports reason "user limited consume".
            if (voiceStatusBean.state.getCode() == 1406) {
                DialogUtils.dismissLoadingDialog()
                AbScreenUtils.showToast(activity, activity.getString(R.string.limited_consume))

                //zz神策
                VoiceChatManager.zz_is_success = false
                VoiceChatManager.zz_fail_reason = "user limited consume"
                SensorsDataAnalysis.User_RequestChat(
                    expertId.toString(),
                    VoiceChatManager.zz_is_success,
                    VoiceChatManager.zz_fail_reason
                )
                return@Runnable
            }
            val voiceStatus: TalentVoiceStatusBean.DataBean = voiceStatusBean.getData()
            val status: String = voiceStatus.voice_status
            // The fail reason depends on is_delete, and the alert is sent only in the not-deleted
            // branch, as a side effect while the reason string is computed; a deleted expert
            // (is_delete == 1) gets no alert but still gets the add-expert tips below.
            if (status == "3") { //不在线
                DialogUtils.dismissLoadingDialog()
                VoiceChatManager.zz_is_success = false
                VoiceChatManager.zz_fail_reason =
                    if (voiceStatus.is_delete == 1) {
                        "expert is deleted"
                    } else {
                        if (expertId != null) {
                            // Type 0 alert to the expert; its result is ignored in every callback.
                            RetrofitUtils.sendSystemAlert(0, expertId, object : RetrofitHttpCallback {
                                override fun onSuccess(data: Any?) {
                                }

                                override fun onLoginExpired() {}
                                override fun onFail() {}
                            })
                        }
                        "expert is offline"
                    }

                //zz神策
                SensorsDataAnalysis.User_RequestChat(
                    expertId.toString(),
                    VoiceChatManager.zz_is_success,
                    VoiceChatManager.zz_fail_reason
                )
                // The tips need a non-null id, so a null expertId only produces the report.
                if (expertId != null) {
                    VoiceChatManager.showAddExpertTips(activity, expertId)
                }
            } else if (status == "4") { //正在人脸识别
                // Status "4" only reports and shows a toast; no alert is sent and no chat is
                // started.
                DialogUtils.dismissLoadingDialog()
                VoiceChatManager.zz_is_success = false
                VoiceChatManager.zz_fail_reason = "expert is doing face verification"
                //zz神策
                SensorsDataAnalysis.User_RequestChat(
                    expertId.toString(),
                    VoiceChatManager.zz_is_success,
                    VoiceChatManager.zz_fail_reason
                )
                AbScreenUtils.showToast(activity, "达人正在人脸识别中，请稍后尝试连麦~");
            } else {
                //插队按钮
                VoiceChatActivity.isPriorityCall = voiceStatus.isCan_priority_call()
                // The AB result arrives in a callback, and getOpenVoiceRoomType combines it with
                // the status. The values "1", "2" and "3" are the ones VoiceChatTimeCallback
                // switches on as openVoiceType. Any value the when does not list falls to the
                // empty else branch, so nothing happens.
                VoiceRoomABTest.getABTestState { isFlourish: Boolean ->
                    val openVoiceRoomType =
                        VoiceRoomABTest.getOpenVoiceRoomType(status, isFlourish)
                    when (openVoiceRoomType) {
                        "1" -> {
                            // Type "1" closes the loading dialog itself and logs a live-room click
                            // with the expert id, the channel and vc type "1" under the activity
                            // title; types "2" and "3" leave the dialog open when they ask for
                            // chat time.
                            DialogUtils.dismissLoadingDialog()
                            val info: SsdReportVoiceRoomInfo = SsdReportVoiceRoomInfo()
                            info.zz_expert_id = expertId
                            info.zz_chat_id = voiceStatus.getChannel()
                            info.zz_vc_type = "1"
                            SensorsDataAnalysis.ButtonClick_Liveroom(
                                activity.title.toString(),
                                "button_liveroom",
                                info
                            )
                            VoiceChatManager.getExpertVoiceChatTime(
                                activity,
                                expertId,
                                "1",
                                null,
                                voiceStatus.getSpecial_chat_mode() //zz特殊语聊，连麦
                            )
                        }

                        "2" -> {
                            VoiceChatManager.getExpertVoiceChatTime(
                                activity,
                                expertId,
                                "2",
                                null,
                                voiceStatus.getSpecial_chat_mode() //zz特殊语聊，连麦
                            )
                        }

                        "3" -> {
                            VoiceChatManager.getExpertVoiceChatTime(
                                activity,
                                expertId,
                                "3",
                                null,
                                voiceStatus.getSpecial_chat_mode() //zz特殊语聊，连麦
                            )
                        }

                        "4" -> {
                            //达人不空闲
                            DialogUtils.dismissLoadingDialog()
                            VoiceChatManager.zz_is_success = false
                            VoiceChatManager.zz_fail_reason = "expert is not free"

                            //zz神策
                            SensorsDataAnalysis.User_RequestChat(
                                expertId.toString(),
                                VoiceChatManager.zz_is_success,
                                VoiceChatManager.zz_fail_reason
                            )
                            // The type 1 alert is sent only with a non-null id; the connecting
                            // dialog is shown either way.
                            if (expertId != null) {
                                RetrofitUtils.sendSystemAlert(
                                    1,
                                    expertId,
                                    object : RetrofitHttpCallback {
                                        override fun onSuccess(data: Any?) {
                                        }

                                        override fun onLoginExpired() {}
                                        override fun onFail() {}
                                    }
                                )
                            }
                            VoiceDialogManager.showExpertVoiceConnectingDialog(
                                activity,
                                expertId,
                                expertAvatar
                            )
                        }

                        else -> {}
                    }
                }
            }
        })
    }

    /**
     * Login expiry closes the loading dialog, clears stored user data, then opens LoginActivity
     * with a default LoginParamsBean serialized by Gson; no chat report is sent.
     */
    override fun onLoginExpired() {
        activity.runOnUiThread(Runnable {
            DialogUtils.dismissLoadingDialog()
            Global.clearUserData(activity)
            AbScreenUtils.showToast(activity, "登录过期，请重新登录~")
            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
        })
    }

    /**
     * A network failure only closes the dialog and reports reason "network error"; no toast is
     * shown here.
     */
    override fun onFail() {
        activity.runOnUiThread(Runnable {
            DialogUtils.dismissLoadingDialog()
            VoiceChatManager.zz_is_success = false
            VoiceChatManager.zz_fail_reason = "network error"
            //zz神策
            SensorsDataAnalysis.User_RequestChat(
                expertId.toString(),
                VoiceChatManager.zz_is_success,
                VoiceChatManager.zz_fail_reason
            )
        })
    }
}
