/*
 * Binds a mixed list of two row kinds: view type 2010 for SVIP recharge items and 2011 for upgrade
 * items, each with its own layout. convert dispatches on the holder's view type and casts the
 * entity, so an item's itemType must match its class or the cast throws. Both binders trim a
 * trailing ".0" from prices, highlight the row at selectedPosition and pass taps to
 * onClickItemListener. setSelectedItem moves the highlight and rebinds all rows.
 */
package com.norvanex.zhunzhun.function.vip.adapter

import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.vip.bean.SVIPUpgradeItemBean
import com.norvanex.zhunzhun.function.vip.bean.VIPItemBean

/**
 * @description:超级会员充值item
 */
class SVIPItemAdapter(data: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Registers the layout for each view type; an item with any other itemType has no layout here.
     */
    init {
        addItemType(2010, R.layout.recycle_svip_item)
        addItemType(2011, R.layout.recycle_svip_upgrade_item)
    }

    /**
     * Starts at 0, so the first row is highlighted.
     */
    var selectedPosition = 0

    interface OnClickItemListener {
        fun on_click(position: Int, item: MultiItemEntity)
    }

    @JvmField
    var onClickItemListener: OnClickItemListener? = null
    fun setOnClickItemListener(listener: OnClickItemListener?) { onClickItemListener = listener }


    /**
     * SVIP充值商品item
     */
    private fun convertSVIPItem(holder: BaseViewHolder, bean: VIPItemBean) {
        holder.setText(R.id.tv_charge_month, "${bean.voice_num}个月")

        // gross must have at least two characters. "30.0" shows "30", while "30.5" is left
        // unchanged.
        if (bean.gross[bean.gross.length - 1] == '0' && bean.gross[bean.gross.length - 2] == '.') {
            holder.setText(R.id.tv_gross, bean.gross.replace(".0", ""))
        } else {
            holder.setText(R.id.tv_gross, bean.gross)

        }

        // "100" hides the badge but keeps its space. Otherwise the first two characters lose their
        // zeros: "85" shows 85折 and "80" shows 8折.
        if (bean.discount == "100") {
            holder.getView<RelativeLayout>(R.id.rl_discount).visibility = View.INVISIBLE
        } else {
            holder.getView<RelativeLayout>(R.id.rl_discount).visibility = View.VISIBLE
            var discount = bean.discount.substring(0, 2)
            discount = discount.replace("0", "")
            holder.setText(R.id.tv_discount, "$discount" + "折")
        }

        // Compares adapterPosition, the same index that clicks report.
        if (holder.adapterPosition == selectedPosition) {
            holder.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_svip_item_selected_bg)
        } else {
            holder.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_vip_item_unselected_bg)
        }

        // adapterPosition is read at tap time, so a recycled holder reports its current row.
        holder.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener {
            onClickItemListener?.on_click(holder.adapterPosition, bean)
        }
    }

    /**
     * SVIP升级商品item
     */
    private fun convertSVIPUpgradeItem(holder: BaseViewHolder, bean: SVIPUpgradeItemBean) {

        // Same ".0" trimming as the recharge rows: "198.0" shows "198".
        if (bean.gross[bean.gross.length - 1] == '0' && bean.gross[bean.gross.length - 2] == '.') {
            holder.setText(R.id.tv_gross, bean.gross.replace(".0", ""))
        } else {
            holder.setText(R.id.tv_gross, bean.gross)

        }

        // The reference price gets a prefix, the same trimming and, further down, a
        // strike-through.
        if (bean.original_gross[bean.original_gross.length - 1] == '0' && bean.original_gross[bean.original_gross.length - 2] == '.') {
            holder.setText(R.id.tv_originalGross, "原价￥${bean.original_gross.replace(".0", "")}")
        } else {
            holder.setText(R.id.tv_originalGross, "原价￥${bean.original_gross}"
            )

        }
        holder.getView<TextView>(R.id.tv_originalGross).paintFlags =
            holder.getView<TextView>(R.id.tv_originalGross).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Upgrade rows never show a discount badge.
        holder.getView<RelativeLayout>(R.id.rl_discount).visibility = View.INVISIBLE



        if (holder.adapterPosition == selectedPosition) {
            holder.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_svip_item_selected_bg)
        } else {
            holder.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_vip_item_unselected_bg)
        }

        holder.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener {
            onClickItemListener?.on_click(holder.adapterPosition, bean)
        }
    }

    /**
     * Out-of-range or unchanged positions are ignored; otherwise the whole list rebinds to move
     * the highlight.
     */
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

    /**
     * Any view type other than the two registered ones binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            2010 -> {
                convertSVIPItem(holder, item as VIPItemBean)
            }
            2011 -> {
                convertSVIPUpgradeItem(holder, item as SVIPUpgradeItemBean)
            }
        }
    }
}
