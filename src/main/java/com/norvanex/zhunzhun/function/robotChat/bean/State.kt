/*
 * Pairs a code with a message; equality and copy use both fields.
 */
package com.norvanex.zhunzhun.function.robotChat.bean

data class State(
    var code : Int,
    var msg:String
)
