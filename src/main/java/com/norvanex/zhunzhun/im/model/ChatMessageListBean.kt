/*
 * Holds a chat conversation list response: a BaseBean subclass whose data list carries one
 * DataBean per conversation, each exposing its type as the multi-item view type so a list adapter
 * can choose a layout per row.
 */
package com.norvanex.zhunzhun.im.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvanex.zhunzhun.bean.BaseBean
import com.norvanex.zhunzhun.bean.GetRecommendAdMessageResp

class ChatMessageListBean : BaseBean() {
    var data: ArrayList<DataBean> = arrayListOf()

    override fun toString(): String {
        return "ChatMessageListBean(data=$data)"
    }

    class DataBean : MultiItemEntity {
        /**
         * Reads the mutable type field, so changing type after a row is listed changes which
         * layout it maps to; new rows default to 1.
         */
        override fun getItemType(): Int {
            return type
        }
        var type:Int = 1
        var updated_time: Long = 0
        var last_msg_content: String? = null
        var last_msg_short_content: String? = null
        var unread_num: Int = 0
        var peer_id: String = ""
        var peer_name: String? = ""
        var read_content_id: String? = null
        var created_time: Long = 0
        var peer_avatar: String? = ""
        var last_msg_type: Int? = null
        /**
         * Read-only and set to -1, unlike the other fields, which are all var.
         */
        val has_reach_icon: Int = -1
        var chat_open: Int? = null
        var chat_price: Int? = null
        var is_top: Int? = null
        var cancel_status: Int? = null //0/1 是否显示取消置顶
        var is_top_show: Int? = null  //1 更多变成置顶
        var tag: Int? = null
        var recommendAdMessageBean: GetRecommendAdMessageResp.RecommendListBean? = null

        override fun toString(): String {
            // Leaves out type, last_msg_short_content, has_reach_icon and recommendAdMessageBean.
            return "DataBean(updated_time=$updated_time, last_msg_content=$last_msg_content, unread_num=$unread_num, peer_id='$peer_id', read_content_id=$read_content_id, created_time=$created_time, peer_name='$peer_name', peer_avatar='$peer_avatar', last_msg_type=$last_msg_type, chat_open=$chat_open, chat_price=$chat_price, is_top=$is_top, cancel_status=$cancel_status, is_top_show=$is_top_show, tag=$tag)"
        }
    }
}
