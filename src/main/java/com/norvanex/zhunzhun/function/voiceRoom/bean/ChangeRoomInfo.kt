/*
 * An immutable pair of room title and notice, compared by value.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

data class ChangeRoomInfo(val title: String, val notice: String)
