/*
 * Binds pay-item rows for a RecyclerView through BaseQuickAdapter. Each cell is sized to a half or
 * a third of the screen width, labelled with its count and prices, and painted as selected or not.
 * convert reads the adapter-wide selectedPosition for the highlight and the fixed position 1 for
 * the recommend label. setSelectedItem moves the highlight and rebinds every row, and
 * isItemHadCoupons reads the coupon flag of whichever item is selected at that moment.
 */
package com.norvanex.zhunzhun.vip.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.PayItemListBean.DataBean.ItemsBean
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global

class PayItemNewAdapter(data: MutableList<ItemsBean>?, context: Context) :
    BaseQuickAdapter<ItemsBean, BaseViewHolder>(R.layout.recycle_pay_item_new, data) {
    var onClickItemListener: OnClickItemListener? = null
    /**
     * Starts at 1, the same position that shows the recommend label, so the recommended row is
     * highlighted until setSelectedItem picks another. With fewer than two items, no row is
     * highlighted.
     */
    var selectedPosition = 1

    override fun convert(
        holder: BaseViewHolder,
        item:ItemsBean
    ) {
        // Exactly two items split the width in halves; any other count splits it in thirds. For
        // example, a 1080 px screen with dip2px returning 36 gives (1080 - 36) / 2 = 522 px or / 3
        // = 348 px, and integer division drops any remainder.
        if (data.size == 2) {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.width =
                (ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(
                    context,
                    12.0f
                )) / 2
            holder.itemView.layoutParams = layoutParams
        } else {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.width =
                (ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(
                    context,
                    12.0f
                )) / 3
            holder.itemView.layoutParams = layoutParams
        }
        val rightBtnTv = holder.getView<TextView>(R.id.right_btn)
        rightBtnTv.typeface = Typeface.createFromAsset(
            context.assets, "fonts/NeueHansKendrick-Medium.ttf"
        )
        // The suffix after voice_num depends on item_type: 7 and 8 share one, 19 has its own, and
        // every other type falls back to the third.
        when (item.item_type) {
            7, 8 -> {
                holder.setText(R.id.right_btn, item.voice_num.toString() + "个星盘师")
            }
            19 -> {
                holder.setText(R.id.right_btn, item.voice_num.toString() + "个倾诉师")
            }
            else -> {
                holder.setText(R.id.right_btn, item.voice_num.toString() + "个咨询师")
            }
        }
        if (holder.layoutPosition == 1) {
            holder.getView<TextView>(R.id.tv_recommend_label).visibility =
                View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.tv_recommend_label).visibility =
                View.GONE
        }
        val tvNewUserLabel = holder.getView<TextView>(R.id.tv_new_user_label)
        // Both the global flag and the item's own item_label must equal 1 for the new-user label
        // to show.
        if (Global.isNewUser == 1 && item.item_label == 1) {
            tvNewUserLabel.visibility = View.VISIBLE
        } else {
            tvNewUserLabel.visibility = View.GONE
        }


        //设置展示金额
        var gross = (item.gross.toDouble() / item.voice_num).toString()
        // gross is first divided by voice_num, then scaled by 100 and rounded up, so a fractional
        // per-unit price moves to the next whole number. For example, 3000 over 3 gives ceil(10.0)
        // and shows "10", while 2990 over 3 gives ceil(9.966…) and also shows "10".
        gross = Math.ceil(gross.toDouble() / 100.0).toString()
        // discount and originalGross are only scaled by 100 without rounding, so 2990 becomes
        // "29.9" and keeps its decimal.
        var discount = (item.gross.toDouble() / 100.0).toString()
        var originalGross = (item.original_gross.toDouble() / 100.0).toString()
        // Double.toString always contains a decimal point, so a trailing ".0" marks a whole
        // number. With only one dot in the string, replace removes just that suffix, so "10.0"
        // shows as "10".
        if (gross[gross.length - 1] == '0' && gross[gross.length - 2] == '.') {
            holder.setText(R.id.tv_gross_right, gross.replace(".0", ""))
        } else {
            holder.setText(R.id.tv_gross_right, gross)
        }
        if (discount[discount.length - 1] == '0' && discount[discount.length - 2] == '.') {
            holder.setText(R.id.tv_discount_right, discount.replace(".0", ""))
        } else {
            holder.setText(R.id.tv_discount_right, discount)
        }
        if (originalGross[originalGross.length - 1] == '0' &&
            originalGross[originalGross.length - 2] == '.'
        ) {
            holder.setText(R.id.tv_price_right, (("原价￥$originalGross").replace(".0", "")))
        } else {
            holder.setText(R.id.tv_price_right, (("原价￥$originalGross")))
        }

        val originalPrise = holder.getView<TextView>(R.id.tv_price_right)
        // OR-ing keeps the view's other paint flags and adds strike-through.
        originalPrise.paint.flags = originalPrise.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        val tvunit = holder.getView<TextView>(R.id.tv_unit)
        val tvdiscount = holder.getView<TextView>(R.id.tv_discount_right)

        tvunit.typeface = Typeface.createFromAsset(
            context.assets, "fonts/NeueHansKendrick-Medium.ttf"
        )
        tvdiscount.typeface = Typeface.createFromAsset(
            context.assets, "fonts/NeueHansKendrick-Medium.ttf"
        )
        val tvoriginalPrise = holder.getView<TextView>(R.id.tv_price_right)
        // Both branches set the background and all three text colors, so a recycled holder never
        // keeps the previous row's look.
        if (holder.layoutPosition == selectedPosition) {
            //当前选中
            holder.getView<RelativeLayout>(R.id.rl_select_bg)
                .setBackgroundResource(R.drawable.shape_pay_item_select_bg_new)
            tvunit.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvdiscount.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvoriginalPrise.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_tv_original_gross_select
                )
            )
        } else {
            //非当前选中
            holder.getView<RelativeLayout>(R.id.rl_select_bg)
                .setBackgroundResource(R.drawable.shape_pay_item_unselect_bg_new)
            tvunit.setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_tv_discount_gross_unselect
                )
            )
            tvdiscount.setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_tv_discount_gross_unselect
                )
            )
            tvoriginalPrise.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_tv_original_gross_unselect
                )
            )
        }
        // The position is read when the tap happens, not when the row was bound. The tap only
        // reports the row and does not change selectedPosition itself.
        holder.getView<RelativeLayout>(R.id.rl_bounty_right).setOnClickListener { v: View? ->
            if (onClickItemListener != null) {
                onClickItemListener!!.on_click(holder.layoutPosition, item)
            }
        }
    }

    /**
     * Out-of-range positions and the already selected position are ignored. Otherwise the whole
     * list rebinds, so both the old and the new row repaint their selection state.
     */
    fun setSelectedItem(position: Int) {
        if (position in data.indices) {
            if (position != selectedPosition) {
                selectedPosition = position
                Log.d("PayItemNewAdapter","setSelectedItem")
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns false when selectedPosition lies outside the data, for example an empty list, or a
     * single item with the default position 1.
     */
    val isItemHadCoupons: Boolean
        get() = if (selectedPosition in data.indices) {
            data[selectedPosition].isHadCoupons
        } else false

    interface OnClickItemListener {
        /**
         * item被点击时回调
         *
         * @param position
         * @param item
         */
        fun on_click(position: Int, item: ItemsBean)
    }
}
