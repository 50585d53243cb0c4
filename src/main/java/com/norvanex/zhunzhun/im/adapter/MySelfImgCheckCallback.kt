/*
 * HTTP callback for an image check on the user's own message. On success it shows the warning icon
 * and warning text in the row's holder, switching to the UI thread through the chat activity.
 * Login expiry and failure do nothing.
 */
package com.norvanex.zhunzhun.im.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class MySelfImgCheckCallback(
    private val adapter: ChatActivityMessageAdapter,
    private val item: MessageBean,
    private val holder: BaseViewHolder
) : HttpUtils.HttpCallback {
    override fun onSuccess(response: Any?) {
        // Skips the update when Global.isActivityEnable rejects the current ChatActivity instance,
        // which is also the one used to reach the UI thread.
        if (Global.isActivityEnable(ChatActivity.instance)) {
            ChatActivity.instance?.runOnUiThread {
                holder.getView<ImageView>(R.id.iv_warn).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_warn).visibility = View.VISIBLE
            }
        }
    }

    override fun onLoginExpired() {

    }

    override fun onFail() {
    }
}
