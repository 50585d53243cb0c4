/*
 * Popup status reply whose optional data carries one task_status Int, 0 by default.
 */
package com.norvanex.zhunzhun.bean

class PopStatusBean : BaseBean() {
    var data: DataBean? = null

    class DataBean {
        var task_status: Int = 0
    }
}
