/*
 * Passes a successful ImChatInfoDataBean.DataBean reply to the given lambda. If the cast fails or
 * the lambda throws, the exception is printed and swallowed. Failure and login expiry do nothing.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.bean.reward.ImChatInfoDataBean
import com.norvanex.zhunzhun.utils.HttpUtils

class ImChatInfoCallback(private val successCallback: (ImChatInfoDataBean.DataBean) -> Unit) :
    HttpUtils.HttpCallback {
    override fun onSuccess(o: Any?) {
        try {
            val bean = o as ImChatInfoDataBean.DataBean
            successCallback(bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFail() {}
    override fun onLoginExpired() {}

}
