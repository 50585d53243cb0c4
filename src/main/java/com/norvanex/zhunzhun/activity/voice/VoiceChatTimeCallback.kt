/*
 * Handles the reply that says whether the user can afford a voice chat with an expert, and at what
 * price, for the opening type chosen earlier. On success it runs on the UI thread, checks the teen
 * restriction guard and picks the affordability flag and price that match openVoiceType. It then
 * enters the voice room, shows chat tips, or reports a low balance and opens a recharge dialog
 * chosen by an AB test. Failure and login expiry close the loading dialog, write
 * VoiceChatManager.zz_is_success and zz_fail_reason, report them and show a toast. With a null
 * activity, none of the callbacks does anything.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.adolescentModel.TeenImRestrictionGuard
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

/**
 * openVoiceType selects which reply fields apply; specialChatMode 0 is the only value that lets
 * type "1" go to the mic queue.
 */
class VoiceChatTimeCallback(
    private val activity: Activity?,
    private val expertId: String?,
    private val openVoiceType: String,
    private val specialChatMode: Int
) :
    RetrofitHttpCallback {
    override fun onFail() {
        activity?.runOnUiThread {
            DialogUtils.dismissLoadingDialog()
            VoiceChatManager.zz_is_success = false
            VoiceChatManager.zz_fail_reason = "network error"
            SensorsDataAnalysis.User_RequestChat(
                expertId!!,
                VoiceChatManager.zz_is_success,
                VoiceChatManager.zz_fail_reason
            )
            AbScreenUtils.showToast(activity, "网络异常，请稍后重试！")
        }
    }

    /**
     * Unlike onFail, this clears stored user data after the toast, but it does not open the login
     * screen.
     */
    override fun onLoginExpired() {
        activity?.runOnUiThread {
            DialogUtils.dismissLoadingDialog()
            VoiceChatManager.zz_is_success = false
            VoiceChatManager.zz_fail_reason = "user is not login"
            SensorsDataAnalysis.User_RequestChat(
                expertId!!,
                VoiceChatManager.zz_is_success,
                VoiceChatManager.zz_fail_reason
            )
            AbScreenUtils.showToast(activity, "登录过期，请重新登录")
            Global.clearUserData(activity)
        }
    }

    override fun onSuccess(o: Any?) {
        activity?.safeRunOnUiThread {
            // The guard is checked first; when it blocks, only the loading dialog is closed and
            // nothing is reported.
            if (TeenImRestrictionGuard.block(activity, expertId)) {
                DialogUtils.dismissLoadingDialog()
                return@safeRunOnUiThread
            }
            DialogUtils.dismissLoadingDialog()
            val bean = o as ChatResourceBean
            val canChat: Boolean
            // The default chat_price is always replaced below, since every branch of the when sets
            // chatPriceYuan.
            var chatPriceYuan: Int = bean.data.chat_price
            val canChatText = bean.data.can_chat
            // Example: types "1" and "2" read can_chat_2 and chat_price_2; "3" reads can_chat but
            // still chat_price_2; any other value, such as "0", reads can_chat_1 and chat_price_1.
            when (openVoiceType) {
                "1" -> {
                    canChat = bean.data.can_chat_2
                    chatPriceYuan = bean.data.chat_price_2
                }
                "2" -> {
                    canChat = bean.data.can_chat_2
                    chatPriceYuan = bean.data.chat_price_2
                }
                "3" -> {
                    canChat = bean.data.can_chat
                    chatPriceYuan = bean.data.chat_price_2
                }
                else -> {
                    canChat = bean.data.can_chat_1
                    chatPriceYuan = bean.data.chat_price_1
                }
            }
            // From here on, exceptions are printed and swallowed; the loading dialog has already
            // been closed at that point.
            try {
                if (canChat) {
                    //余额充足
                    if (openVoiceType == "1" && specialChatMode == 0) {
                        // Only type "1" without a special chat mode queries the mic queue of the
                        // reply's channel. The lambda runs when the queue answer arrives, and the
                        // teen guard is checked again there before any launch.
                        VoiceRoomManager.queryMicQueue(expertId!!, bean.data.channel) {

                            if (TeenImRestrictionGuard.block(activity, expertId)) return@queryMicQueue

                            // An empty queue launches VoiceRoomActivity at once with type 1; a
                            // non-empty queue asks for confirmation first.
                            if (it.size == 0) {
                                //进入语音房直通车
                                VoiceRoomActivity.launch(
                                    activity,
                                    expertId!!,
                                    bean.data.channel,
                                    Integer.parseInt("1")
                                )
                            } else {
                                VoiceRoomDialogUtils.showEnterMicConfirm(
                                    activity,
                                    object : DialogUtils.Companion.DialogClickCallback {
                                        override fun onConfirm() {
                                            SensorsDataAnalysis.PopWindowClick_Universal(
                                                "pop_window_lineconfirm",
                                                "confirm"
                                            )

                                            // Checked again at confirm time, just before the
                                            // launch.
                                            if (TeenImRestrictionGuard.block(
                                                    activity,
                                                    expertId
                                                )
                                            ) return

                                            //进入语音房直通车
                                            VoiceRoomActivity.launch(
                                                activity,
                                                expertId,
                                                bean.data.channel,
                                                Integer.parseInt("1")
                                            )
                                        }

                                        // Cancel logs the close and reports the request as failed
                                        // with its own reason, without touching VoiceChatManager's
                                        // shared fields; closing without a choice does nothing.
                                        override fun onCancel() {
                                            SensorsDataAnalysis.PopWindowClick_Universal(
                                                "pop_window_lineconfirm",
                                                "close"
                                            )
                                            SensorsDataAnalysis.User_RequestChat(
                                                expertId,
                                                false,
                                                "user voice cancel in popwindow"
                                            )
                                        }

                                        override fun directlyClose() {
                                        }
                                    })
                            }
                        }
                    } else {
                        // Every other affordable case, including type "1" with a special chat
                        // mode, passes the whole reply data to showVoiceChatTips.
                        VoiceChatManager.showVoiceChatTips(
                            activity,
                            expertId,
                            bean.data,
                            openVoiceType,
                            specialChatMode
                        )
                    }
                } else {
                    // The low balance is reported before the AB test variant is read.
                    VoiceChatManager.zz_is_success = false
                    VoiceChatManager.zz_fail_reason = "balance is not enough"
                    SensorsDataAnalysis.User_RequestChat(
                        expertId!!,
                        VoiceChatManager.zz_is_success,
                        VoiceChatManager.zz_fail_reason
                    )
                    // Variant "AndroidChatRecharge_1" logs a payment page view and shows the test
                    // dialog, the only one that also gets the balance; every other variant shows
                    // the standard dialog with the chosen price and type.
                    SensorsABTestingManager.ChatRechargeABTest { type ->
                        if (type == "AndroidChatRecharge_1") {
                            SensorsDataAnalysis.PageView_PaymentTrack(
                                "VoiceChatRechargePaymentB",
                                SensorsDataManager.getReferrer()
                            )
                            VoiceChatManager.showReserveSuccessTestDialogOpen(
                                activity,
                                expertId,
                                bean.data.balance,
                                chatPriceYuan,
                                openVoiceType
                            )
                        } else {
                            VoiceChatManager.showReserveSuccessDialogOpen(
                                activity,
                                expertId,
                                chatPriceYuan,
                                openVoiceType
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
