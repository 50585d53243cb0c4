/*
 * Lists reward records, showing a time formatted by Global.TimeStamp2Date with a date-time
 * pattern, an item name, a description, and a signed amount whose color and sign depend on the
 * record type.
 */
package com.norvanex.zhunzhun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.RewardRecordBean
import com.norvanex.zhunzhun.utils.Global

class DailyAttendanceRecordRecyclerAdapter(data: List<RewardRecordBean.DataBean>?) :
    BaseQuickAdapter<RewardRecordBean.DataBean, BaseViewHolder>(
        R.layout.item_recycle_daily_attendance_record,
        data
    ) {
    override fun convert(holder: BaseViewHolder, bean: RewardRecordBean.DataBean) {
        holder.setText(R.id.tv_time_record, Global.TimeStamp2Date(bean.time.toString(),"yyyy-MM-dd HH:mm:ss" ))
        holder.setText(R.id.tv_title_record, bean.item_name)
        holder.setText(R.id.tv_desc_record, bean.desc)
        val type = bean.record_type
        // Type 1 shows value divided by 100 with a plus sign, and type 2 with a minus sign, each
        // in its own ARGB color; a null value makes !! throw.
        when (type) {
            1 -> {
                holder.setTextColor(R.id.tv_change_num_record, 0xfffdecb8.toInt())
                holder.setText(R.id.tv_change_num_record, "+${bean.value!! / 100}")
            }
            2 -> {
                holder.setTextColor(R.id.tv_change_num_record, 0xffa894d8.toInt())
                holder.setText(R.id.tv_change_num_record, "-${bean.value!! / 100}")
            }
        }
    }
}
