/*
 * Handles the response to reporting a sent chat message. Code 0 copies the server's message_id
 * into messageData in place, and the blocked code shows a toast. Other codes and onFail do
 * nothing.
 */
package com.norvanex.zhunzhun.im.activity

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.bean.SendMessageBeanResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.im.bean.Message

class ChatActivityReportChatMessageCallback(val messageData: Message) : RetrofitHttpCallback {
  override fun onSuccess(o: Any?) {
    val resp = o as SendMessageBeanResp
    when (resp.state.code) {
      0 -> {
        val data = resp.data
        messageData.message_id = data.message_id
      }
      RetrofitUtils.EXPERT_IS_BLOCKED -> {
        ToastUtils.showShort("操作失败，已将对方加入黑名单！")
      }
    }
  }

  override fun onFail() {
  }

  override fun onLoginExpired() {
    ToastUtils.showShort("登录过期，请退出重试！")
  }
}
