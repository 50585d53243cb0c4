/*
 * Adds a MessageBean built from reviewData to the activity's tempMessageList, but only when
 * messageIndex is -1.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.bean.MessageBean

fun addTempReviewMessage(messageIndex: Int, chatActivity: ChatActivity, reviewData: Message) {
  if (messageIndex == -1) {
    chatActivity.tempMessageList.add(MessageBean(reviewData, reviewData.message_type))
  }
}
