/*
 * Predicate that returns true once a message's check_review_times reaches 3 or more.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.im.bean.Message

object ChatActivityGetIMReviewStatusRunnableOnFail : (Message) -> Boolean {
  override fun invoke(it: Message): Boolean = it.check_review_times >= 3
}
