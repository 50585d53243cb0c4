/*
 * Wraps a response whose optional data holds a nullable message status flag and a nullable
 * available count that starts at 0.
 */
package com.norvanex.zhunzhun.im.model

import com.norvanex.zhunzhun.bean.BaseBean

class ExpertAvailableNumBean : BaseBean() {
    var data: DataBean? = null

    override fun toString(): String {
        return "ExpertAvailableNumBean(data=$data)"
    }

    class DataBean {
        var message_status: Boolean? = null
        var available_num: Int? = 0

        override fun toString(): String {
            return "DataBean(message_status=$message_status, available_num=$available_num)"
        }


    }

}
