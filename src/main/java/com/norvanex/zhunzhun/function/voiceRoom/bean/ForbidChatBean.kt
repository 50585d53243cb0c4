/*
 * Pairs a user id with a boolean forbid flag; both are required.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

data class ForbidChatBean(val user_id:String, val is_forbid:Boolean) //是否需要禁言
