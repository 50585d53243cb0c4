package com.norvanex.zhunzhun.bean

/**
 * Times are kept as strings, and every field defaults to empty.
 */
data class Word(
    //开始时间
    var begin_time: String = "",
    //结束时间
    var end_time: String = "",
    //标点
    var punc: String = "",
    //词
    var text: String = ""
)
