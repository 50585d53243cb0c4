/*
 * Identifies a hang-up by user and expert ids; is_active_hangup defaults to true.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

data class HangUpVoiceBean(
    val user_id:String,
    val expert_id:String,
    val is_active_hangup: Boolean = true
)
