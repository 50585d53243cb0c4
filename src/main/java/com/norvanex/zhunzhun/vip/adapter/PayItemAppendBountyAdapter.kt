/*
 * Binds the same package items as compact cards laid out two or three across, with an asset font
 * on the count, the unit and the paid total. Prices come from cents as in the full-width cards:
 * the per-unit price is rounded up to whole yuan, totals are divided by 100, and whole values
 * print without a decimal part. The card whose layout position equals selectedPosition, initially
 * 1, gets the selected background, white text and a visible discount label; the other cards get
 * muted colors and no label. Taps only notify the listener, while setSelectedItem changes the
 * index and redraws all cards.
 */
package com.norvanex.zhunzhun.vip.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log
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

class PayItemAppendBountyAdapter(data: MutableList<PayItemListBean.DataBean.ItemsBean>?, context: Context) :
	BaseQuickAdapter<PayItemListBean.DataBean.ItemsBean, BaseViewHolder>(R.layout.recycle_pay_item_append_bounty, data){
	
	var selectedPosition = 1
	var onClickItemListener: OnClickItemListener? = null
	
	override fun convert(holder: BaseViewHolder, item: PayItemListBean.DataBean.ItemsBean) {
		if (data.size == 2) {
			// Splits the screen width minus 36dp evenly, in halves for two items and thirds for
			// any other count; for example, on a 1080px screen where 36dp is 108px, each of three
			// cards is 324px wide.
			holder.itemView.layoutParams.width = (ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(context, 36f)) / 2
			holder.itemView.layoutParams = holder.itemView.layoutParams
		} else {
			holder.itemView.layoutParams.width = (ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(context, 36f)) / 3
			holder.itemView.layoutParams = holder.itemView.layoutParams
		}
		holder.getView<TextView>(R.id.right_btn)
			.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/NeueHansKendrick-Medium.ttf"))
		// Types 7 and 8 get one suffix and 19 another; every other type, including 1 and 2, falls
		// back to the counselor suffix, so this card always sets the button text.
		when (item.item_type) {
			7, 8 -> holder.setText(R.id.right_btn, item.voice_num.toString() + "个星盘师")
			19 -> holder.setText(R.id.right_btn, item.voice_num.toString() + "个倾诉师")
			else -> holder.setText(R.id.right_btn, item.voice_num.toString() + "个咨询师")
		}
		
		// gross is in cents; the per-item price is rounded up to whole yuan
		var format_price_all = Math.ceil(item.gross.toDouble() / item.voice_num / 100.0).toString()
		// Example: gross 9950 prints as 99.5 and is kept as is; original_gross 12800 becomes 128.0
		// and, after trimming, shows as 128 after the original-price prefix.
		var format_price_bounty = (item.gross.toDouble() / 100.0).toString()
		var format_price_old = (item.original_gross.toDouble() / 100.0).toString()
		
		if (format_price_all[format_price_all.length - 1] == '0' && format_price_all[format_price_all.length - 2] == '.') {
			format_price_all = format_price_all.replace(".0", "")
			holder.setText(R.id.tv_gross_right, format_price_all)
		} else {
			holder.setText(R.id.tv_gross_right, format_price_all)
		}
		
		if (format_price_bounty[format_price_bounty.length - 1] == '0' && format_price_bounty[format_price_bounty.length - 2] == '.') {
			format_price_bounty = format_price_bounty.replace(".0", "")
			// Unlike the full-width card, no currency suffix is appended here; the total sits
			// beside tv_unit, which gets the same font and color as this view.
			holder.setText(R.id.tv_discount_right, format_price_bounty)
		} else {
			holder.setText(R.id.tv_discount_right, format_price_bounty)
		}
		
		if (format_price_old[format_price_old.length - 1] == '0' && format_price_old[format_price_old.length - 2] == '.') {
			format_price_old = format_price_old.replace(".0", "")
			holder.setText(R.id.tv_price_right, "原价￥$format_price_old")
		} else {
			holder.setText(R.id.tv_price_right, "原价￥" + format_price_old)
		}
		// OR-ing in the strike-through flag keeps the paint's other flags, and repeating it on a
		// recycled view leaves the flags unchanged.
		holder.getView<TextView>(R.id.tv_price_right).getPaint().setFlags(holder.getView<TextView>(R.id.tv_price_right).getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
		
		val tv_unit = holder.getView<TextView>(R.id.tv_unit)
		val tv_discount_right = holder.getView<TextView>(R.id.tv_discount_right)
		tv_unit.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/NeueHansKendrick-Medium.ttf"))
		tv_discount_right.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/NeueHansKendrick-Medium.ttf"))
		
		val tv_price_right = holder.getView<TextView>(R.id.tv_price_right)
		val tv_discount_label = holder.getView<TextView>(R.id.tv_discount_label)
		// Uses layoutPosition both here and in the click handler, so the selection and the
		// reported taps follow the position as currently laid out.
		if (holder.layoutPosition == selectedPosition) {
			holder.getView<RelativeLayout>(R.id.rl_select_bg)
				.setBackgroundResource(R.drawable.shape_pay_item_select_bg_append)
			// Every color and the label visibility are set in both branches, so a recycled view
			// never keeps the other state's styling.
			tv_unit.setTextColor(ContextCompat.getColor(context, R.color.white))
			tv_discount_right.setTextColor(ContextCompat.getColor(context, R.color.white))
			tv_price_right.setTextColor(ContextCompat.getColor(context, R.color.color_tv_original_gross_select_append))
			tv_discount_label.setVisibility(View.VISIBLE)
		} else {
			holder.getView<RelativeLayout>(R.id.rl_select_bg)
				.setBackgroundResource(R.drawable.shape_pay_item_unselect_bg_append)
			tv_unit.setTextColor(
				ContextCompat.getColor(
					context,
					R.color.color_tv_discount_gross_unselect_append
				)
			)
			tv_discount_right.setTextColor(
				ContextCompat.getColor(
					context,
					R.color.color_tv_discount_gross_unselect_append
				)
			)
			tv_price_right.setTextColor(ContextCompat.getColor(context, R.color.color_tv_original_gross_unselect))
			tv_discount_label.setVisibility(View.GONE)
		}
		// Passes the layout position and the bound item; whether setSelectedItem is then called is
		// left to the listener.
		holder.getView<RelativeLayout>(R.id.rl_bounty_right).setOnClickListener { view ->
			if (onClickItemListener != null) onClickItemListener!!.on_click(
				holder.layoutPosition,
				item
			)
		}
		
	}
	
	fun setSelectedItem(position: Int) {
		if (position >= 0 && position < data.size && position != this.selectedPosition) {
			this.selectedPosition = position
			// Logs each accepted change before the full redraw; ignored positions log nothing.
			Log.d("PayItemNewAdapter", "setSelectedItem")
			notifyDataSetChanged()
		}
	}
	
	//true.有优惠券
	val isItemHadCoupons: Boolean
		get() {
			// Uses the same bounds check as the setter, so an empty list or an out-of-range index
			// yields false.
			if (selectedPosition >= 0 && selectedPosition < data.size) {
				return data.get(selectedPosition).isHadCoupons
			}
			return false
		}
	
	interface OnClickItemListener {
		fun on_click(position: Int, item: PayItemListBean.DataBean.ItemsBean)
	}
	
}
