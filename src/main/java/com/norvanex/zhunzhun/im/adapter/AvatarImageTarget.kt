/*
 * Glide target that shows a loaded avatar drawable in its ImageView and caches it on the chat
 * adapter. While loading or on failure it puts the placeholder or error drawable in the same view.
 */
package com.norvanex.zhunzhun.im.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.norvanex.zhunzhun.utils.Global

class AvatarImageTarget(
    private val ivAvatar: ImageView,
    private val avatar: String,
    private val adapter: ChatActivityMessageAdapter
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        ivAvatar.setImageDrawable(resource)
        // An avatar string containing Global.USER_AVATAR is cached as the user's avatar; any other
        // string goes to peerAvatar.
        if (avatar?.contains(Global.USER_AVATAR) == true) {
            adapter.userAvatar = resource
        } else {
            adapter.peerAvatar = resource
        }
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        ivAvatar.setImageDrawable(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        ivAvatar.setImageDrawable(errorDrawable)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        placeholder?.callback = null
    }
}
