/*
 * Glide bitmap target for an image from the peer. A ready bitmap is shown as a thumbnail sized by
 * adapter.measureAndCreateThumb. A failed load starts an image check on the message content, whose
 * callback may reveal a warning.
 */
package com.norvanex.zhunzhun.im.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.HttpUtils

class PeerImgTarget(
    private val holder: BaseViewHolder,
    private val adapter: ChatActivityMessageAdapter,
    private val item: MessageBean
) : CustomTarget<Bitmap>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        // The check receives the remote message_content, and PeerImgCheckCallback records the
        // holder's layout position at the moment of failure.
        HttpUtils.checkImageRequest(
            item.message?.message_content,
            PeerImgCheckCallback(adapter, holder)
        )
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        holder.getView<ImageView>(R.id.iv_message).setImageBitmap(
            adapter.measureAndCreateThumb(
                resource,
                holder.getView(R.id.iv_message), item
            )
        )
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
