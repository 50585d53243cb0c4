/*
 * Groups the user, expert, channel and vc_id strings with a privacy flag.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

data class ReceiveVoiceBean(
    val user_id: String,
    val expert_id: String,
    val isPrivate: Boolean,
    val channel: String,
    val vc_id: String
)
