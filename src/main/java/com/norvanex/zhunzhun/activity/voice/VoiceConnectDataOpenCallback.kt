/*
 * Handles the voice-connect data response and decides whether the call screen opens. On success it
 * stores the Agora app id, token and channel in Global. If Kryonet is connected it launches
 * VoiceChatActivity at once. Otherwise it starts Kryonet again and polls in a coroutine for up to
 * 5 seconds, while a loading dialog offers to cancel. Every outcome sets
 * VoiceChatManager.zz_is_success and zz_fail_reason before reporting User_RequestChat.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.bean.voiceBean.VoiceConnectDataBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.adolescentModel.TeenImRestrictionGuard
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class VoiceConnectDataOpenCallback(
    private val activity: Activity?,
    private val expertId: String?
) :
    HttpUtils.HttpCallback {
    /**
     * All work runs on the UI thread. If activity is null, nothing happens, not even dismissing
     * the loading dialog.
     */
    override fun onSuccess(`object`: Any?) {
        activity?.runOnUiThread {
            // A blocked expert ends the flow here. Only the loading dialog is dismissed; no Agora
            // data is stored and nothing is reported.
            if (TeenImRestrictionGuard.block(activity, expertId)) {
                DialogUtils.dismissLoadingDialog()
                return@runOnUiThread
            }
            // Any exception here, such as a failed cast or a null expertId reaching !!, is only
            // printed, and the user stays on the current screen.
            try {
                DialogUtils.dismissLoadingDialog()
                val dataBean = `object` as VoiceConnectDataBean.DataBean

                //agora相关参数处理
                Global.setAgoraData(
                    activity,
                    dataBean.agora_app_id,
                    dataBean.agora_access_token,
                    dataBean.agora_channel_name,
                    expertId,
                    ""
                )
                //跳入通话页面 --test

                if (KryonetManager.isKryonetConnecting) {
                    //正常
                    VoiceChatManager.zz_is_success = true
                    VoiceChatManager.zz_fail_reason = ""
                    // Success is reported with the channel name and "0". A null expertId throws at
                    // !! before the launch.
                    SensorsDataAnalysis.User_RequestChat(
                        expertId!!, VoiceChatManager.zz_is_success, VoiceChatManager.zz_fail_reason,
                        dataBean.agora_channel_name.toString(), "0"
                    )

                    VoiceChatActivity.launch(
                        activity,
                        expertId,
                        ""
                    )
                } else {
                    // The connect flag is cleared and Kryonet is started again, and the loop below
                    // waits for isKryonetConnecting to become true.
                    KryonetManager.clearConnectFlag()
                    KryonetManager.initKryonet()


                    // A fresh MainScope owns the wait, so the cancel button can stop it through
                    // supervisorJob. The finally block cancels the scope when the job ends.
                    val newMainScope = MainScope()
                    val supervisorJob = newMainScope.launch(Dispatchers.Main) {
                        try {
                            //最多等待5秒tcp重连，每100毫秒检测一次
                            val timeBefore = System.currentTimeMillis()
                            // Each pass checks the flag, then the elapsed time, then waits 100 ms.
                            // That gives about 50 checks, and the loop exits on the first
                            // connected check or once 5000 ms have passed.
                            while (true) {
                                if (KryonetManager.isKryonetConnecting) {
                                    break
                                }
                                val timeStamp = System.currentTimeMillis() - timeBefore
                                if (timeStamp >= 5000) {
                                    break
                                }
                                delay(100L)
                            }

                            DialogUtils.dismissLoadingDialog()
                            // If the socket is still down after the wait, the request is reported
                            // as "socket connection error" with no channel data and the trailing
                            // true flag. No screen opens.
                            if (!KryonetManager.isKryonetConnecting) {
                                VoiceChatManager.zz_is_success = false
                                VoiceChatManager.zz_fail_reason = "socket connection error"
                                //通信服务连接失败 --test
                                SensorsDataAnalysis.User_RequestChat(
                                    expertId!!, VoiceChatManager.zz_is_success, VoiceChatManager.zz_fail_reason,
                                    null, null, true
                                )
                                return@launch
                            }
                            // The guard is checked again after the wait. A block here ends
                            // silently, since the dialog is already closed.
                            if (TeenImRestrictionGuard.block(activity, expertId)) {
                                return@launch
                            }

                            VoiceChatManager.zz_is_success = true
                            VoiceChatManager.zz_fail_reason = ""
                            SensorsDataAnalysis.User_RequestChat(
                                expertId!!, VoiceChatManager.zz_is_success, VoiceChatManager.zz_fail_reason,
                                dataBean.agora_channel_name.toString(), "0", true
                            )
                            VoiceChatActivity.launch(activity, expertId, "")
                        } catch (e: Exception) {
                            // Cancelling supervisorJob raises a CancellationException inside
                            // delay. That is an Exception, so it is printed here too, and finally
                            // still cancels the scope.
                            e.printStackTrace()
                        } finally {
                            newMainScope.cancel()
                        }
                    }


                    // Cancelling the reconnect marks the request failed with "socket connection
                    // error cancel", reports it, shows a toast, and cancels the waiting job so no
                    // launch follows.
                    DialogUtils.showLoadingDialogNew(
                        activity,
                        "连麦服务不稳定，尝试重连中...",
                        "取消重连"
                    ) {
                        VoiceChatManager.zz_is_success = false
                        VoiceChatManager.zz_fail_reason = "socket connection error cancel"
                        //通信服务连接失败 --test
                        SensorsDataAnalysis.User_RequestChat(
                            expertId!!, VoiceChatManager.zz_is_success, VoiceChatManager.zz_fail_reason,
                            null, null, true
                        )
                        AbScreenUtils.showToast(activity, "连麦环境异常，请稍后再试")
                        supervisorJob.cancel()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reported as "user is not login" with no channel data, before the toast and the clearing of
     * local data. A null expertId throws at !!.
     */
    override fun onLoginExpired() {
        //登录过期，清除本地用户数据
        activity?.runOnUiThread {
            DialogUtils.dismissLoadingDialog()
            VoiceChatManager.zz_is_success = false
            VoiceChatManager.zz_fail_reason = "user is not login"
            //用户未登录导致拨打连麦失败 --test
            SensorsDataAnalysis.User_RequestChat(
                expertId!!, VoiceChatManager.zz_is_success, VoiceChatManager.zz_fail_reason
            )
            AbScreenUtils.showToast(activity, "登录过期，请重新登录")
            Global.clearUserData(activity)
        }
    }

    /**
     * A network failure dismisses the dialog and reports "network error". No toast is shown.
     */
    override fun onFail() {
        activity?.runOnUiThread {
            DialogUtils.dismissLoadingDialog()
            VoiceChatManager.zz_is_success = false
            VoiceChatManager.zz_fail_reason = "network error"
            //通信服务连接失败 --test
            SensorsDataAnalysis.User_RequestChat(
                expertId!!, VoiceChatManager.zz_is_success, VoiceChatManager.zz_fail_reason
            )
        }
    }
}
