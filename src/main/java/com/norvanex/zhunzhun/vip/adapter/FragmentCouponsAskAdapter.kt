/*
 * Binds coupon records to list rows. Each row shows a validity range built from second-based start
 * and end times, the coupon's name and description, and a status badge chosen by type. Taps on a
 * row's content area go to the optional listener with the row's position and record. The adapter
 * also keeps a selection index, which only setSelectedItem changes.
 */
package com.norvanex.zhunzhun.vip.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.vip.bean.GetUserKindsResourceBean

class FragmentCouponsAskAdapter(data: MutableList<GetUserKindsResourceBean.DataBean>?, context: Context) :
	BaseQuickAdapter<GetUserKindsResourceBean.DataBean, BaseViewHolder>(R.layout.recycle_coupons_ask_item, data){
	
	var selectedPosition = 0
	var onClickItemListener: OnClickItemListener? = null
	
	override fun convert(holder: BaseViewHolder, item: GetUserKindsResourceBean.DataBean) {
		
		// Times arrive in seconds and are multiplied by 1000 for the formatter, so 1700000000
		// becomes 1700000000000 ms before being printed as a yyyy.MM.dd day.
		holder.setText(R.id.tv_duration,
			"有效期：" + DateUtils.getTimeByFormat(item.getStart_time() * 1000, "yyyy.MM.dd") + "—" + DateUtils.getTimeByFormat(item.getEnd_time() * 1000, "yyyy.MM.dd"));
		holder.setText(R.id.tv_couple_type, item.getCoupon_name());
		holder.setText(R.id.coupon_des, item.getCoupon_des());
		// Type 0 hides the badge but keeps its space, because INVISIBLE is used rather than GONE;
		// 1 shows the used image; any other value shows the disable image.
		when (item.getType()) {
			0 -> {
				holder.getView<ImageView>(R.id.iv_state).visibility = View.INVISIBLE;
			}
			1 -> {
				holder.getView<ImageView>(R.id.iv_state).visibility = View.VISIBLE;
				holder.getView<ImageView>(R.id.iv_state).setImageResource(R.drawable.used);
			}
			else -> {
				holder.getView<ImageView>(R.id.iv_state).visibility = View.VISIBLE;
				holder.getView<ImageView>(R.id.iv_state).setImageResource(R.drawable.disable);
			}
		}
		
		// The position is read when the tap happens, not at bind time, so it matches the row's
		// current place in the adapter.
		holder.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener { view -> if (onClickItemListener != null) onClickItemListener!!.on_click(holder.adapterPosition, item) }
		
	}
	
	/**
	 * Out-of-range positions and the current position are ignored; otherwise a full
	 * notifyDataSetChanged rebinds every row.
	 */
	fun setSelectedItem(position: Int) {
		if (position >= 0 && position < data.size && position != this.selectedPosition) {
			this.selectedPosition = position
			notifyDataSetChanged()
		}
	}
	
	interface OnClickItemListener {
		fun on_click(position: Int, getMy: GetUserKindsResourceBean.DataBean)
	}
	
}
