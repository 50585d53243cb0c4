/*
 * Glide drawable target for the card-array result image. When the load is ready, it switches the
 * view to wrap-content size and shows the drawable. When cleared, it restores a fixed height from
 * adapter.dp_100 and shows the placeholder.
 */
package com.norvanex.zhunzhun.im.adapter

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R

class NewCustomizedQuestionTarget(
    private val holder: BaseViewHolder,
    private val adapter: ChatActivityMessageAdapter
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        holder.getView<ImageView>(R.id.iv_card_array_result).run {
            val layoutParams = layoutParams
            // Both dimensions wrap so the view takes the drawable's own size rather than the fixed
            // height set on clear.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            this.layoutParams = layoutParams
            this.setImageDrawable(resource)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        holder.getView<ImageView>(R.id.iv_card_array_result).run {
            val layoutParams = layoutParams
            // Only the height is reset; the width keeps whatever value it had, such as
            // WRAP_CONTENT after a ready load.
            layoutParams.height = adapter.dp_100
            this.layoutParams = layoutParams
            this.setImageDrawable(placeholder)
        }
    }

}
