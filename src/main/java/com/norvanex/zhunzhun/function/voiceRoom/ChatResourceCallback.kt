/*
 * Moves each outcome of the chat resource request onto the UI thread by wrapping it in an action
 * run through safeRunOnUiThread. The success action passes the data to callback, and all three
 * actions dismiss the loading dialog.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

internal class ChatResourceCallback(
        private val activity: Activity,
        private val callback: (ChatResourceBean.DataBean) -> Unit
) : RetrofitHttpCallback {

    override fun onSuccess(response: Any?) {
        activity.safeRunOnUiThread(ChatResourceSuccessAction(response, callback))
    }

    override fun onFail() {
        activity.safeRunOnUiThread(ChatResourceFailAction)
    }

    override fun onLoginExpired() {
        activity.safeRunOnUiThread(ChatResourceLoginExpiredAction)
    }

}
