/*
 * Handles each poll of the server for the review status of messages the chat is still waiting on.
 * The list work runs on Dispatchers.Default, and adapter notifications and scrolling switch to
 * Main. ChatActivity's reviewMessageList holds the pending entries. An entry is removed when its
 * status is 1 or 2, or after three unresolved checks. When no entries are left, the activity's
 * scheduled executor is stopped. Status 1 also triggers getImChatInfoData, and status 2 posts
 * AnyEvent(1401).
 */
package com.norvanex.zhunzhun.im.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.ImReviewStatusBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.events.AnyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class ReviewStatusCallback(private val activity: ChatActivity) : RetrofitHttpCallback {

    /**
     * A failed request counts as one check for every pending message. For example, a count of 2
     * becomes 3, and that entry is removed. This path does not stop the executor, even when the
     * list becomes empty.
     */
    override fun onFail() {
        activity.reviewMessageList.forEach {
            it.check_review_times += 1
        }
        activity.reviewMessageList.removeAll { it.check_review_times >= 3 }
    }

    /**
     * The executor is stopped, but the pending entries are left in reviewMessageList.
     */
    override fun onLoginExpired() {
        activity.endScheduledExecutor()
    }

    override fun onSuccess(data: Any?) {
        activity.lifecycleScope.launch(Dispatchers.Default) {
            var isNeedScrollToBottom = false
            var isNeedGetImChatInfo = false
            // If data is of any other type it becomes null, so the loop is skipped, but the empty
            // check and the scroll checks below still run.
            val imReviewStatusBean = data as? ImReviewStatusBean
            // The list is cleared before the loop, so only entries added after this point reach
            // the insertion step below.
            activity.tempMessageList.clear()
            imReviewStatusBean?.data?.forEach {
                val index = activity.reviewMessageList.indexOfFirst { msg -> msg.message_id == it.id }
                // A returned status whose id is not in reviewMessageList is ignored.
                if (index >= 0) {
                    if (it.review_status == 1) {
                        isNeedGetImChatInfo = true
                        // The entry is kept before it is removed so that its review_status can
                        // still be set on Main.
                        val msgData = activity.reviewMessageList[index]
                        activity.reviewMessageList.removeAll { msg -> msg.message_id == it.id }
                        //在消息列表中找到审核过后的聊天消息
                        val position = activity.messages.indexOfFirst { msg -> msg.message?.message_id == it.id }
                        withContext(Dispatchers.Main) {
                            // The pending entry has already been removed, even when no matching
                            // chat message is found here.
                            if (position != -1) {
                                msgData.review_status = 1
                                activity.messages[position].message?.review_status = 1
                                activity.messageAdapter.notifyItemChanged(position)
                            }
                        }
                    } else if (it.review_status == 2) {
                        val position = activity.messages.indexOfFirst { msg -> msg.message?.message_id == it.id }
                        if (position != -1) {
                            activity.messages[position].message?.review_status = 2
                        }
                        activity.reviewMessageList.removeAll { msg -> msg.message_id == it.id }
                        isNeedScrollToBottom = true
                        withContext(Dispatchers.Main) {
                            if (position != -1) {
                                activity.messageAdapter.notifyItemChanged(position)
                            }
                        }
                        EventBus.getDefault().post(AnyEvent(1401))
                    } else {
                        // Any other status counts as one more check. When the count reaches 3 the
                        // entry is removed, so polling for it ends.
                        val msgData = activity.reviewMessageList[index]
                        msgData.check_review_times += 1;
                        if (activity.reviewMessageList[index].check_review_times >= 3) {
                            activity.reviewMessageList.removeAll { msg -> msg.message_id == it.id }
                        }
                    }
                }
            }
            // Whichever branch empties the list, the poller stops here.
            if (activity.reviewMessageList.isEmpty()) {
                activity.endScheduledExecutor()
            }
            if (activity.tempMessageList.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    activity.messages.addAll(activity.tempMessageList)
                    // The start index is the old size. For example, with 10 messages and 2 new
                    // ones, notifyItemRangeInserted(10, 2) is called.
                    activity.messageAdapter.notifyItemRangeInserted(activity.messages.size - activity.tempMessageList.size, activity.tempMessageList.size)
                    // Scrolling is skipped while the user is scrolling, so the list does not move
                    // under them.
                    if (!activity.isScrolling) {
                        activity.findViewById<RecyclerView>(R.id.messageRecyclerView).smoothScrollToPosition(activity.messages.size - 1)
                    }
                }
            } else if (isNeedScrollToBottom) {
                withContext(Dispatchers.Main) {
                    if (!activity.isScrolling) {
                        activity.findViewById<RecyclerView>(R.id.messageRecyclerView).smoothScrollToPosition(activity.messages.size - 1)
                    }
                }
            }
            // This is called from the Default coroutine, after all list and adapter updates are
            // done.
            if (isNeedGetImChatInfo) {
                activity.getImChatInfoData()
            }
        }
    }

}
