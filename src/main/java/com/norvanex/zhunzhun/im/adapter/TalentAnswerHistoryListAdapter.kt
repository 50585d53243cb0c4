/*
 * Binds one answer-history entry per row in convert: date, question text, and type icon with title
 * first, then a branch on confirm_remain picks how the answer count and status text appear.
 */
package com.norvanex.zhunzhun.im.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.im.model.AnswerHistoryListBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.OrderBadgeUtils

/**
 * The questions an expert has answered (item_recycle_order_answer rows): type icon and title,
 * date, question, and the answered count; rows with answers still open show the "in progress"
 * badge, finished ones "completed".
 */
class TalentAnswerHistoryListAdapter(data: MutableList<AnswerHistoryListBean.DataBean.AnswerHistoryBean>?) :
    BaseQuickAdapter<AnswerHistoryListBean.DataBean.AnswerHistoryBean, BaseViewHolder>(R.layout.item_recycle_order_answer, data) {

    override fun convert(holder: BaseViewHolder, item: AnswerHistoryListBean.DataBean.AnswerHistoryBean) {
        holder.setText(R.id.tv_date, DateUtils.getInternal(item.created_time, "yyyy-MM-dd HH:mm:ss"))
        holder.setText(R.id.tv_content, item.question_des)
        // Icon and title are set in one call from item_type.
        OrderBadgeUtils.bindOrderTitle(
            holder.getView<ImageView>(R.id.iv_icon),
            holder.getView<TextView>(R.id.tv_title),
            item.item_type
        )
        // Any positive confirm_remain takes the in-progress branch, e.g. 2 shows the badge; 0 or a
        // negative value falls to completed.
        if (item.confirm_remain > 0) {
            // The badge helper gets both voice_num and confirm_remain; the completed branch
            // formats only voice_num into nums_of_answer.
            OrderBadgeUtils.bindAnsweringBadge(holder.getView(R.id.tv_answer_num), item.voice_num, item.confirm_remain)
            holder.setText(R.id.tv_status, context.getString(R.string.inProgress))
        } else {
            holder.setText(R.id.tv_answer_num, context.getString(R.string.nums_of_answer, item.voice_num))
            holder.setText(R.id.tv_status, context.getString(R.string.completed))
        }
    }
}
