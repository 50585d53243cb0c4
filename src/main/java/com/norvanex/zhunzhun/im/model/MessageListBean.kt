package com.norvanex.zhunzhun.im.model

/**
 * The messages exchanged with one peer account (accountOther), oldest first.
 */
class MessageListBean(var accountOther: String, var messageBeanList: MutableList<MessageBean>)
