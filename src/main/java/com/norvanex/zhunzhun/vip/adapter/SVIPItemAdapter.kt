/*
 * Binds two kinds of SVIP purchase rows in one RecyclerView. View type 2010 shows a VIPItemBean
 * with its month count, price and discount badge; 2011 shows an SVIPUpgradeItemBean with its price
 * and a struck-through original price. convert routes each holder by view type to the matching
 * private binder and casts the item to suit. Both kinds share one selectedPosition, so only one
 * row of either kind is highlighted. setSelectedItem moves that highlight and rebinds the list,
 * while taps are only forwarded to onClickItemListener.
 */
package com.norvanex.zhunzhun.vip.adapter

import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.vip.bean.SVIPUpgradeItemBean
import com.norvanex.zhunzhun.vip.bean.VIPItemBean

class SVIPItemAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    var onClickItemListener: OnClickItemListener? = null

    // 选中的Item位置，默认0
    var selectedPosition = 0

    init {
        // 2010: SVIP item, 2011: SVIP upgrade item
        addItemType(2010, R.layout.recycle_svip_item)
        addItemType(2011, R.layout.recycle_svip_upgrade_item)
    }

    /**
     * Each item must be the class that matches its view type, or the cast throws
     * ClassCastException. convert binds nothing for view types other than 2010 and 2011.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            2010 -> {
                convertSVIPItem(helper, item as VIPItemBean)
            }
            2011 -> {
                convertSVIPUpgradeItem(helper, item as SVIPUpgradeItemBean)
            }
        }
    }

    /** 转换SVIP item 的ui表现 */
    private fun convertSVIPItem(helper: BaseViewHolder, item: VIPItemBean) {
        helper.setText(R.id.tv_charge_month, item.voice_num.toString() + "个月")
        // Expects gross to have at least two characters, since the last two are read by index. A
        // value ending in ".0", such as "30.0", is shown as "30"; any other value is shown as
        // given.
        if (item.gross[item.gross.length - 1] == '0' &&
            item.gross[item.gross.length - 2] == '.'
        ) {
            helper.setText(R.id.tv_gross, item.gross.replace(".0", ""))
        } else {
            helper.setText(R.id.tv_gross, item.gross)
        }
        // A discount of exactly "100" hides the badge with INVISIBLE, which keeps its space. Any
        // other value needs at least two characters; only the first two are kept and every '0' is
        // removed, so "80" shows "8折".
        if ("100" == item.discount) {
            helper.getView<RelativeLayout>(R.id.rl_discount).visibility = View.INVISIBLE
        } else {
            helper.getView<RelativeLayout>(R.id.rl_discount).visibility = View.VISIBLE
            val discount = item.discount.substring(0, 2)
            helper.setText(
                R.id.tv_discount,
                discount.replace("0", "") + "折"
            )
        }
        // Compares adapterPosition with the shared selectedPosition. The selected background is
        // the SVIP drawable, while the unselected one is the same drawable VIPItemAdapter uses.
        if (helper.adapterPosition == selectedPosition) {
            helper.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_svip_item_selected_bg)
        } else {
            helper.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_vip_item_unselected_bg)
        }
        helper.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener { v: View? ->
            if (onClickItemListener != null) {
                onClickItemListener!!.on_click(helper.adapterPosition, item)
            }
        }
    }

    /** 转换SVIP upgrade item 的ui表现*/
    private fun convertSVIPUpgradeItem(helper: BaseViewHolder, item: SVIPUpgradeItemBean) {
        // Both gross and original_gross need at least two characters for the index checks. For
        // example, an original_gross of "199.0" becomes "原价￥199".
        if (item.gross[item.gross.length - 1] == '0' &&
            item.gross[item.gross.length - 2] == '.'
        ) {
            helper.setText(R.id.tv_gross, item.gross.replace(".0", ""))
        } else {
            helper.setText(R.id.tv_gross, item.gross)
        }
        if (item.original_gross[item.original_gross.length - 1] == '0' &&
            item.original_gross[item.original_gross.length - 2] == '.'
        ) {
            helper.setText(R.id.tv_originalGross,
                "原价￥" + item.original_gross.replace(".0", ""))
        } else {
            helper.setText(R.id.tv_originalGross,
                "原价￥" + item.original_gross)
        }

        // setPaintFlags adds strike-through to the existing flags.
        helper.getView<TextView>(R.id.tv_originalGross).setPaintFlags(
            helper.getView<TextView>(R.id.tv_originalGross).getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
        )
        // 不显示折扣
        helper.getView<RelativeLayout>(R.id.rl_discount).visibility = View.INVISIBLE

        // Upgrade rows use the same selected and unselected backgrounds as plain SVIP rows, so the
        // highlight looks alike for both kinds.
        if (helper.adapterPosition == selectedPosition) {
            helper.getView<RelativeLayout>(R.id.rl_item_content)
                .setBackgroundResource(R.drawable.shape_recycle_svip_item_selected_bg)
        } else {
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
     * Ignores out-of-range and unchanged positions. Otherwise it rebinds every row of both kinds,
     * so the old and the new selection both repaint.
     */
    fun setSelectedItem(position: Int) {
        if (position in data.indices) {
            if (position != selectedPosition) {
                selectedPosition = position
                notifyDataSetChanged()
            }
        }
    }

    interface OnClickItemListener {
        /**
         * item被点击时回调
         *
         * @param position
         * @param item
         */
        fun on_click(position: Int, item: MultiItemEntity)

    }
}
