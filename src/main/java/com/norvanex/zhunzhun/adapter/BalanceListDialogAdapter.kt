/*
 * Shows one resource balance per dialog row: name, description, an amount formatted from total,
 * and an end time that is hidden when absent. It also holds an optional click listener set through
 * its setter.
 */
package com.norvanex.zhunzhun.adapter

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetResourceDetailsResp

import java.text.DecimalFormat

class BalanceListDialogAdapter(data: List<GetResourceDetailsResp.DataBean>?) :
    BaseQuickAdapter<GetResourceDetailsResp.DataBean, BaseViewHolder>(R.layout.item_dialog_balance_list, data) {
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    override fun convert(holder: BaseViewHolder, item: GetResourceDetailsResp.DataBean) {
        holder.setText(R.id.tv_title, item.resource_name)
        holder.setText(R.id.tv_desc, item.resource_desc)
        // Pattern "#.##" keeps at most two decimals and drops trailing zeros, so 12.5 prints
        // "12.5" and 12.0 prints "12"; a null total makes !! throw.
        val num = DecimalFormat("#.##")
        holder.setText(R.id.tv_num, num.format(item.total!! / 100))
        val timeStr=item.end_time
        if(TextUtils.isEmpty(timeStr)){
            holder.setVisible(R.id.tv_time, false)
        } else {
            holder.setText(R.id.tv_time, timeStr)
            // Visibility is set back to true because a recycled row may still be hidden from an
            // earlier item that had no end time.
            holder.setVisible(R.id.tv_time, true)
        }
    }
}
