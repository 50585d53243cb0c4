/*
 * Predicate that matches a Message whose message_id equals the held ReportMessage's message_id.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.model.ReportMessage

class PageMessageIdMatch(val reportMessage: ReportMessage) : (Message) -> Boolean {
  override fun invoke(it: Message): Boolean = it.message_id == reportMessage.message_id
}
