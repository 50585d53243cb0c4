package com.norvanex.zhunzhun.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.norvanex.zhunzhun.pay.WxPayResumeGuard
import com.norvanex.zhunzhun.utils.Constants

/**
 * WeChat returns here after a pay request (HttpUtils.getPayReq). The answer goes to the
 * wxPayEntryCallBack that HttpUtils set before the request, then to WxPayResumeGuard, and the
 * activity closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID)
        // An intent that is not a WeChat answer has nothing to relay.
        if (api?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (api?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
    }

    // 支付结果：0 成功，-2 用户取消，其他为失败
    override fun onResp(resp: BaseResp) {
        // The callback belongs to the request it was set for, so it hears one answer only.
        val callBack = wxPayEntryCallBack
        wxPayEntryCallBack = null
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> callBack?.onWXPaySuccess()
            BaseResp.ErrCode.ERR_USER_CANCEL -> callBack?.onWXPayCancel()
            else -> callBack?.onWXPayFail()
        }
        // A callback that handled the answer has already ended the guard's wait; otherwise the
        // waiting payer gets it from the guard.
        WxPayResumeGuard.onPayResp(resp.errCode, resp.errStr)
        finish()
    }

    interface WXPayEntryCallBack {
        fun onWXPaySuccess()

        fun onWXPayFail()

        fun onWXPayCancel()
    }

    companion object {
        /** Set by HttpUtils before each WeChat pay request. */
        @JvmField
        var wxPayEntryCallBack: WXPayEntryCallBack? = null
    }
}
