/*
 * Holds a monthly constellation reading: month, name, date, text per life area, and result codes.
 */
package com.norvanex.zhunzhun.bean

class ConstellationMonthBean {
    var error_code = 0
    var month = 0
    var name = ""
    var date = ""
    var health = ""
    var all = ""
    var love = ""
    var money = ""
    var work = ""
    var happyMagic = ""
    var resultcode = ""
}
