package com.norvanex.zhunzhun.bean

/**
 * All three dates start as empty strings, never null.
 */
class LuckOfTransitTodayBean {

    var UpDate: String = ""
    var DownDate: String = ""
    var date: String = ""
}
