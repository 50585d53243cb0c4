/*
 * Glide bitmap target for an image the user sent. When the load starts, it shows the local file at
 * once. When the bitmap arrives, it replaces that file with a thumbnail from
 * adapter.measureAndCreateThumb, but only if the view still belongs to this message.
 */
package com.norvanex.zhunzhun.im.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.im.bean.MessageBean

import java.io.File

class MySelfImgTarget(
    private val item: MessageBean,
    private val holder: BaseViewHolder,
    private val adapter: ChatActivityMessageAdapter
) : CustomTarget<Bitmap>() {
    @SuppressLint("SuspiciousIndentation")
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val currentP = adapter.getItemPosition(item)
        val tag = holder.getView<ImageView>(R.id.iv_message).getTag(R.id.iv_message)
        // The ImageView's tag must be an Int equal to the item's current adapter position, so a
        // recycled row bound to another position keeps its own image.
        if (tag is Int && currentP == tag) {
            holder.getView<ImageView>(R.id.iv_message).setImageBitmap(
                adapter.measureAndCreateThumb(
                    resource,
                    holder.getView(R.id.iv_message),
                    item
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // message_local_content is read as a file path, so the sender sees the local copy before
        // the loaded bitmap replaces it.
        holder.getView<ImageView>(R.id.iv_message)
            .setImageURI(Uri.fromFile(File(item.message?.message_local_content)))
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
