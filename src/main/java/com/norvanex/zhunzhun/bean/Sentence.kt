/*
 * Holds a sentence's text, integer begin and end times, channel id and its list of Word entries.
 */
package com.norvanex.zhunzhun.bean

data class Sentence(
    var begin_time: Int = 0,
    var channel_id: Int = 0,
    var end_time: Int = 0,
    var text: String = "",
    var words: List<Word> = listOf()
) {
    /**
     * Prints all five fields, but wraps text in single quotes, which the data class's default
     * toString would not add.
     */
    override fun toString(): String {
        return "Sentence(begin_time=$begin_time, channel_id=$channel_id, end_time=$end_time, text='$text', words=$words)"
    }
}
