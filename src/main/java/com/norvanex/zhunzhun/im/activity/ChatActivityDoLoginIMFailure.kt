/*
 * Runs after an RTM login failure: it clears the login flag, logs out on the already-logged-in
 * error string, and rechecks the connection 3 seconds later.
 */
package com.norvanex.zhunzhun.im.activity

import io.agora.rtm.ErrorInfo

class ChatActivityDoLoginIMFailure(private val chatActivity: ChatActivity, val info: ErrorInfo?) : () -> Unit {
  override fun invoke() {
    chatActivity.hadLoginRTMServer = false
    if (info.toString() == "RTM ERROR 8 LOGIN_ERR_ALREADY_LOGGED_IN") {
      chatActivity.doLogoutIM()
    }
    chatActivity.myHandler?.sendEmptyMessageDelayed(ChatActivity.CHECK_RTM_CONNECTION, 3000L)
  }
}
