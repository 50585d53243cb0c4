/*
 * Predicate that matches a Message whose message_id equals the id of the held review-status
 * DataBean.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.bean.ImReviewStatusBean
import com.norvanex.zhunzhun.im.bean.Message

class PendingReviewMessageMatch(private val dataBean: ImReviewStatusBean.DataBean) : (Message) -> Boolean {
  override fun invoke(it: Message): Boolean = it.message_id == dataBean.id
}
