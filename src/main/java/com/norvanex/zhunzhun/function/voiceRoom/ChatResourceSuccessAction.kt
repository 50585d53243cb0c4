/*
 * Casts the stored response to ChatResourceBean, logs its data and passes it to the callback, then
 * dismisses the loading dialog.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.util.Log
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import com.norvanex.zhunzhun.utils.DialogUtils

internal class ChatResourceSuccessAction(
        private val response: Any?,
        private val callback: (ChatResourceBean.DataBean) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null response or one of any other type makes this cast throw before the dialog is
        // dismissed.
        val resp = response as ChatResourceBean
        Log.d(VoiceRoomManager.TAG, "resp：${resp.data}")
        callback.invoke(resp.data)
        DialogUtils.dismissLoadingDialog()
    }

}
