/*
 * Binds recharge package cells whose width is the screen width minus 12dp, split into three
 * columns, or two when there are exactly two items and centering is off. convert fills the
 * type-based label, a per-unit price, a discounted price and a struck-through reference price, and
 * styles the cell by whether its layout position equals selectedPosition. Prices are in cents and
 * are shown divided by 100 with at most two decimals. setSelectedItem moves the highlight and
 * redraws every row, while setSelectPosition only records the index. A tap reports the position
 * and item to onClickItemListener without changing the selection.
 */
package com.norvanex.zhunzhun.function.vip.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global

import java.text.DecimalFormat

/**
 * @description: 常规充值item
 */
class PayItemNewAdapter(data: MutableList<PayItemListBean.DataBean.ItemsBean>?, context: Context) :
    BaseQuickAdapter<PayItemListBean.DataBean.ItemsBean, BaseViewHolder>(
        R.layout.recycle_pay_item_new,
        data
    ) {
    /**
     * Starts at 1, the same position that always shows the recommend label, so the second item is
     * highlighted until a caller changes it.
     */
    var selectedPosition = 1
    /**
     * Read only in convert: when true, a two-item list keeps three columns instead of being split
     * in halves.
     */
    @JvmField
    var centerFewItems: Boolean = false
    /**
     * Price in cents that replaces the discount price, but only on the selected row; null falls
     * back to the item's own prices.
     */
    @JvmField
    var selectedPayNum: Double? = null
    /**
     * Neither setter redraws anything, so the new value appears only after the next rebind.
     */
    fun setCenterFewItems(center: Boolean) { centerFewItems = center }
    fun setSelectedPayNum(payNum: Double?) { selectedPayNum = payNum }

    /**
     * position is holder.layoutPosition read at tap time, not when the row was bound.
     */
    interface OnClickItemListener {
        fun on_click(position: Int, itemBean: PayItemListBean.DataBean.ItemsBean)
    }

    @JvmField
    var onClickItemListener: OnClickItemListener? = null
    fun setOnClickItemListener(listener: OnClickItemListener?) { onClickItemListener = listener }

    /**
     * Reads the coupon flag of the selected item, or returns false when selectedPosition is
     * outside the list, such as the default 1 with a one-item list.
     */
    public fun isItemHadCoupons(): Boolean {
        return if (selectedPosition in 0..data.size - 1) {
            data[selectedPosition].isHadCoupons
        } else {
            false
        }
    }

    /**
     * Same bounds and no-change checks as setSelectedItem but without notifyDataSetChanged, so
     * highlights stay stale until rows are rebound.
     */
    public fun setSelectPosition(position: Int) {
        if (position < 0 || position >= data.size) {
            return
        }
        if (position == selectedPosition) {
            return
        }
        selectedPosition = position
    }

    /**
     * Out-of-range or unchanged positions are ignored; otherwise every row is rebound, since both
     * the old and the new highlighted row must restyle.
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

    override fun convert(holder: BaseViewHolder, item: PayItemListBean.DataBean.ItemsBean) {
        // Example: two items with centerFewItems false give 2 columns; three items, or centering
        // on, give 3.
        val centerFlag = !centerFewItems && data.size == 2 // 只有两个通用充值item且不居中时，两个等分水平排列
        val columnCount = if (centerFlag) 2 else 3
        // 按列数等分item宽度
        run {
            val itemView = holder.itemView
            val lp = itemView.layoutParams
            // Integer division: a 1080px screen at density 3 loses 36px, so each of three cells is
            // 1044 / 3 = 348px wide.
            lp.width =
                (ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(context, 12f)) / columnCount
            itemView.layoutParams = lp
        }

        val rightBtn = holder.getView<TextView>(R.id.right_btn)
        rightBtn.typeface =
            Typeface.createFromAsset(context.assets, "fonts/NeueHansKendrick-Medium.ttf")

        // Types 7, 8 and 19 always show voice_num with a fixed suffix, even when it is 0. Other
        // types prefer a positive count, then a non-blank name, then a fixed fallback text.
        when (item.item_type) {
            7, 8 -> {
                holder.setText(R.id.right_btn, "${item.voice_num}位星盘师")
            }
            19 -> {
                holder.setText(R.id.right_btn, "${item.voice_num}位倾诉师")
            }
            else -> {
                var bountyStr = ""
                if (item.voice_num > 0) {
                    bountyStr = "${item.voice_num}位咨询师"
                } else if (!item.name.isNullOrBlank()) {
                    bountyStr = item.name!!
                } else {
                    bountyStr = "报告"
                }
                holder.setText(R.id.right_btn, bountyStr)
            }
        }

        // Tied to position 1 only, whatever the data or the selection.
        if (holder.layoutPosition == 1) {
            holder.getView<TextView>(R.id.tv_recommend_label).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.tv_recommend_label).visibility = View.GONE
        }

        val tvNewUserLabel = holder.getView<TextView>(R.id.tv_new_user_label)
        // Both the global flag must equal 1 and the item must carry label 1.
        if (Global.isNewUser == 1 && item.item_label == 1) {
            tvNewUserLabel.visibility = View.VISIBLE
        } else {
            tvNewUserLabel.visibility = View.GONE
        }

        // "#.##" drops trailing zeros: 9900 cents shows "99", and 1250 shows "12.5".
        val format = DecimalFormat("#.##")
        // With voice_num 3 and gross 9900 the unit price is 33. A count of 0 or less shows the
        // whole price instead of dividing by it.
        val unitPriceStr = if (item.voice_num > 0) {
            format.format(item.gross.toDouble() / item.voice_num / 100)
        } else {
            format.format(item.gross.toDouble() / 100)
        }
        val grossStr = format.format(item.gross.toDouble() / 100).toString()
        val originalGrossStr = format.format(item.original_gross.toDouble() / 100).toString()

        holder.setText(R.id.tv_gross_right, unitPriceStr)
        // 设置折扣价格
        val currentPayNum = selectedPayNum
        // Example: gross 9900 and selectedPayNum 8900 show 89 with 原价￥99. A payNum of 9900 or more
        // shows original_gross as the reference instead.
        if (holder.layoutPosition == selectedPosition && currentPayNum != null) {
            holder.setText(
                R.id.tv_discount_right,
                format.format(currentPayNum / 100).toString()
            )
            holder.setText(
                R.id.tv_price_right,
                "原价￥${if (currentPayNum < item.gross.toDouble()) {
                    grossStr
                } else {
                    originalGrossStr
                }}"
            )
        } else {
            // A coupon price is used only when the flag is set and discountGross parses to a
            // positive number; it is then struck against gross, otherwise gross is struck against
            // original_gross.
            if (item.isHasCouponDiscount && item.discountGross.toDoubleOrNull() != null && item.discountGross.toDouble() > 0) {
                holder.setText(
                    R.id.tv_discount_right,
                    format.format(item.discountGross.toDouble() / 100).toString()
                )
                holder.setText(R.id.tv_price_right, "原价￥${grossStr}")
            } else {
                holder.setText(
                    R.id.tv_discount_right,
                    grossStr
                )
                holder.setText(R.id.tv_price_right, "原价￥${originalGrossStr}")
            }
        }

        // The flag is ORed in on every bind and never cleared, so every reference price is struck
        // through.
        holder.getView<TextView>(R.id.tv_price_right).paint.flags =
            holder.getView<TextView>(R.id.tv_price_right).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        val tvUnit = holder.getView<TextView>(R.id.tv_unit)
        val tvDiscountRight = holder.getView<TextView>(R.id.tv_discount_right)
        tvUnit.typeface =
            Typeface.createFromAsset(context.assets, "fonts/NeueHansKendrick-Medium.ttf")
        tvDiscountRight.typeface =
            Typeface.createFromAsset(context.assets, "fonts/NeueHansKendrick-Medium.ttf")
        val tvPriceRight = holder.getView<TextView>(R.id.tv_price_right)
        // Selection compares layoutPosition, matching the index that clicks and the recommend
        // label use.
        if (holder.layoutPosition == selectedPosition) {
            holder.getView<RelativeLayout>(R.id.rl_select_bg)
                .setBackgroundResource(R.drawable.shape_pay_item_select_bg_new)
            tvUnit.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvDiscountRight.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvPriceRight.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_tv_original_gross_select
                )
            )
        } else {
            holder.getView<RelativeLayout>(R.id.rl_select_bg)
                .setBackgroundResource(R.drawable.shape_pay_item_unselect_bg_new)
            tvUnit.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_tv_discount_gross_unselect
                )
            )
            tvDiscountRight.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_tv_discount_gross_unselect
                )
            )
            tvPriceRight.setTextColor(ContextCompat.getColor(context, R.color.color_tv_original_gross_unselect))
        }

        // The listener is replaced on each bind so it captures the current item.
        holder.getView<RelativeLayout>(R.id.rl_bounty_right).setOnClickListener {
            onClickItemListener?.on_click(holder.layoutPosition, item)
        }
    }
}
