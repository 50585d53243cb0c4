/*
 * Response holder with code, msg and a non-null nested data object of three string fields.
 */
package com.norvanex.zhunzhun.bean

class TestApiBean {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var name: String = ""
        var text: String = ""
        var yan: String = ""
    }
}
