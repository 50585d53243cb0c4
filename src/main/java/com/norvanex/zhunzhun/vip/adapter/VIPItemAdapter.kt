/*
 * Binds VIP purchase rows for a RecyclerView through BaseQuickAdapter, showing each VIPItemBean's
 * month count, price and discount badge and highlighting the row at selectedPosition. Taps are
 * forwarded to onClickItemListener with the row's position at tap time. setSelectedItem moves the
 * highlight and rebinds the whole list.
 */
package com.norvanex.zhunzhun.vip.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.vip.bean.VIPItemBean

class VIPItemAdapter(data: MutableList<VIPItemBean>?, context: Context) :
    BaseQuickAdapter<VIPItemBean, BaseViewHolder>(R.layout.recycle_vip_item, data) {


    var onClickItemListener: OnClickItemListener? = null

    // 选中的Item位置，默认0
    var selectedPosition = 0

    /**
     * 点击事件回调
     */
    interface OnClickItemListener {
        /**
         * item被点击时回调
         *
         * @param position
         * @param item
         */
        fun on_click(position: Int, item: VIPItemBean)
    }

    override fun convert(helper: BaseViewHolder, item: VIPItemBean) {
        helper.setText(R.id.tv_charge_month, item.voice_num.toString() + "个月")
        // gross must have at least two characters, and a trailing ".0" is dropped, so "30.0" shows
        // as "30".
        if (item.gross[item.gross.length - 1] == '0' &&
            item.gross[item.gross.length - 2] == '.'
        ) {
            helper.setText(R.id.tv_gross, item.gross.replace(".0", ""))
        } else {
            helper.setText(R.id.tv_gross, item.gross)
        }
        // Exactly "100" hides the badge but keeps its space. Otherwise the first two characters
        // lose every '0', so "90" shows "9折".
        if ("100" == item.discount) {
            helper.getView<RelativeLayout>(R.id.rl_discount).visibility = View.INVISIBLE
        } else {
            helper.getView<RelativeLayout>(R.id.rl_discount).visibility = View.VISIBLE
            var discount = item.discount.substring(0,2)
            helper.setText(R.id.tv_discount, discount.replace("0", "") + "折")
        }
        if (helper.adapterPosition == selectedPosition) {//当前选中
            helper.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_vip_item_selected_bg)
        } else {//非当前选中
            helper.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_vip_item_unselected_bg)
        }
        helper.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener { v: View? ->
            if (onClickItemListener != null) {
                onClickItemListener!!.on_click(helper.adapterPosition, item)
            }
        }
    }

    /**
     * Out-of-range and unchanged positions are ignored. A real change rebinds all rows, so the
     * previous selection loses its highlight.
     */
    fun setSelectedItem(position: Int) {
        if (position in data.indices) {
            if (position != selectedPosition) {
                selectedPosition = position
                notifyDataSetChanged()
            }
        }
    }


}
