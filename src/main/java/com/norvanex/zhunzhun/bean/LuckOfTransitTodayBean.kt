/*
 * Holds three date strings, upDate, downDate and date, stored without parsing.
 */
package com.norvanex.zhunzhun.bean

class LuckOfTransitTodayBean {

    var upDate: String = ""
    var downDate: String = ""
    var date: String = ""
}
