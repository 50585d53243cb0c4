/*
 * Tells RecyclerView's DiffUtil how to match chat-list beans between an old list and a new one.
 * Two rows are the same conversation when peer_id matches, and their drawn content is unchanged
 * only when all eight listed display fields match.
 */
package com.norvanex.zhunzhun.im.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.norvanex.zhunzhun.im.model.ChatMessageListBean

/**
 * 重写比较规则
 */
class ChatMessageListDiffUtilItemCallback : DiffUtil.ItemCallback<ChatMessageListBean.DataBean>() {

    /**
     * DiffUtil类用于计算两个数据集之间的差异，areItemsTheSame()与areContentsTheSame()两步骤
     */
    override fun areItemsTheSame(
        oldItem: ChatMessageListBean.DataBean,
        newItem: ChatMessageListBean.DataBean
    ): Boolean {
        // 如果返回true，说明是同一个item，执行第二步
        return oldItem.peer_id==(newItem.peer_id)
    }

    /**
     * A change to any field not listed here, such as tag, has_reach_icon or the recommend card
     * data, does not mark the row as changed, so the row is not rebound for it.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: ChatMessageListBean.DataBean,
        newItem: ChatMessageListBean.DataBean
    ): Boolean {
        // 如果返回true，表明两个item相同，ui不会刷新
        return oldItem.updated_time==(newItem.updated_time)
                &&oldItem.last_msg_content==(newItem.last_msg_content)
                &&oldItem.unread_num==(newItem.unread_num)
                &&oldItem.peer_name==(newItem.peer_name)
                &&oldItem.peer_avatar==(newItem.peer_avatar)
                &&oldItem.last_msg_type==(newItem.last_msg_type)
                &&oldItem.is_top==(newItem.is_top)
                &&oldItem.cancel_status==(newItem.cancel_status)
    }
}
