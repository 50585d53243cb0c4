/*
 * Renders RobotHistoryMsgBean.ChooseList options as item_recycler_luck rows, showing each option's
 * des text and giving the row whose id equals choose_id the select background while every other
 * row gets the unselect one.
 */
package com.norvanex.zhunzhun.function.robotChat

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.robotChat.bean.RobotHistoryMsgBean
import com.norvanex.zhunzhun.utils.ResourceUtils

class ChooseLuckListAdapter(data: MutableList<RobotHistoryMsgBean.ChooseList>?, choose_id: String) :
    BaseQuickAdapter<RobotHistoryMsgBean.ChooseList, BaseViewHolder>(R.layout.item_recycler_luck, data) {

    /**
     * Read on every bind, so after changing it the caller must have rows rebound before the
     * highlight moves.
     */
    var choose_id: String? = choose_id

    override fun convert(holder: BaseViewHolder, item: RobotHistoryMsgBean.ChooseList) {
        holder.setText(R.id.tv_luck_des, item.des)

        val view = holder.getView<RelativeLayout>(R.id.rl_container)

        // Kotlin's nullable String equals is case-sensitive, and a null choose_id matches only an
        // item whose id is also null.
        if (choose_id.equals(item.id)) {
            ResourceUtils.setBackgroundWithName(context, view, "shape_chat_ai_item_bg_select")
        } else {
            ResourceUtils.setBackgroundWithName(context, view, "shape_chat_ai_item_bg_unselect")
        }
    }
}
