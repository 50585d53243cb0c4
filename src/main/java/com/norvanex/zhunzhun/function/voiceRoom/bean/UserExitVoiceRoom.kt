/*
 * Pairs a room id with a user id, and only channel has a default, an empty string.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

data class UserExitVoiceRoom(

    val channel: String = "", //房间id

    val userId: String //用户id

)
