/*
 * Response model for the blacklist request: the base response fields plus a list of experts, each
 * with the fields the list rows and the detail page read.
 */
package com.norvanex.zhunzhun.function.blacklist

import com.norvanex.zhunzhun.bean.BaseBean

class BlackExpertListBean : BaseBean() {

    /**
     * Left null when the response has no list; the activity then shows an empty list.
     */
    var data: List<DataBean>? = null

    class DataBean {
        var expert_avatar: String? = null
        var expert_id: String? = null
        var expert_name: String? = null
        var expert_des: String? = null
        var chat_price: Int? = null
        var chat_open: Int? = null

        override fun toString(): String {
            return "DataBean(expert_avatar=$expert_avatar, expert_id=$expert_id, expert_name=$expert_name, expert_des=$expert_des, chat_price=$chat_price, chat_open=$chat_open)"
        }

    }

    override fun toString(): String {
        return "BlackExpertListBean(data=$data)"
    }

}
