/*
 * Expert selection model that extends no base class, so it has only the data field.
 */
package com.norvanex.zhunzhun.bean

class SelectTalentListBean {
    var data: DataBean? = null

    class DataBean {
        var expert_id: String? = null

        var expert_avatar: String? = null

        /**
         * Prints all five fields, including the three declared below this method.
         */
        override fun toString(): String {
            return "DataBean(expert_id=$expert_id, expert_avatar=$expert_avatar, expert_nickname=$expert_nickname, is_select=$is_select, is_npc=$is_npc)"
        }

        var expert_nickname: String? = null

        var is_select: Boolean? = null

        var is_npc: Boolean? = null
    }
}
