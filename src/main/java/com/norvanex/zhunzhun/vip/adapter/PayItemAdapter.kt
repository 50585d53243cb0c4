/*
 * Binds purchasable package items into full-width cards. Each card shows a count label by item
 * type, a per-unit price, the paid total and a struck-through original price, all converted from
 * cents, plus either a coupon area or a no-coupon area. selectedPosition, which starts at 1, picks
 * the card that gets the selected background, and the card at adapter position 1 also carries the
 * recommend label. Taps on the price area only notify the listener. Selection changes only through
 * setSelectedItem, which redraws every card so both the old and the new selection repaint.
 * isItemHadCoupons reports whether the selected item has a coupon.
 */
package com.norvanex.zhunzhun.vip.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.utils.DimensionUtils

class PayItemAdapter(data: MutableList<PayItemListBean.DataBean.ItemsBean>?, context: Context) :
	BaseQuickAdapter<PayItemListBean.DataBean.ItemsBean, BaseViewHolder>(R.layout.recycle_pay_item_new, data){
	
	/**
	 * Defaults to 1, so the second card starts selected; with a one-item list no card matches
	 * until setSelectedItem(0) is called.
	 */
	var selectedPosition = 1
	var onClickItemListener: OnClickItemListener? = null
	
	override fun convert(holder: BaseViewHolder, item: PayItemListBean.DataBean.ItemsBean) {
		// Two items get the screen width minus 48dp, and any other count gets minus 36dp;
		// reassigning layoutParams to itself makes the view request a new layout so the changed
		// width takes effect.
		if (data.size == 2) {
			holder.itemView.layoutParams.width = ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(context, 48f)
			holder.itemView.layoutParams = holder.itemView.layoutParams
		} else {
			holder.itemView.layoutParams.width = ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(context, 36f)
			holder.itemView.layoutParams = holder.itemView.layoutParams
		}
		when (item.item_type) {
			// Types 1 and 2 share one suffix, while 19 and the pair 7, 8 each use another; other
			// types set no button text here.
			1, 19 -> if (item.item_type == 1) {
				holder.setText(R.id.right_btn, item.voice_num.toString() + "个咨询师")
			} else if (item.item_type == 19) {
				holder.setText(R.id.right_btn, item.voice_num.toString() + "个倾诉师")
			}
			2 -> holder.setText(R.id.right_btn, item.voice_num.toString() + "个咨询师")
			7, 8 -> holder.setText(R.id.right_btn, item.voice_num.toString() + "个星盘师")
		}
		
		// The recommend label depends on adapter position 1 alone, independent of which card is
		// selected.
		if (holder.adapterPosition == 1) {
			holder.getView<TextView>(R.id.tv_recommend_label).visibility = View.VISIBLE
		} else {
			holder.getView<TextView>(R.id.tv_recommend_label).visibility = View.GONE
		}
		// gross is in cents; the per-item price is rounded up to whole yuan
		var format_price_all = Math.ceil(item.gross.toDouble() / item.voice_num / 100.0).toString()
		// Example: gross 10000 and voice_num 3 give 33.33, ceiled to 34.0 for the unit price; the
		// total becomes 100.0, and original_gross 12800 becomes 128.0.
		var format_price_bounty = (item.gross.toDouble() / 100.0).toString()
		var format_price_old = (item.original_gross.toDouble() / 100.0).toString()
		
		// Whole values print with a trailing ".0", and that suffix is dropped, so 34.0 shows as 34
		// while 99.5 stays as it is.
		if (format_price_all[format_price_all.length - 1] == '0' && format_price_all[format_price_all.length - 2] == '.') {
			format_price_all = format_price_all.replace(".0", "")
			holder.setText(R.id.tv_gross_right, format_price_all)
		} else {
			holder.setText(R.id.tv_gross_right, format_price_all)
		}
		
		if (format_price_bounty[format_price_bounty.length - 1] == '0' && format_price_bounty[format_price_bounty.length - 2] == '.') {
			format_price_bounty = format_price_bounty.replace(".0", "")
			holder.setText(R.id.tv_discount_right, format_price_bounty + "元")
		} else {
			holder.setText(R.id.tv_discount_right, format_price_bounty + "元")
		}
		
		if (format_price_old[format_price_old.length - 1] == '0' && format_price_old[format_price_old.length - 2] == '.') {
			format_price_old = format_price_old.replace(".0", "")
			holder.setText(R.id.tv_price_right, "原价￥$format_price_old")
		} else {
			holder.setText(R.id.tv_price_right, "原价￥" + format_price_old)
		}
		// Strike-through is added to the paint's existing flags.
		holder.getView<TextView>(R.id.tv_price_right).getPaint().setFlags(holder.getView<TextView>(R.id.tv_price_right).getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
		// Compares the adapter position with selectedPosition, so after each full redraw only one
		// card gets the selected background.
		if (holder.adapterPosition == selectedPosition) {
			holder.getView<RelativeLayout>(R.id.rl_select_bg).setBackgroundResource(R.drawable.shape_pay_item_select_bg_new)
		} else {
			holder.getView<RelativeLayout>(R.id.rl_select_bg).setBackgroundResource(R.drawable.shape_pay_item_unselect_bg_new)
		}
		
		// Only resource types 4, 2 and 5 map to fixed label strings; type 9 shows the
		// resource_name carried by the item.
		if (item.isHadCoupons) {
			holder.getView<LinearLayout>(R.id.ll_haveCoupons).visibility = View.VISIBLE
			holder.getView<LinearLayout>(R.id.ll_noCoupons).visibility = View.GONE
			if (item.resource_type == 4) {
				holder.setText(R.id.tv_coupons_type, R.string.new_user_quan)
			} else if (item.resource_type == 2) {
				holder.setText(R.id.tv_coupons_type, R.string.vip_quan)
			} else if (item.resource_type == 5) {
				holder.setText(R.id.tv_coupons_type, R.string.huodong_quan)
			} else if (item.resource_type == 9) {
				holder.setText(R.id.tv_coupons_type, item.resource_name)
			}
		} else {
			holder.getView<LinearLayout>(R.id.ll_haveCoupons).visibility = View.GONE
			holder.getView<LinearLayout>(R.id.ll_noCoupons).visibility = View.VISIBLE
		}
		// Reports the tap with the position at tap time and the item captured at bind; the
		// selection is not changed here.
		holder.getView<RelativeLayout>(R.id.rl_bounty_right).setOnClickListener { view ->
			if (onClickItemListener != null) onClickItemListener!!.on_click(
				holder.adapterPosition,
				item
			)
		}
		
	}
	
	fun setSelectedItem(position: Int) {
		// Out-of-range or unchanged positions are ignored, so tapping the already selected card
		// triggers no redraw.
		if (position >= 0 && position < data.size && position != this.selectedPosition) {
			this.selectedPosition = position
			notifyDataSetChanged()
		}
	}
	
	//true.有优惠券
	val isItemHadCoupons: Boolean
		get() {
			// Falls back to false when the index is outside the list, for example while the list
			// is empty.
			if (selectedPosition >= 0 && selectedPosition < data.size) {
				return data.get(selectedPosition).isHadCoupons
			}
			return false
		}
	
	interface OnClickItemListener {
		fun on_click(position: Int, item: PayItemListBean.DataBean.ItemsBean)
	}
	
}
