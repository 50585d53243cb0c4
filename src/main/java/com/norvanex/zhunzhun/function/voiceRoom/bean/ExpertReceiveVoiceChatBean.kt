/*
 * Holds channel, expert, user, vcType and vcId strings; only channel defaults to empty.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

data class ExpertReceiveVoiceChatBean(
    val channel:String ="",
    val expertId: String,
    val vcType: String,
    val userId: String,
    val vcId: String
)
