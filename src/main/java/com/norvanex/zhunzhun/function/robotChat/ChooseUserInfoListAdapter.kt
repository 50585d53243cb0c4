/*
 * Works like the luck list but for item_recycler_info rows: each ChooseList option shows des in
 * tv_info_des, and rl_container gets the select background when its id equals choose_id, otherwise
 * the unselect one.
 */
package com.norvanex.zhunzhun.function.robotChat

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.robotChat.bean.RobotHistoryMsgBean
import com.norvanex.zhunzhun.utils.ResourceUtils

/**
 * Here choose_id may be null, which leaves every row unselected unless an item id is also null.
 */
class ChooseUserInfoListAdapter(data: MutableList<RobotHistoryMsgBean.ChooseList>?, choose_id: String?) :
    BaseQuickAdapter<RobotHistoryMsgBean.ChooseList, BaseViewHolder>(R.layout.item_recycler_info, data) {

    /**
     * Mutable so the selection can move; rows pick up a new value only when they are bound again.
     */
    var choose_id: String? = choose_id

    override fun convert(holder: BaseViewHolder, item: RobotHistoryMsgBean.ChooseList) {
        holder.setText(R.id.tv_info_des, item.des)

        val view = holder.getView<RelativeLayout>(R.id.rl_container)

        // Both branches set a background because a recycled view would otherwise keep the previous
        // row's highlight.
        if (choose_id.equals(item.id)) {
            ResourceUtils.setBackgroundWithName(context, view, "shape_chat_ai_item_bg_select")
        } else {
            ResourceUtils.setBackgroundWithName(context, view, "shape_chat_ai_item_bg_unselect")
        }
    }
}
