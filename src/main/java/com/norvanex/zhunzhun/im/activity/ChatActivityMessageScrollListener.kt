/*
 * Pauses Glide image requests while the chat list moves and resumes them when it stops, copying
 * that state into the activity's isScrolling flag.
 */
package com.norvanex.zhunzhun.im.activity

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norvanex.zhunzhun.utils.Global

class ChatActivityMessageScrollListener(
    private val activity: ChatActivity,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (Global.isActivityEnable(activity)) {
                Glide.with(activity).resumeRequests()
                activity.isScrolling = false
            }
        } else {
            // Any non-idle state, dragging or settling, counts as scrolling. When
            // Global.isActivityEnable is false, neither Glide nor the flag changes.
            if (Global.isActivityEnable(activity)) {
                Glide.with(activity).pauseRequests()
                activity.isScrolling = true
            }
        }
    }
}
