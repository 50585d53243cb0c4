/*
 * Handles the custom consult request result. Success posts AnyEvent 1410 and then
 * UPDATE_SEND_SERVICE_STATUS with 0. Failure posts only the status event with 0. An expired login
 * shows a toast and posts nothing.
 */
package com.norvanex.zhunzhun.im.activity

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.chatPackage.ChatPackageSelectActivity
import org.greenrobot.eventbus.EventBus

class ChatActivityConsultExpCustomRequestCallback : RetrofitHttpCallback {
    override fun onSuccess(o: Any?) {
        //下发消息
        EventBus.getDefault().post(AnyEvent(1410))
        EventBus.getDefault().post(AnyEvent(ChatPackageSelectActivity.UPDATE_SEND_SERVICE_STATUS, 0))
    }

    override fun onFail() {
        //下发消息
        EventBus.getDefault().post(AnyEvent(ChatPackageSelectActivity.UPDATE_SEND_SERVICE_STATUS, 0))
    }

    override fun onLoginExpired() {
        //登录过期，请退出重试！
        ToastUtils.showShort("登录过期，请退出重试！")
    }

}
