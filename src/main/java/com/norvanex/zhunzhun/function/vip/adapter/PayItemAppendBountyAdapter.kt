/*
 * Renders purchase options as equal-width tiles. Each tile shows a count, a rounded-up unit price,
 * the price and a struck-through original price; each amount is divided by 100 and loses a
 * trailing ".0". One tile is highlighted when its layout position equals selectedPosition.
 * setSelectedItem moves that index and redraws every tile, and isItemHadCoupons reports the coupon
 * flag of the highlighted item. Taps on a tile go to onClickItemListener with the tile's position,
 * then to both analytics trackers.
 */
package com.norvanex.zhunzhun.function.vip.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.utils.DimensionUtils

class PayItemAppendBountyAdapter(data: MutableList<PayItemListBean.DataBean.ItemsBean>?, context: Context
) : BaseQuickAdapter<PayItemListBean.DataBean.ItemsBean, BaseViewHolder>(R.layout.recycle_pay_item_append_bounty, data) {
    @JvmField
    var onClickItemListener: OnClickItemListener? = null
    fun setOnClickItemListener(listener: OnClickItemListener?) { onClickItemListener = listener }
    /**
     * Starts at 1, so the second tile is highlighted until setSelectedItem moves the index; with a
     * single item, no tile matches.
     */
    var selectedPosition =
        1
    /**
     * Returns false when selectedPosition is outside the list, for example when the list is empty.
     */
    val isItemHadCoupons: Boolean
        get() = if (selectedPosition >= 0 && selectedPosition < data.size) {
            data[selectedPosition].isHadCoupons
        } else false

    fun setSelectedItem(selectedPosition: Int) {
        if (selectedPosition >= 0 && selectedPosition < data.size) {
            if (selectedPosition != this.selectedPosition) {
                this.selectedPosition = selectedPosition
                notifyDataSetChanged()
            }
        }
    }

    interface OnClickItemListener {
        fun on_click(position: Int, items: PayItemListBean.DataBean.ItemsBean)
    }

    override fun convert(holder: BaseViewHolder, item: PayItemListBean.DataBean.ItemsBean) {
        // Tiles share the screen width less 36dp. Two items split it in halves and any other count
        // in thirds. For example, 1080 px at density 3 gives 108 px less, so 486 px or 324 px per
        // tile.
        if (data.size == 2) {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.width = (ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(
                context,
                36f
            )) / 2
            holder.itemView.layoutParams = layoutParams
        } else {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.width = (ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(
                context,
                36f
            )) / 3
            holder.itemView.layoutParams = layoutParams
        }
        holder.getView<TextView>(R.id.right_btn).typeface = Typeface.createFromAsset(context.assets, "fonts/NeueHansKendrick-Medium.ttf")
        // Every branch produces the same text: voice_num followed by 位.
        when (item.item_type) {
            7, 8 -> holder.setText(R.id.right_btn, "${item.voice_num}位")
            19 -> holder.setText(R.id.right_btn, "${item.voice_num}位")
            else  ->holder.setText(R.id.right_btn, "${item.voice_num}位")
        }
        val priceDouble1: Double = item.gross.toDouble()
        // 每位单价，单位为分，向上取整后换算成元
        val unitPriceText: String = Math.ceil(priceDouble1 / item.voice_num / 100).toString()
        val priceDouble: Double = item.gross.toDouble()
        // gross is divided by 100, so 9900 becomes "99.0" and 9950 becomes "99.5".
        val priceText: String = priceDouble.div(100).toString()
        val priceDouble3: Double =item.original_gross.toDouble() / 100
        val originalPriceText = priceDouble3.toString()
        // A trailing ".0" is removed. For example, gross 1000 with voice_num 3 gives 3.33, ceil
        // gives 4.0, and the tile shows "4".
        if (unitPriceText[unitPriceText.length - 1] == '0' && unitPriceText[unitPriceText.length-2] == '.') {
            holder.setText(R.id.tv_gross_right, unitPriceText.replace(".0", ""))
        } else {
            holder.setText(R.id.tv_gross_right, unitPriceText)
        }
        // "99.0" is shown as 99, while "99.5" is shown unchanged.
        if (priceText[priceText.length - 1] == '0' && priceText[priceText.length-2] == '.') {
            holder.setText(R.id.tv_discount_right, priceText.replace(".0", ""))
        } else {
            holder.setText(R.id.tv_discount_right, priceText)
        }
        // For example, original_gross 12800 is shown as 原价￥128.
        if (originalPriceText[originalPriceText.length - 1] == '0' && originalPriceText[originalPriceText.length-2] == '.') {
            holder.setText(R.id.tv_price_right, "原价￥" + originalPriceText.replace(".0", ""))
        } else {
            holder.setText(R.id.tv_price_right, "原价￥" + originalPriceText)
        }
        // Shows the original price struck through, keeping the paint flags set earlier.
        holder.getView<TextView>(R.id.tv_price_right).paint.flags =
            holder.getView<TextView>(R.id.tv_price_right).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        val tv_up_discount: TextView = holder.getView(R.id.tv_unit)
        val tv_discount_right = holder.getView<TextView>(R.id.tv_discount_right)
        tv_up_discount.typeface = Typeface.createFromAsset(context.assets, "fonts/NeueHansKendrick-Medium.ttf")
        tv_discount_right.typeface = Typeface.createFromAsset(context.assets, "fonts/NeueHansKendrick-Medium.ttf")
        val tv_price_right = holder.getView<TextView>(R.id.tv_price_right)
        val tv_discount_label = holder.getView<TextView>(R.id.tv_discount_label)
        // The highlighted tile gets the selected background, white count and price, and the zi02
        // colour for the original price; other tiles use the unselected background and colours.
        if (holder.layoutPosition == selectedPosition) {
            holder.getView<RelativeLayout>(R.id.rl_select_bg).setBackgroundResource(R.drawable.shape_pay_item_select_bg_append)
            tv_up_discount.setTextColor(ContextCompat.getColor(context, R.color.white))
            tv_discount_right.setTextColor(ContextCompat.getColor(
                context,
                R.color.white
            ))
            tv_price_right.setTextColor(ContextCompat.getColor(
                context,
                R.color.zi02
            ))
            // The discount label is hidden for selected and unselected tiles alike.
            tv_discount_label.visibility = View.GONE
        } else {
            holder.getView<RelativeLayout>(R.id.rl_select_bg).setBackgroundResource(R.drawable.shape_pay_item_unselect_bg_append)
            tv_up_discount.setTextColor(ContextCompat.getColor(context, R.color.color_tv_discount_gross_unselect_append))
            tv_discount_right.setTextColor(ContextCompat.getColor(
                context,
                R.color.color_tv_discount_gross_unselect_append
            ))
            tv_price_right.setTextColor(ContextCompat.getColor(
                context,
                R.color.zi01
            ))
            tv_discount_label.visibility = View.GONE
        }
        holder.getView<RelativeLayout>(R.id.rl_bounty_right).setOnClickListener({ v: View? ->
            if (onClickItemListener != null) {
                // layoutPosition is read at tap time, and the listener is called only when one is
                // set.
                onClickItemListener!!.on_click(holder.layoutPosition, item)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ThinkingDataAutoTrackHelper.trackViewOnClick(v);
        })
    }

}
