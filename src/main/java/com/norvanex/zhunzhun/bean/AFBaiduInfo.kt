/*
 * Mutable holder of four string fields, each starting as an empty string rather than null, printed
 * quoted by toString.
 */
package com.norvanex.zhunzhun.bean

class AFBaiduInfo {
    var act_type: String = ""
    var ext_info: String = ""
    var is_mock: String = ""
    var token_id: String = ""
    override fun toString(): String {
        return "AFBaiduInfo(act_type='$act_type', ext_info='$ext_info', is_mock='$is_mock', token_id='$token_id')"
    }
}
