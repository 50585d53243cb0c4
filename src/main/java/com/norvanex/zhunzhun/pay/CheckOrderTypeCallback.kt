/*
 * Handles order-check results like the activity version, but reads the shared Pay.activity instead
 * of taking one, so Pay.activity must be set before any result arrives or !! throws. Success also
 * dismisses the shared Pay.directPayPopupWindow when one exists, and no loading dialog is touched.
 * In onUnknownError, payStatus picks the outcome: 1001 success, 1002 cancel, 1003 failure, and
 * anything else does nothing.
 */
package com.norvanex.zhunzhun.pay

import android.widget.Toast
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * 支付结果查询回调（类型版本）
 * 
 * 根据支付结果状态更新 UI 和通知支付回调
 * - 支付成功：关闭支付弹窗，显示成功提示，通知成功回调
 * - 支付失败：显示失败提示，通知失败回调
 * - 支付取消：显示取消提示，通知取消回调
 * 
 * @param type 支付类型（WECHATAPP/ALIAPP）
 * @param payCallBack 支付结果回调
 */
class CheckOrderTypeCallback(
    private val type: String,
    private val payCallBack: Pay.PayCallBack?,
    private val payStatus: Int
) : HttpUtils.CheckOrderCallback {
    
    override fun onUnknownError() {
        Logger.d("------checkOrder------onUnknownError")
        // The outcome comes from payStatus because the server check gave no answer; an unmatched
        // code posts a block that does nothing.
        Pay.activity!!.runOnUiThread{
            when (payStatus) {
                1001 -> {
                    if (type == "WECHATAPP"){
                    }else if (type == "ALIAPP"){
                    }
                    
                    // Only the success paths close the direct-pay popup; cancel and failure leave
                    // it showing.
                    Pay.directPayPopupWindow?.dismiss()
                    Toast.makeText(Pay.activity, "支付成功", Toast.LENGTH_SHORT).show()
                    payCallBack!!.onPaySuccess()
                }
                1002 -> {
                    Toast.makeText(Pay.activity, "支付取消", Toast.LENGTH_SHORT).show()
                    payCallBack!!.onPayCancel()
                }
                1003 -> {
                    if (type == "WECHATAPP"){
                    }else if (type == "ALIAPP"){
                    }
                    Toast.makeText(Pay.activity, "支付失败", Toast.LENGTH_SHORT).show()
                    payCallBack!!.onPayFail()
                }
            }
        }
    }
    
    /**
     * A missing order counts as a failure.
     */
    override fun onNotFound() {
        Pay.activity!!.runOnUiThread{
            Logger.d("------checkOrder------onNotFound")
            if (type == "WECHATAPP"){
            }else if (type == "ALIAPP"){
            }
            Toast.makeText(Pay.activity, "支付失败", Toast.LENGTH_SHORT).show()
            payCallBack!!.onPayFail()
        }
    }
    
    override fun onSuccess() {
        Pay.activity!!.runOnUiThread {
            Logger.d("------checkOrder------onSuccess")
            if (type == "WECHATAPP"){
            }else if (type == "ALIAPP"){
            }

            Pay.directPayPopupWindow?.dismiss()
            Toast.makeText(Pay.activity, "支付成功", Toast.LENGTH_SHORT).show()
            payCallBack!!.onPaySuccess()
        }
    }
    
    /**
     * Unpaid is shown and reported as a cancel, and the popup stays open.
     */
    override fun onUnpaid() {
        Pay.activity!!.runOnUiThread{
            Logger.d("------checkOrder------onUnpaid")
            Toast.makeText(Pay.activity, "支付取消", Toast.LENGTH_SHORT).show()
            payCallBack!!.onPayCancel()
        }
    }
}
