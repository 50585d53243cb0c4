/*
 * HTTP callback for an image check on a peer's message. On success it shows the peer warning text
 * on the UI thread, provided the activity is usable and the holder still shows the same row.
 */
package com.norvanex.zhunzhun.im.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class PeerImgCheckCallback(
    private val adapter: ChatActivityMessageAdapter,
    private val holder: BaseViewHolder
) : HttpUtils.HttpCallback {
    /**
     * Captured when the callback is built and compared later to tell whether the holder now shows
     * another row.
     */
    private val boundPosition = holder.layoutPosition

    override fun onSuccess(response: Any?) {
        if (Global.isActivityEnable(ChatActivity.instance)) {
            ChatActivity.instance?.runOnUiThread {
                if (holder.layoutPosition == boundPosition) {
                    holder.getView<TextView>(R.id.tv_warn_peer).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onLoginExpired() {

    }

    override fun onFail() {
    }
}
