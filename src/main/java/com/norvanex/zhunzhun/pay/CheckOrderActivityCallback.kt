/*
 * Turns the server's order-check result into recharge feedback on the given activity. Each outcome
 * runs on the UI thread: it dismisses the loading dialog, shows a toast and forwards success,
 * cancel or failure to payCallBack. A confirmed success also updates a live voice chat by setting
 * VoiceChatActivity.vc_state to 4, cancelling both short-balance timers and showing connection
 * status 2. When the check itself errors, payStatus decides the outcome instead.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import android.widget.Toast
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatStateManager
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * 支付结果查询回调
 * 
 * 根据支付结果状态更新 UI 和通知支付回调
 * - 支付成功：显示成功提示，如果正在语音通话则更新通话状态并取消余额不足计时
 * - 支付失败：显示失败提示，通知失败回调
 * - 支付取消：显示取消提示，通知取消回调
 * 
 * @param activity 当前 Activity
 * @param payCallBack 支付结果回调
 */
class CheckOrderActivityCallback(
    private val activity: Activity,
    private val payCallBack: Pay.PayCallBack?,
    private val payStatus: Int
) : HttpUtils.CheckOrderCallback {
    
    /**
     * Falls back to payStatus: 1001 acts as success, 1002 as cancel and 1003 as failure. Any other
     * value only dismisses the loading dialog and calls nothing on payCallBack.
     */
    override fun onUnknownError() {
        Logger.d("------checkOrder------onUnknownError")
        activity.runOnUiThread{
            DialogUtils.dismissLoadingDialog()
            when (payStatus) {
                1001 -> {
                    Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show()
                    // Voice chat state is touched only when a chat is active and
                    // Global.isActivityEnable accepts the current VoiceChatActivity.instance;
                    // otherwise only the toast and callback run.
                    if(VoiceChatStateManager.isInAnyVoiceChat()){
                        if(Global.isActivityEnable(VoiceChatActivity.instance)){
                            VoiceChatActivity.vc_state = 4
                            VoiceChatActivity.instance?.cancel2ShortBalanceTimer()
                            VoiceChatActivity.instance?.cancel1ShortBalanceTimer()
                            VoiceChatActivity.instance?.showVoiceConnectionStatus(2)
                        }
                    }
                    // payCallBack is nullable, but every branch dereferences it with !!, so it
                    // must be non-null here or a NullPointerException is thrown on the UI thread.
                    payCallBack!!.onPaySuccess()
                }
                1002 -> {
                    Toast.makeText(activity, "充值取消", Toast.LENGTH_SHORT).show()
                    payCallBack!!.onPayCancel()
                }
                1003 -> {
                    Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show()
                    payCallBack!!.onPayFail()
                }
            }
        }
    }
    
    /**
     * An order the server cannot find is reported as a failure, not a cancel.
     */
    override fun onNotFound() {
        activity.runOnUiThread{
            DialogUtils.dismissLoadingDialog()
            Logger.d("------checkOrder------onNotFound")
            Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show()
            payCallBack!!.onPayFail()
        }
    }
    
    override fun onSuccess() {
        activity.runOnUiThread {
            DialogUtils.dismissLoadingDialog()
            Logger.d("------checkOrder------onSuccess")
            Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show()
            if(VoiceChatStateManager.isInAnyVoiceChat()){
                if(Global.isActivityEnable(VoiceChatActivity.instance)){
                    VoiceChatActivity.vc_state = 4
                    VoiceChatActivity.instance?.cancel2ShortBalanceTimer()
                    VoiceChatActivity.instance?.cancel1ShortBalanceTimer()
                    VoiceChatActivity.instance?.showVoiceConnectionStatus(2)
                }
            }
            payCallBack!!.onPaySuccess()
        }
    }
    
    /**
     * An unpaid order is shown to the user and reported to the caller as a cancellation.
     */
    override fun onUnpaid() {
        activity.runOnUiThread{
            DialogUtils.dismissLoadingDialog()
            Logger.d("------checkOrder------onUnpaid")
            Toast.makeText(activity, "充值取消", Toast.LENGTH_SHORT).show()
            payCallBack!!.onPayCancel()
        }
    }
}
