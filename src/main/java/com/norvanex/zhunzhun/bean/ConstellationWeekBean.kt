/*
 * Holds a weekly constellation reading, numbered by weekth, with text per area and result codes.
 */
package com.norvanex.zhunzhun.bean

class ConstellationWeekBean {
    var error_code = 0
    var weekth = 0
    var name = ""
    var date = ""
    var health = ""
    var job = ""
    var love = ""
    var money = ""
    var work = ""
    var resultcode = ""
}
