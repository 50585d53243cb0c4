/*
 * Wraps chat resource data under BaseBean. The nested DataBean gives a default to every field, but
 * leaves the two chat-time counts null.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseBean

class ChatResourceBean:BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        // These fields are val with fixed initializers, so only reflection-based filling can give
        // them other values.
        val remain_chat_time: Int? = null
        val activity_chat_time: Int? = null
        val free_minute: Int = 0
        val balance: Int = 0
        val can_chat: Boolean = false
        val can_chat_1: Boolean = false
        val can_chat_2: Boolean = false
        val chat_price: Int = 0
        val require_amount_1: Int = 0
        val require_amount_2: Int = 0
        val chat_price_1: Int = 0
        val chat_price_2: Int = 0
        val channel: String = ""

        // Prints only the chat-time, free-minute, balance and can_chat fields, and omits prices,
        // required amounts and channel.
        override fun toString(): String {
            return "DataBean(remain_chat_time=$remain_chat_time, activity_chat_time=$activity_chat_time, free_minute=$free_minute, balance=$balance, can_chat=$can_chat, can_chat_1=$can_chat_1, can_chat_2=$can_chat_2)"
        }
    }

}
