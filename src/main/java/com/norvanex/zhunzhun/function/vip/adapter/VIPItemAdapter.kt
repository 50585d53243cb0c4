/*
 * Binds ordinary VIP recharge rows: the month count, a price with a trailing ".0" trimmed, an
 * optional discount badge, and a background that depends on whether the row is at
 * selectedPosition. setSelectedItem moves the highlight and rebinds every row. A tap only reports
 * adapterPosition and the item to onClickItemListener; the caller has to call setSelectedItem to
 * move the highlight.
 */
package com.norvanex.zhunzhun.function.vip.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.vip.bean.VIPItemBean

/**
 * @description:普通会员充值item
 */
class VIPItemAdapter(data: MutableList<VIPItemBean>?, context: Context) :
    BaseQuickAdapter<VIPItemBean, BaseViewHolder>(R.layout.recycle_vip_item, data) {

    /**
     * Starts at 0, so the first row is highlighted.
     */
    var selectedPosition = 0

    interface OnClickItemListener {
        fun on_click(position: Int, itemBean: VIPItemBean)
    }

    @JvmField
    var onClickItemListener: OnClickItemListener? = null
    fun setOnClickItemListener(listener: OnClickItemListener?) { onClickItemListener = listener }

    public fun setSelectedItem(position: Int) {
        if (position < 0 || position >= data.size) {
            return
        }
        if (position == selectedPosition) {
            return
        }
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: VIPItemBean) {

        holder.setText(R.id.tv_charge_month, "${item.voice_num}个月")
        // gross needs at least two characters. "25.0" shows "25", and "25.5" stays as is.
        if (item.gross[item.gross.length - 1] == '0' && item.gross[item.gross.length - 2] == '.') {
            holder.setText(R.id.tv_gross, item.gross.replace(".0", ""))
        } else {
            holder.setText(R.id.tv_gross, item.gross)
        }


        // The badge is hidden for "100". Otherwise "75" shows 75折 and "90" shows 9折, because zeros
        // are stripped from the first two characters.
        if (item.discount == "100") {
            holder.getView<RelativeLayout>(R.id.rl_discount).visibility = View.INVISIBLE
        } else {
            holder.getView<RelativeLayout>(R.id.rl_discount).visibility = View.VISIBLE
            var discount = item.discount.substring(0, 2)
            discount = discount.replace("0", "")
            holder.setText(R.id.tv_discount, "$discount" + "折")
        }



        // Uses the VIP selected drawable; the unselected drawable is shared with the SVIP adapter.
        if (holder.adapterPosition == selectedPosition) {
            holder.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_vip_item_selected_bg)
        } else {
            holder.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_vip_item_unselected_bg)
        }

        // The position is read when tapped, not when bound.
        holder.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener {
            onClickItemListener?.on_click(holder.adapterPosition, item)
        }
    }


}
