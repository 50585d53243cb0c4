/*
 * Receives callbacks from the WeChat OpenSDK: onCreate and onNewIntent hand the launching intent
 * to an IWXAPI, which calls back onReq or onResp on this activity. onResp turns the response error
 * code into a call on the static WXShareEntryCallBack, if one is set, and then finishes the
 * activity. The push tracking helpers are given each intent before the superclass methods run.
 */
package com.norvanex.zhunzhun.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.norvanex.zhunzhun.utils.WXShareUtils

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private val TAG: String = "Tarot-Android"
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        TAPushTrackHelper.onCreateIntent(this)
        super.onCreate(savedInstanceState)
        // The API is built with the app ID from WXShareUtils, and handleIntent sends the intent on
        // to onReq or onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, WXShareUtils.AppID)
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        TAPushTrackHelper.onNewIntent(this, intent)
        PushAutoTrackHelper.onNewIntent(this, intent)
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent. api is already set here because
        // onCreate ran earlier on this instance.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    override fun onReq(req: BaseReq) {
        "WXPayEntryActivity = ${req.openId}"

        """
     -----WXPayEntryActivity-----onReq-----
     -----openId-----${req.openId}-----
     -----transaction-----${req.transaction}-----
     -----checkArgs-----${req.checkArgs()}-----
     -----getType-----${req.type}-----
     """.trimIndent()
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    override fun onResp(resp: BaseResp) {
        "-----onResp, errCode = ${resp.errCode}"
        // Only these four codes reach the listener. Any other code, or a null listener, does
        // nothing here, but the activity still finishes.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> wxShareEntryCallBack?.onWXShareSuccess()                           //0
            BaseResp.ErrCode.ERR_USER_CANCEL -> wxShareEntryCallBack?.onWXShareCancel()    //-2
            BaseResp.ErrCode.ERR_AUTH_DENIED -> wxShareEntryCallBack?.onWXShareDenied()    //-4
            BaseResp.ErrCode.ERR_COMM -> wxShareEntryCallBack?.onWXShareFail()
            else -> {}
        }
        // Finishing happens after every response, including codes that were not matched.
        finish()
    }

    interface WXShareEntryCallBack {
        fun onWXShareSuccess()

        fun onWXShareCancel()

        fun onWXShareDenied()

        fun onWXShareFail()
    }

    companion object {
        /**
         * A single static listener is shared by all instances and stays set until it is replaced.
         */
        var wxShareEntryCallBack: WXShareEntryCallBack? = null
    }
}
