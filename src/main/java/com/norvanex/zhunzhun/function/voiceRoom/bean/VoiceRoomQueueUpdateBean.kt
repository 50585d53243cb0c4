/*
 * Carries one channel name with its mic count for a queue update.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

data class VoiceRoomQueueUpdateBean(
    val channel:String="",
    val micNum:Int
)
